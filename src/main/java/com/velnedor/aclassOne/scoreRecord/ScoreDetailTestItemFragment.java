/*
 * Shows the test items of one exam score as a list below a score menu button grid. The score given
 * to setScoreDetail decides which menu buttons are visible. That score and the trace must be set
 * before onActivityCreated, which finds the menu area and list view and builds the grid with this
 * page's button pressed. Each onResume records the trace, shows the exam name as the title and
 * asks the host activity to load the item list for the exam number. updateTestItemInfoList puts a
 * list it receives into a new adapter.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandleListener;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridHandler;
import com.velnedor.aclassCommonUI.ScoreMenuButtonGridUtil;
import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class ScoreDetailTestItemFragment extends Fragment
	implements AClassOneFragmentTraceInterface, IESClientInterface {
	// 主要Activity
	private AClassOneClient mainActivity;
	
	// Fragment類別的辨識ID
	private String fragmentTrace;
	
	// 傳入類別的引數
	private Score scoreDetail = null; // 成績資料

	// 選單區域
	private LinearLayout scoreMenuArea;	// 顯示選單的區域
	private ScoreMenuButtonGridHandler scoreMenuButtonGridHandler; // 繪製選單所使用的類別
	private View.OnClickListener menuBtnListener; // 點選選單按鈕所使用的監聽方法
	/**
	 * Filled by setScoreDetail from the score; it stays null until then, and the grid gets
	 * whatever it holds at onActivityCreated.
	 */
	private short menuButtonVisibleMap[] = null; // 決定選單按鈕的顯示與否
	
	// 測試題目區域變數
	private ListView testItemListView;

	// 測驗題目物件清單
	private List<TestItemInfo> testItemInfoList;
	private ScoreDetailTestItemListAdapter testItemListAdapter;
	
	// 題目檔案的路徑
	private String testItemPath = "/sdcard/";
	
	// 是否顯示除錯訊息
	private boolean isDebugMode = false;
	
	public ScoreDetailTestItemFragment() {
		super();
	}
	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public void setDownloadFolder(String testItemPath) {
		this.testItemPath = testItemPath;
	}
	
	public void setFragmentTrace(String fragmentTrace) {
		this.fragmentTrace = fragmentTrace;
	}
	
	/**
	 * Call before onActivityCreated: the grid and its click listener are built there from this
	 * score and map, so a later call changes neither.
	 */
	public void setScoreDetail(Score scoreDetail) {
		this.scoreDetail = scoreDetail;
		ScoreMenuButtonGridUtil scoreMenuButtonGridUtils = 
				new ScoreMenuButtonGridUtil(scoreDetail);
		menuButtonVisibleMap = scoreMenuButtonGridUtils.getMenuButtonVisibleMap();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonLogger.log(this.getClass().getSimpleName(), 
				"Score detail test item page is created!");

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.scorerecord_testitem, container,
				false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The host activity must implement AClassOneClient or this cast throws; onResume and
		// onPause rely on this field being set here first.
		mainActivity = (AClassOneClient) getActivity();
		initializeMenuButtonGrid();
		initializeTestItemListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mainActivity.setCurrentFragmentTrace(fragmentTrace);
		
		if (isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), 
					"Score detail test item page is resumed!");
		}
		
		// With no score the title is cleared to an empty string rather than keeping the previous
		// one, and no load request is sent.
		String pageTitle = "";
		if (scoreDetail != null) {
			pageTitle = scoreDetail.getExName();
		}
		mainActivity.showPageTitle(pageTitle);		
		// 92502: 載入題目清單所使用的模式代碼
		if (scoreDetail != null) {
			mainActivity.loadTestItemInfoList(scoreDetail.getExNo(), 
					DATA_REQUESTER_TEST_ITEM);
		}
	}
	
	@Override
	public void onPause() {		
		if (isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), 
					"Score detail test item page is paused!");
		}
		
		// Replaces the title shown in onResume with the home logo before the pause completes.
		mainActivity.showHomeLogo(); // 顯示首頁圖片
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), 
					"Score detail test item page is destroy!");
		}
		
		super.onDestroy();
	}
	
	/**
	 * Needs testItemListView, which is only found in onActivityCreated. A null list keeps the
	 * current rows, and each non-null list gets a fresh adapter with debug logging off.
	 */
	public void updateTestItemInfoList(List<TestItemInfo> testItemList) {
		testItemInfoList = testItemList;
		if (testItemInfoList != null) {
			testItemListAdapter = null;
			testItemListAdapter = new ScoreDetailTestItemListAdapter(
					getActivity(),
					R.layout.score_testitem_list_item, 
					testItemInfoList,
					testItemPath,
					false);
			testItemListView.setAdapter(testItemListAdapter);
		}
	}
	
	private void initializeMenuButtonGrid() {
		scoreMenuArea = (LinearLayout) getView().findViewById(
				R.id.scoreMenuArea);
		menuBtnListener = 
				new ScoreMenuButtonGridHandleListener(mainActivity, scoreDetail).menuButtonOnClickListener;
		
		scoreMenuButtonGridHandler = new ScoreMenuButtonGridHandler(
				getActivity(), scoreMenuArea, 
				menuButtonVisibleMap, menuBtnListener);
		
		// Marks the button matching this page's trace as pressed, so fragmentTrace must already be
		// set.
		scoreMenuButtonGridHandler.setCurrentButtonPressedState(fragmentTrace);
	}

	private void initializeTestItemListView() {
		testItemListView = (ListView) getView().findViewById(
				R.id.scoreDetailTestItemListView);
	}
}
