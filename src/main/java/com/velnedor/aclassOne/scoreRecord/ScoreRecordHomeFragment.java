/*
 * Shows a course's score summaries as a list and lets the user switch course. In onActivityCreated
 * it wires the course spinner to the host activity's course adapter and hides the exercise-type
 * and sort spinners. If a course is known, it asks the activity to load summaries. The activity
 * later calls updateScoreSummaryList, which pulls the list back and rebuilds the adapter. The
 * autoSelect flag starts true during setup and is cleared by the first update, so only selections
 * after that point start a new load.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.iesClient.dbCache.ScoreDAO;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class ScoreRecordHomeFragment extends Fragment implements AClassOneFragmentTraceInterface, IESInterface, CommonClientInterface {
	/**
	 * Host activity, cast in onActivityCreated; the listeners and later lifecycle callbacks all
	 * call through it.
	 */
	private AClassOneClient mainActivity;
	
	// 條件篩選區
	private Spinner courseSpinnerList;
	private Spinner exerciseTypeSpinnerList;
	private Spinner scoreSortTypeSpinnerList;

	// 條件篩選區選取出來保存的變數
	private int selectedCourseNo = -1;
	/**
	 * Empty means no exercise-type filter; read by the host through getSelectedExType.
	 */
	private String selectedExType = "";
	private String selectedSortType = "";
	
	// 成績紀錄摘要顯示區
	private ListView scoreSummaryListView;
	/**
	 * Rebuilt on each updateScoreSummaryList around scoreSummaryList, so click indexes map
	 * straight into that list.
	 */
	private ScoreRecordSummaryListAdapter scoreSummaryAdapter;
	private List<Score> scoreSummaryList;
	/**
	 * Loaded in initializeScoreSummaryListView and handed to every new adapter.
	 */
	private String notInvolvedHint;
	private String noScoreHint;
	
	// Log 開關
	private boolean isDebugMode = false;
	/**
	 * Only gates the debug logs; the creation log in onCreate is written regardless.
	 */
	public void setDebugMode(boolean anIsDebugMode) {
		this.isDebugMode = anIsDebugMode;
	}
	
	// 以選取的成績明細資料
	private Score selectedScore;
	
	// 是否為主動選取，用來區隔 spinner 是因自動更新還是使用者操作更新的參考
	private boolean autoSelect = true;
    
	// 事件：當課程下拉選單的內容發生變動時
	private AdapterView.OnItemSelectedListener courseSpinnerListOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			TextView hiddenCourseNoText; 
			// The course number comes from a hidden text view in the spinner row, not from
			// position or id. A row whose text does not parse as an int gives -1. Coming back from
			// the back stack, the spinner reports its restored selection before it has a row view:
			// the adapter gives it.
			if (view == null) view = parent.getAdapter().getView(position, null, parent);
			hiddenCourseNoText = (TextView) view.findViewById(R.id.courseNoHiddenItemText);
			
			try {
				selectedCourseNo = Integer.parseInt(hiddenCourseNoText.getText().toString());
				if (isDebugMode)
					CommonLogger.log("ScoreRecordHome", "Select courseNo = "+selectedCourseNo);
				
				// While autoSelect is true, a selection only records the course number, and
				// onActivityCreated does the first load itself. For example, picking course 12
				// after the first list update calls loadScoreSummaryList(12).
				if (!autoSelect)
					mainActivity.loadScoreSummaryList(selectedCourseNo);
				
			} catch (NumberFormatException e) {
				// No load is requested for this row; the next initializeQueryCriteriaArea replaces
				// -1 with the activity's current course.
				selectedCourseNo = -1;
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	// 事件：成績清單點擊時
	private AdapterView.OnItemClickListener scoreSummaryListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        	
        	// The index is used directly because the adapter was built from this same list.
        	selectedScore = scoreSummaryList.get(index);
        	// Only rows marked exactly "T" open the detail graphic; taps on other rows do nothing.
        	if (selectedScore.getMyHasComplete().equals("T"))
        		mainActivity.showScoreRecordDetailStatGraphic(selectedScore);
        	
        }
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CommonLogger.log(getClass().getSimpleName(), "Score record home page is created!");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View aView = inflater.inflate(R.layout.scorerecord_home, container, false);

        return aView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The host must implement AClassOneClient, or this cast throws ClassCastException.
        mainActivity = (AClassOneClient) getActivity();
        
        // Both init steps need getView(), which exists once onCreateView has run. Criteria go
        // first so selectedCourseNo is defaulted before the check below.
        initializeQueryCriteriaArea();
        
        initializeScoreSummaryListView();
        
        // 離開其他畫面回來時要自動 query 的課程，將課程代碼做記憶，不做 query 條件的改變，所以不會 update 成績摘要清單顯示區，
        // 因為要主動觸發，已回復原先使用者關閉離開前的狀態
        if (selectedCourseNo != -1) {
        	// selectedCourseNo is a field, so it keeps the last chosen course when the fragment
        	// comes back from the back stack. Loading here restores the list even though
        	// autoSelect blocks the spinner listener.
        	mainActivity.loadScoreSummaryList(selectedCourseNo);
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Tells the host which fragment is now showing.
    	mainActivity.setCurrentFragmentTrace("SCORE_HOME_FRAGMENT");
    	
        if (isDebugMode)
        	CommonLogger.log(getClass().getSimpleName(), "Score record home page is resumed!");

        mainActivity.showPageTitle(com.velnedor.aclassCommonUI.R.string.assessment_quiz);
    }
    
    @Override
    public void onPause() {
        if (isDebugMode)
        	CommonLogger.log(getClass().getSimpleName(), "Score record home page is paused!");
        // Restores the home logo that replaces the page title while this page is shown.
        mainActivity.showHomeLogo();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (isDebugMode)
        	CommonLogger.log(getClass().getSimpleName(), "Score record home page is destroy!");
        super.onDestroy();
    }
    
    /**
     * 取得目前被選取的要查詢的成績紀錄的作業類型
     * @return 回傳的作業類型為空字串，代表不指定特定類型，否則就是要取得的成績紀錄的類型字母代碼
     */
    public String getSelectedExType() {
    	// In this class only initializeQueryCriteriaArea sets this, always to the empty string.
    	return this.selectedExType;
    }
    
    /**
     * 取得目前被選取的要查詢的成績紀錄的排列方式
     * @return 目前選取的排列方式代碼
     */
    public String getSelectedSortType() {
    	// Only set by initializeQueryCriteriaArea, to the code for sort index 0, because the sort
    	// spinner is hidden.
    	return this.selectedSortType;
    }
    
    /**
     * 目前載入至 scoreSummaryList 中的成績摘要清單資料已被更新需在畫面上進行顯示更新
     * 在這裡會重新指定給 adapter 且指定至畫面上，同時也會將 scoreSummaryList 類別變數更新
     */
	public void updateScoreSummaryList() {
		// From the first update on, user course selections trigger loads.
		autoSelect = false;
		scoreSummaryList = mainActivity.getScoreSummaryList();
		// A null list leaves the existing adapter on screen.
		if (scoreSummaryList != null) {
			scoreSummaryAdapter = null;
			// A new adapter is attached instead of notifying the old one, because the activity may
			// return a different list object. Hints are set before attaching, so the rows can be
			// drawn with them.
			scoreSummaryAdapter = new ScoreRecordSummaryListAdapter(getActivity(), scoreSummaryList);
			scoreSummaryAdapter.setHintString(notInvolvedHint, noScoreHint);
			scoreSummaryListView.setAdapter(scoreSummaryAdapter);
		}
	}
    
    /**
     * 設定查詢條件的三個下拉選單的預設值與內容，並指定 event handler
     */
    private void initializeQueryCriteriaArea() {
    	// 將目前選取的課程當作預設值，因為可能有過切換的記錄
    	if (selectedCourseNo == -1) selectedCourseNo = mainActivity.getCurrentCourseNo();
    	
    	// 作業類型預設一開始使用空字串，代表不指定，會顯示全部的作業類型
    	selectedExType = "";
    	
    	// 排列方式預設使用索引 0 的排列方式
    	selectedSortType = ScoreDAO.mapSortTypeIndexToString(0);
    	
    	// 開始自動選取下拉選單內容，所以設定為 true
    	autoSelect = true;
    	
    	// 取得課程清單下拉選單的參考
    	courseSpinnerList = (Spinner) getView().findViewById(R.id.courseSpinnerList);
    	// 設定課程清單下拉選單內容的資料來源
    	courseSpinnerList.setAdapter(mainActivity.getCourseListAdapter());
    	// 設定課程清單下拉選單事件 handler
		courseSpinnerList.setOnItemSelectedListener(courseSpinnerListOnItemSelectListener);
		
		// 作業類型下拉選單用不到
		exerciseTypeSpinnerList = (Spinner) getView().findViewById(R.id.exerciseTypeSpinnerList);
		// Adapters are still attached even though the spinners are hidden.
		exerciseTypeSpinnerList.setAdapter(mainActivity.getExerciseTypeListAdapter());
		exerciseTypeSpinnerList.setVisibility(View.GONE);
		
		// 成績排列方式下拉選單用不到
		scoreSortTypeSpinnerList =  (Spinner) getView().findViewById(R.id.scoreRecordSortTypeSpinnerList);
		scoreSortTypeSpinnerList.setAdapter(mainActivity.getScoreSortTypeListAdapter());
		scoreSortTypeSpinnerList.setVisibility(View.GONE);
    }
    
    /**
     * 設定成績記錄摘要清單的欄位內容，並指定事件 handler
     */
    private void initializeScoreSummaryListView() {
    	scoreSummaryListView = (ListView) getView().findViewById(R.id.score_record_home_listView);
    	scoreSummaryListView.setOnItemClickListener(scoreSummaryListOnItemClickListener);
    	notInvolvedHint = getActivity().getString(R.string.score_record_home_not_involved_hint);
    	noScoreHint = getActivity().getString(R.string.score_record_home_no_score_hint);
    }
}
