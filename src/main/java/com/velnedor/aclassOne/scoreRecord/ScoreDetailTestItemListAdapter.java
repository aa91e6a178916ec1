/*
 * Binds each test item of a scored exam into one list row. A row shows the item number, a correct
 * or incorrect icon, a question type icon, earned and full points, the subject, the answer
 * options, answer statistics and, for type "3" items, a scanned image read from disk. The list,
 * the image folder and the two answer colours are fixed when the adapter is built, and the colours
 * go into a TestItemAdapterUtils that draws the options. getView keeps the current item and the
 * row's views in fields that loadOMRBitmap then reads, so loadOMRBitmap only works when called
 * from getView for that same row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.adapter.TestItemAdapterUtils;
import com.velnedor.graphic.BitmapRecycleUtils;
import com.velnedor.graphic.GraphicUtils;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.NumberUtils;

import java.io.File;
import java.util.List;

public class ScoreDetailTestItemListAdapter extends ArrayAdapter<TestItemInfo> 
	implements IESInterface {
	private LayoutInflater inflater; // 將其他介面的元件, 匯入到目前頁面使用			
	private int listItemViewResID; // 列表項目的畫面
	
	private Activity mainActivity; // 主要Activity物件
		
	private int correctAnswerColor; // 答對選項的背景色
	private int wrongAnswerColor; // 選錯的選項背景色
	
	// 測驗題目的工具物件
	private TestItemAdapterUtils testItemAdapterUtils;
	
	// 測驗題目物件清單
	private List<TestItemInfo> testItemList; 
	
	// Score detail test item list item array components
	private TestItemInfo testItem; // 暫存測試題目
	private TextView testItemItemNo; // 題目編號物件
	private ImageView isScoreDetailTestItemCurrectImage; // 是否答對圖示物件
	private ImageView testItemQType; // 題目型態圖示物件
	private TextView testItemMyScore; // 題目得到的分數物件
	private TextView testItemQScore; // 題目配分物件
	private TextView testItemSubject; // 題目主體內容的物件
	private LinearLayout testItemOptionArea;
	private TextView testItemTrueCountValue;
	private TextView testItemAnswerCountValue;
	private TextView testItemTrueRateValue;
	private ImageView testItemOMRView;
	private TextView testItemNyAnswerValue;
	
	// 題目檔案的路徑
	@SuppressLint("SdCardPath") 
	private String testItemPath = "/sdcard/";
	
	// Temporary use variable and object
	private StringBuffer filePath = null;
	/**
	 * Scratch values rebuilt by each loadOMRBitmap call; they hold only the last row loaded.
	 */
	private File testItemOMRFile = null;
	private Bitmap testItemOMRBitmap = null;
	
	// 是否顯示除錯訊息
	private boolean isDebugMode = false;

	/**
	 * The context must be an Activity, as it is cast to one here. The list is kept by reference,
	 * so getCount and getView follow later changes to that same list.
	 */
	public ScoreDetailTestItemListAdapter(Context context,
			int listItemViewResID,
			List<TestItemInfo> testItemList,
			String testItemPath,
			boolean isDebugMode) {		
		super(context, listItemViewResID, testItemList);
		inflater = LayoutInflater.from(context);
		mainActivity = (Activity) context;
		
		this.listItemViewResID = listItemViewResID;
		this.testItemList = testItemList;
		this.testItemPath = testItemPath;
		this.isDebugMode = isDebugMode;
		
		// Both colours are resolved once here and handed to TestItemAdapterUtils for use on every
		// row.
		this.correctAnswerColor = 
				context.getResources().getColor(
						R.color.scoreDetailTestItemCorrectAnsColor);
		this.wrongAnswerColor = 
				context.getResources().getColor(
						R.color.scoreDetailTestItemWrongAnsColor);
		
		testItemAdapterUtils = new TestItemAdapterUtils(mainActivity,
				correctAnswerColor, wrongAnswerColor);
	}

	@Override
	public int getCount() {
		// Counts straight from the stored list, so a null list passed to the constructor fails
		// here.
		return testItemList.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem;
		
		if (convertView == null) {
			// A new row is inflated without a parent, so the root layout parameters of the layout
			// are not applied; a recycled row is refilled below.
			listItem = inflater.inflate(listItemViewResID, null);
		} else {
			listItem = convertView;
		}
		
		// A position past the end returns the row unchanged, still showing whatever it held.
		if (position < testItemList.size()) {
			testItem = testItemList.get(position);
			
			testItemItemNo = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemItemNo);
			testItemItemNo.setText("Q." + Integer.toString(testItem.getItemIndex()) + ". ");			
			
			// 答題結果的ImageView
			isScoreDetailTestItemCurrectImage = (ImageView) listItem.findViewById(
					R.id.isScoreDetailTestItemCurrectImage);
			// 題型0~2: 比對正確答案與作答內容
			if (testItem.getQType().equals("0") || 
					testItem.getQType().equals("1") || 
					testItem.getQType().equals("2")) {
				// The check is an exact equals comparison, so an answer "AC" against a given
				// answer "CA" counts as incorrect.
				if (testItem.getAnswer().equals(testItem.getMyAnswer())) {
					// Each branch clears the foreground image and sets the icon as the background,
					// so a recycled row keeps no stale foreground.
					isScoreDetailTestItemCurrectImage.setImageResource(android.R.color.transparent);
					isScoreDetailTestItemCurrectImage.setBackgroundResource(R.drawable.icon_correct);
				} else {
					isScoreDetailTestItemCurrectImage.setImageResource(android.R.color.transparent);
					isScoreDetailTestItemCurrectImage.setBackgroundResource(R.drawable.icon_incorrect);
				}
			}
			// 其他題型: 作答內容為"O"表示答對
			else {
				if (testItem.getMyAnswer().equals("O")) {
					isScoreDetailTestItemCurrectImage.setImageResource(android.R.color.transparent);
					isScoreDetailTestItemCurrectImage.setBackgroundResource(R.drawable.icon_correct);
				} else {
					isScoreDetailTestItemCurrectImage.setImageResource(android.R.color.transparent);
					isScoreDetailTestItemCurrectImage.setBackgroundResource(R.drawable.icon_incorrect);
				}
			}
			
			testItemQType = (ImageView) listItem.findViewById(
					R.id.scoreDetailTestItemQType);
			// Only types "0" to "3" set an icon; any other type leaves this view as it was, which
			// in a recycled row is the previous item's icon.
			if (testItem.getQType().equals("0")) {
				testItemQType.setImageResource(android.R.color.transparent);
				testItemQType.setBackgroundResource(R.drawable.icon_mcqsingle);
			} else if (testItem.getQType().equals("1")) {
				testItemQType.setImageResource(android.R.color.transparent);
				testItemQType.setBackgroundResource(R.drawable.icon_mcqmulti);
			} else if (testItem.getQType().equals("2")) {
				testItemQType.setImageResource(android.R.color.transparent);
				testItemQType.setBackgroundResource(R.drawable.icon_yesorno);
			} else if (testItem.getQType().equals("3")) {
				testItemQType.setImageResource(android.R.color.transparent);
				testItemQType.setBackgroundResource(R.drawable.icon_cloze);
			}
			
			testItemMyScore = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemMyQScore);
			// The cast drops any fractional part instead of rounding.
			testItemMyScore.setText(String.valueOf((int)testItem.getMyPoint()));
			
			testItemQScore = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemQScore);
			testItemQScore.setText(NumberUtils.doubleFormater(Double.valueOf(testItem.getQScore()), 0));
			
			testItemSubject = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemSubject);
			testItemSubject.setText(testItem.getQSubject().trim());
			
			testItemOptionArea = (LinearLayout) listItem.findViewById(
					R.id.scoreDetailTestItemOptionAppendArea);
			if (isDebugMode) {
				CommonLogger.log(this.getClass().getSimpleName(), 
						"position/item/child count = " + position + "/" + 
						testItem.getItemIndex() + "/" + 
						testItemOptionArea.getChildCount());
			}
			
			// Options are drawn into this row's option area by TestItemAdapterUtils using the
			// colours fixed in the constructor.
			testItemAdapterUtils.appendOptionView(testItem, testItemOptionArea);
			
			testItemTrueCountValue = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemTrueCountValue);
			testItemTrueCountValue.setText(
					Integer.toString(testItem.getTrueCount()));
			
			testItemAnswerCountValue = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemAnswerCountValue);
			testItemAnswerCountValue.setText(
					Integer.toString(testItem.getAnsCount()));
			
			testItemTrueRateValue = (TextView) listItem.findViewById(
					R.id.scoreDetailTestItemTrueRateValue);
			testItemTrueRateValue.setText(
					NumberUtils.doubleFormater(Double.valueOf(testItem.getTrueRate()), 1) );
						
			testItemOMRView = (ImageView) listItem.findViewById(R.id.testItemOMRView);
			// The image is hidden, its bitmap recycled and the view cleared before any new load,
			// so a recycled row never shows the previous item's scan; only type "3" items try to
			// load one.
			testItemOMRView.setVisibility(View.GONE);
			BitmapRecycleUtils.recycleBitmapInsideImageView(testItemOMRView);
			testItemOMRView.setImageBitmap(null);
			if (testItem.getQType().equals("3")) {
				loadOMRBitmap();
			}
		}
		return listItem;
	}

	// 載入題目的OMR掃描題目影像
	private void loadOMRBitmap() {
		// The path is folder + exam number + "/" + item index + ".jpg"; with the default folder,
		// exam number 12 and item 3 this gives "/sdcard/12/3.jpg".
		filePath = new StringBuffer(testItemPath);
		filePath.append(testItem.getExNo());
		filePath.append("/");
		filePath.append(testItem.getItemIndex());
		filePath.append(".jpg");
		
		if(isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), 
					"Load OMR bitmap from filePath = " + filePath.toString());
		}
		
		testItemOMRFile = new File(filePath.toString());
		// A missing file or a failed decode leaves the view hidden as getView set it, so rows
		// without a scan take no space.
		if (testItemOMRFile.exists()) {
			testItemOMRBitmap = GraphicUtils.scaleFileToBitmap(filePath.toString(), 2);
			if (testItemOMRBitmap != null) {
				testItemOMRView.setVisibility(View.VISIBLE);
				testItemOMRView.setImageBitmap(testItemOMRBitmap);
				
				if (isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), 
							"testItemOMRBitmap width/height = " + 
							testItemOMRBitmap.getWidth() + "/" + 
							testItemOMRBitmap.getHeight());
				}
			}
		}
	}
}
