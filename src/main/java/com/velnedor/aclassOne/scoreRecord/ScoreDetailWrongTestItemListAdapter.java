/*
 * Binds each wrongly answered test item into a list row. A row shows the number, the subject, the
 * answer options, a question type icon, a difficulty display drawn by HardScore from the item's
 * true rate, and two tag buttons. The pictures on those buttons show whether the item's major and
 * know tags are set. Both tag buttons in every row share the one listener given to
 * setTagBtnOnClickListener, and each button carries its row position as its text. getView keeps
 * the current item and the row views in fields, and updateHardRatioArea reads the current item
 * from them.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.adapter.HardScore;
import com.velnedor.aclassOne.adapter.TestItemAdapterUtils;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.io.File;
import java.util.List;

public class ScoreDetailWrongTestItemListAdapter extends ArrayAdapter<TestItemInfo>
	implements IESInterface, IESClientInterface {
	private LayoutInflater inflater; // 將其他介面的元件, 匯入到目前頁面使用			
	private int listItemViewResID; // 列表項目的畫面
	private Activity mainActivity;	// 主要Activity物件
	
	private int correctAnswerColor;	// 答對選項的背景色
	private int wrongAnswerColor; // 選錯的選項背景色
	
	private int majorTagResID;
	private int knowTagResID;
	
	// 測驗題目的工具物件
	private TestItemAdapterUtils testItemAdapterUtils;
	
	/**
	 * Set through setTagBtnOnClickListener; rows bound while it is still null get buttons with no
	 * click handling until they are bound again.
	 */
	private View.OnClickListener tagBtnOnClickListener;
	
	// 錯題清單物件的傳遞與宣告
	private List<TestItemInfo> wrongTestItemList; 
	
	// Wrong test item list item array components
	private TestItemInfo wrongTestItem; // 暫存錯題
	private TextView testItemItemNo;
	private ImageView testItemQType;
	private TextView testItemSubject;
	private LinearLayout wrongTestItemHardRatioLayout;
	private Button testItemMajorTagBtn;
	private Button testItemKnowTagBtn;
	private LinearLayout testItemOptionArea;
	
	private ImageView wrongTestItemOMRView;
	
	// 是否顯示除錯訊息
	private boolean isDebugMode = false;
		
	// 題目檔案的路徑
	@SuppressLint("SdCardPath") 
	private String wrongTestItemPath = "/sdcard/";
	
	// Temporary use variable and object
	private StringBuffer filePath = null;
	private File wrongTestItemOMRFile = null;
	private Bitmap wrongTestItemOMRBitmap = null;

	/**
	 * The context must be an Activity, as it is cast to one here.
	 */
	public ScoreDetailWrongTestItemListAdapter(
			Context context,
			int listItemViewResID,
			List<TestItemInfo> wrongTestItemList,
			boolean isDebugMode) {		
		super(context, listItemViewResID, wrongTestItemList);
		inflater = LayoutInflater.from(context);
		mainActivity = (Activity) context;
		
		this.listItemViewResID = listItemViewResID;
		this.wrongTestItemList = wrongTestItemList;
		this.isDebugMode = isDebugMode;

		// The colours are resolved once and shared with every row through TestItemAdapterUtils.
		correctAnswerColor = 
				context.getResources().getColor(
						R.color.scoreDetailTestItemCorrectAnsColor);
		wrongAnswerColor = 
				context.getResources().getColor(
						R.color.scoreDetailTestItemWrongAnsColor);
		
		testItemAdapterUtils = new TestItemAdapterUtils(mainActivity,
				correctAnswerColor, wrongAnswerColor);
	}
	
	public void setTagBtnOnClickListener(View.OnClickListener tagBtnOnClickListener) {
		this.tagBtnOnClickListener = tagBtnOnClickListener;
	}

	@Override
	public int getCount() {
		// Counts the stored list directly, so it follows changes made to that same list object.
		return wrongTestItemList.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem; // 列表檢視中的項目物件
		
		if (convertView == null) {
			// New rows are inflated with no parent; recycled rows are rebound below, including
			// their tag listeners and position text.
			listItem = inflater.inflate(listItemViewResID, null);
		} else {
			listItem = convertView;
		}
		
		// A position past the end returns the row as it was.
		if (position < wrongTestItemList.size()) {
			wrongTestItem = wrongTestItemList.get(position);
                
            testItemItemNo = (TextView) listItem.findViewById(
            		R.id.wrongTestItemItemNo);
            testItemItemNo.setText("Q." + 
            		Integer.toString(wrongTestItem.getItemIndex()) + " ");
                
            testItemSubject = (TextView) listItem.findViewById(
            		R.id.wrongTestItemSubject);
            testItemSubject.setText(wrongTestItem.getQSubject().trim());
                
            testItemOptionArea = (LinearLayout) listItem.findViewById(
            		R.id.wrongTestItemOptionAppendArea);
            if (isDebugMode) {
            	CommonLogger.log(this.getClass().getSimpleName(), 
            			"position/item/child count = " + position + "/" + 
            			wrongTestItem.getItemIndex() + "/" + 
            			testItemOptionArea.getChildCount());
            }
            // Options are drawn into this row's option area by TestItemAdapterUtils using the
            // colours fixed in the constructor.
            testItemAdapterUtils.appendOptionView(wrongTestItem, testItemOptionArea);

            testItemQType = (ImageView) listItem.findViewById(R.id.wrongTestItemQType);
            // Only types "0" to "3" set an icon; other types leave a recycled row showing its
            // previous icon.
            if (wrongTestItem.getQType().equals("0")) {
            	testItemQType.setImageResource(android.R.color.transparent);
            	testItemQType.setBackgroundResource(R.drawable.icon_mcqsingle);
            } else if (wrongTestItem.getQType().equals("1")) {
            	testItemQType.setImageResource(android.R.color.transparent);
            	testItemQType.setBackgroundResource(R.drawable.icon_mcqmulti);
            } else if (wrongTestItem.getQType().equals("2")) {
            	testItemQType.setImageResource(android.R.color.transparent);
            	testItemQType.setBackgroundResource(R.drawable.icon_yesorno);
            } else if (wrongTestItem.getQType().equals("3")) {
            	testItemQType.setImageResource(android.R.color.transparent);
            	testItemQType.setBackgroundResource(R.drawable.icon_cloze);
			}
            
            // 計算
            updateHardRatioArea(
            		100.0 - wrongTestItem.getTrueRate(),
            		listItem);

            testItemMajorTagBtn = 
                    (Button) listItem.findViewById(R.id.wrongTestItemMajorTag);
            // A tag value of 1 picks the highlighted picture; any other value, such as 0, picks
            // the plain one.
            majorTagResID = 
            	(wrongTestItem.getMajorTag() == 1) ? 
            			R.drawable.item_keypoint_highlight_01: R.drawable.item_keypoint_01;
            testItemMajorTagBtn.setBackgroundResource(majorTagResID);
            testItemMajorTagBtn.setOnClickListener(
            		tagBtnOnClickListener);
            // The text is the row's position, e.g. "4" for the fifth row, and it is the only
            // row-specific value on the button that the shared listener receives.
            testItemMajorTagBtn.setText(Integer.toString(position));

            testItemKnowTagBtn = (Button) listItem.findViewById(
            		R.id.wrongTestItemKnowTag);
            knowTagResID = 
			(wrongTestItem.getKnowTag() == 1) ? 
					R.drawable.item_gotit_highlight_01: R.drawable.item_gotit_01;
            testItemKnowTagBtn.setBackgroundResource(knowTagResID);
            testItemKnowTagBtn.setOnClickListener(
            		tagBtnOnClickListener);
            testItemKnowTagBtn.setText(Integer.toString(position));
		}
		
		return listItem;
	}
	
	/**
	 * Finds the difficulty layout in the given row and has HardScore draw into it from the current
	 * item's true rate. It reads wrongTestItem, so it only matches the row when called from
	 * getView after that field is set.
	 */
	private void updateHardRatioArea(double hardRatio, View listItem) {
		wrongTestItemHardRatioLayout = (LinearLayout) listItem.findViewById(
				R.id.wrongTestItemHardRatioLayout);
		
		HardScore hardScore = new HardScore(
				mainActivity,
				wrongTestItemHardRatioLayout,
				wrongTestItem.getTrueRate());
		hardScore.CreateHardScore();
	}
}
