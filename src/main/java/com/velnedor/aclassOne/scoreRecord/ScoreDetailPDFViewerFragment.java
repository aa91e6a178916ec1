package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandleListener;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandler;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridUtil;
import com.velnedor.aclassOne.R;
import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.graphic.interfaceDef.GraphicInterface;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.io.File;

/**
 * 成績紀錄的詳細頁面, 作答筆記功能頁面的 Fragment 類別
 * <p>
 * (本功能頁面顯示 Hi-Teach 或其他瀏覽器軟體作答的 PDF 檔案)
 * </p>
 */
public class ScoreDetailPDFViewerFragment extends Fragment implements IESClientInterface, 
																	  IESInterface,
																	  GraphicInterface,
																	  MessageInterface,
																	  AClassOneFragmentTraceInterface
{
	private AClassOneClient mainActivity;

	private LinearLayout scoreMenuArea;
	private short[] menuButtonVisibleMap;
	private View.OnClickListener menuBtnListener;	
	private ScoreMenuButtonGridHandler scoreMenuButtonGridHandler;

	// 作答筆記和雲端試卷的儲存路徑
	private String notePath = "";
	private String cloudasPath = "";
	
	private String fragmentTrace;
	
	// 作答筆記或雲端試卷的 PDF 檔案物件
	private File documentFile;
	private String filePath = "";
	
	// 成績詳細資料
	private Score scoreDetail;

	/**
	 * 作答筆記功能頁面的類別初始建構子
	 */
	public ScoreDetailPDFViewerFragment()
	{
	}

	/**
	 * 顯示除錯訊息的控制開關 (true 顯示, false 關閉)
	 */
	private boolean isDebugMode = false;
	
	/**
	 * 顯示除錯訊息的控制開關
	 * @param enabled	(true 顯示除錯訊息, false 關閉顯示除錯訊息)
	 */
	public void setDebugMode(boolean enabled)
	{
		this.isDebugMode = enabled;
	}
	
	/**
	 * 設定檔案儲存路徑
	 * @param notePath		作答筆記
	 * @param cloudasPath	雲端試卷
	 */
	public void setDownloadFolder(String notePath,
								  String cloudasPath)
	{
		// Paths are joined to the file name with plain concatenation, so each folder must end with
		// a separator. For example, "notes/" plus ExNo 12 gives "notes/12_hiteach.pdf".
		this.notePath = notePath;
		this.cloudasPath = cloudasPath;
	}
	
	/**
	 * 設定 Activity 的頁面運作狀態
	 * @param fragmentTrace	頁面識別的字串
	 */
	public void setFragmentTrace(String fragmentTrace)
	{
		this.fragmentTrace = fragmentTrace;
	}

	/**
	 * 取得成績和練習詳細資料, 並透過傳入的成績類別物件, 建立功能按鈕網格介面
	 * @param scoreDetail	成績類別物件
	 */
	public void setScoreDetail(Score scoreDetail)
	{
		// Call this before onActivityCreated. The grid and loadDocumentFile read scoreDetail and
		// menuButtonVisibleMap, and loadDocumentFile dereferences scoreDetail without a null
		// check.
		this.scoreDetail = scoreDetail;

		ScoreMenuButtonGridUtil scoreMenuButtonGridUtil = new ScoreMenuButtonGridUtil(scoreDetail);
		// The visibility map is derived from scoreDetail. It is passed both to the button grid and
		// to every showPDFViewer call.
		this.menuButtonVisibleMap = scoreMenuButtonGridUtil.getMenuButtonVisibleMap();	
	}
	
	/**
	 * 處理頁面的創建事件
	 * @param savedInstanceState	Bundle 物件
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{			
		super.onCreate(savedInstanceState);
		
		CommonLogger.log(this.getClass().getSimpleName(), "Score detail PDF viewer page is created!");
	}
	
	/**
	 * 創建並設定 onCreateView 事件
	 * @param inflater				Layout inflater
	 * @param container				container for views
	 * @param savedInstanceState	Bundle 物件
	 * @return						View 物件
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, 
						     ViewGroup container, 
						     Bundle savedInstanceState) 
	{   
		return inflater.inflate(R.layout.scorerecord_pdfview, container, false);
    }
	
	/**
	 * 處理 Activity 與 Fragment 之間的關聯動作初始化設定
	 * @param savedInstanceState	Bundle 物件
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The cast assumes the hosting activity implements AClassOneClient. It must run before the
		// grid and the file load below, because both go through mainActivity.
		mainActivity = (AClassOneClient)getActivity();
		
		// 初始化功能按鈕網格區
		initializeMenuButtonGrid();
		
		// 判斷作答筆記檔案是否已存在, 如果已存在直接載入, 否則下載回來
		loadDocumentFile();
	}

	/**
	 * 顯示該 Fragment 元件
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// The trace is re-registered on every resume, so the activity's current page is correct
		// after returning from another fragment.
		mainActivity.setCurrentFragmentTrace(fragmentTrace);
		
		if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Score detail PDF viewer page is resumed!");
		if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Score detail PDF viewer, fragmentTrace = " + (fragmentTrace));
																	
		// 在標題列顯示練習名稱
		String scoreLevel = scoreDetail != null ? scoreDetail.getExName() : "";									
		// When scoreDetail is null, an empty title is shown instead.
		mainActivity.showPageTitle(scoreLevel);
		
		// 重新進入此頁面時返回上一個頁面
		if(isPDFViewerReentrant)
			mainActivity.backToPrevFragment();
	}
	
	/**
	 * 隱藏該 Fragment 元件
	 */
	@Override
	public void onPause()
	{		
		if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Score detail PDF viewer page is paused!");

		mainActivity.showHomeLogo();
		
		super.onPause();
	}
	
	/**
	 * 釋放該 Fragment 元件所占記憶體
	 */
	@Override
	public void onDestroy()
	{
		if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Score detail PDF viewer page is destroy!");
		
		super.onDestroy();
	}
	
	/**
	 * 取得例外的訊息字串
	 * @return	String 例外訊息
	 */
	@Override
	public String getExceptionMessage()
	{
		return "";
	}
	
	// Command message ID
	private int messageID;

	
	/**
	 * 取得指令訊息的識別 ID
	 * @return	int 指令訊息 ID
	 */
	@Override
	public int getMessageID()
	{
		return messageID;
	}
	
	// 為 true 時, 頁面恢復顯示會返回上一個頁面
	private boolean isPDFViewerReentrant = true;
	
	/**
	 * 設定頁面恢復顯示時是否返回上一個頁面
	 * @param enabled	(true 返回上一個頁面, false 停留在此頁面)
	 */
	public void setPDFViewerReentrant(boolean enabled)
	{
		this.isPDFViewerReentrant = enabled;
	}
	
	/**
	 * 顯示作答筆記 PDF 檔案 (須先呼叫 loadDocumentFile() 成功後才可顯示 PDF)
	 */
	public void showDocumentFile()
	{	
		// documentFile stays null until loadDocumentFile has run a branch whose trace matched.
		if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), 
										 filePath + (documentFile.exists() ? " existed!" : " not existed!"));
		
		if(documentFile.exists())
			mainActivity.showPDFViewer(filePath, 
									   this.scoreDetail.getExName(), 
									   fragmentTrace, 
									   menuButtonVisibleMap);
	}
	
	/**
	 * 建立功能按鈕網格區
	 */
	private void initializeMenuButtonGrid()
	{
		// getView() is non-null here because onActivityCreated runs after onCreateView. The id
		// comes from the muPDF library's R class, so the scorerecord_pdfview layout must contain a
		// view with that id.
		scoreMenuArea = (LinearLayout)getView().findViewById(com.velnedor.aclass.muPDFLibproj.R.id.scoreMenuArea);
				
		// 將所有的按鈕 Button resource id 與功能函數作一對一的綁定
		ScoreMenuButtonGridHandleListener menuButtonGridListener = 
			new ScoreMenuButtonGridHandleListener(mainActivity, scoreDetail);
		
		menuBtnListener = menuButtonGridListener.menuButtonOnClickListener;

		scoreMenuButtonGridHandler = new ScoreMenuButtonGridHandler(this.getActivity(),
																    scoreMenuArea,																		
																    menuButtonVisibleMap,																		 
																    menuBtnListener);
		// Uses fragmentTrace, so setFragmentTrace must be called before this fragment is attached.
		scoreMenuButtonGridHandler.setCurrentButtonPressedState(this.fragmentTrace);
	}
	
	/**
	 * 判斷不同的 Fragment Trace 之下的檔案是否存在 ~ 存在則直接讀取, 否則下載回來
	 */
	private void loadDocumentFile()
	{
		// 在 HiTeach Note 產生的完成試卷檔案名稱
		if("SCORE_DETAIL_HITEACH_NOTE_FRAGMENT".equals(fragmentTrace))
		{
			filePath = notePath + this.scoreDetail.getExNo() + "_hiteach.pdf";
			documentFile = new File(filePath);
			
			if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), 
											 filePath + (documentFile.exists() ? " existed!" : " not existed!"));
			
			if(documentFile.exists())
				mainActivity.showPDFViewer(filePath, 
										   this.scoreDetail.getExName(), 
										   fragmentTrace, 
										   menuButtonVisibleMap);
			else
				// 檔案不存在, 載入作答試卷 PDF 檔案
				mainActivity.loadExerciseFile(this.scoreDetail.getExNo(), "_hiteach", REAL_LOAD_FILE);
		}
		
		// 在其它瀏覽器軟體產生的作答試卷檔案名稱
		if("SCORE_DETAIL_OTHER_NOTE_FRAGMENT".equals(fragmentTrace))
		{
			filePath = notePath + this.scoreDetail.getExNo() + "_other.pdf";
			documentFile = new File(filePath);
			
			if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), 
											 filePath + (documentFile.exists() ? " existed!" : " not existed!"));
			if(documentFile.exists())
				mainActivity.showPDFViewer(filePath, 
										   this.scoreDetail.getExName(), 
										   fragmentTrace, 
										   menuButtonVisibleMap);
			else
				// 檔案不存在, 載入作答試卷 PDF 檔案
				mainActivity.loadExerciseFile(this.scoreDetail.getExNo(), "_other", REAL_LOAD_FILE);
		}
				
		// 在雲端試卷 (原始的 PDF 空白考卷)
		if("SCORE_DETAIL_CLOUDAS_FRAGMENT".equals(fragmentTrace))
		{
			// Cloud papers use a separate folder and have no suffix, for example "cloud/12.pdf".
			filePath = cloudasPath + this.scoreDetail.getExNo() + ".pdf";
			documentFile = new File(filePath);
	
			if(isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), 
											 filePath + (documentFile.exists() ? " existed!" : " not existed!"));
	
			if(documentFile.exists())
				mainActivity.showPDFViewer(filePath, 
										   this.scoreDetail.getExName(), 
										   fragmentTrace, 
										   menuButtonVisibleMap);
			else
				// 檔案不存在, 載入雲端試卷 PDF 檔案
				mainActivity.loadExerciseFile(this.scoreDetail.getExNo(), "cloudas", REAL_LOAD_FILE);		
		}
	}
}
