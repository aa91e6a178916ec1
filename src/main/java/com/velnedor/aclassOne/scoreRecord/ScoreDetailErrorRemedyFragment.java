/*
 * Shows the wrong answers of one scored exercise in a list and lets the user toggle two tags on
 * each item. The host calls setScoreDetail and setFragmentTrace before the fragment's views exist.
 * onActivityCreated then builds the score menu grid and finds the list view. onResume asks the
 * host activity for the exercise's test item list. A list given to updateWrongTestItemInfoList is
 * bound through an adapter whose tag buttons call tagBtnOnClickListener, which flips a tag locally
 * and sends it to the activity.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.List;

/**
 * The ScoreDetailErrorRemedyFragment manages users' each exercise score detail page. (Error remedy 
 * page)
 * 
 */
public class ScoreDetailErrorRemedyFragment extends Fragment 
implements AClassOneFragmentTraceInterface, IESInterface, IESClientInterface {

    // ---------------------------------
    // Variables
    // ---------------------------------
    private AClassOneClient             mainActivity;
    /**
     * Passed to the activity on every resume and used to mark the pressed menu button, so it must
     * be set before onActivityCreated.
     */
    private String                      fragmentTrace;
    private LinearLayout                scoreMenuArea;
    private ScoreMenuButtonGridHandler  scoreMenuButtonGridHandler;    
    /**
     * Derived in setScoreDetail from the score and handed to the menu grid handler to decide which
     * buttons appear.
     */
    private short[]                     menuButtonVisibleMap;
    private View.OnClickListener        menuBtnListener;
    private ListView                    wrongAnswerListView; 
    /**
     * Tag buttons carry a position in this list as their text, so it must be the same list the
     * adapter was built from.
     */
    private List<TestItemInfo>          wrongAnswerList;
    private ScoreDetailWrongTestItemListAdapter wrongTestItemListAdapter;
	private Score                       scoreDetail;
	private boolean                     isDebugMode = false;
	
	// ---------------------------------
    // Methods
    // ---------------------------------
    // Setters
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	public void setFragmentTrace(String currentFragmentTrace) {
		this.fragmentTrace = currentFragmentTrace;
	}

	/**
	 * Stores the score and derives the menu visibility map in one step, so the two never disagree;
	 * it must run before onActivityCreated, which passes both to the menu grid.
	 */
	public void setScoreDetail(Score scoreDetail) {
		this.scoreDetail = scoreDetail;
		ScoreMenuButtonGridUtil menuGridUtil = new ScoreMenuButtonGridUtil(scoreDetail);
		this.menuButtonVisibleMap = menuGridUtil.getMenuButtonVisibleMap();
	}
	
    // Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonLogger.log(this.getClass().getSimpleName(), "Score detail error remedy page is created!");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scorerecord_errorremedy, container, false);
        
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
           
        // The host activity must implement AClassOneClient, or this cast throws
        // ClassCastException.
        this.mainActivity = (AClassOneClient) getActivity();
        // Both initializers call getView, which is only non-null after onCreateView has returned
        // the inflated layout.
        initializeMenuButtonGrid();
        initializeWrongAnswerListView();
    }
    
    @Override
    public void onResume() {
    	super.onResume();  
    	
    	// Set current fragment trace
		mainActivity.setCurrentFragmentTrace(fragmentTrace);
		
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail error remedy page is resumed!");
    	}
    	
        // With no score the title is blank and no item list is requested.
        String scoreDetailTitle = scoreDetail != null ? scoreDetail.getExName() : "";
        mainActivity.showPageTitle(scoreDetailTitle);
    	if (scoreDetail != null) {
    		// The DATA_REQUESTER_ERROR_REMEDY tag identifies this page as the requester of the
    		// exercise's test items.
    		mainActivity.loadTestItemInfoList(scoreDetail.getExNo(), DATA_REQUESTER_ERROR_REMEDY);
    	}

    }
    
    @Override
    public void onPause() {
 
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail error remedy page is paused!");
    	}
    	
        // Replaces the page title shown in onResume, so the header falls back to the home logo
        // when the page leaves.
        mainActivity.showHomeLogo();

    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
       
    	if (isDebugMode) {
    		CommonLogger.log(this.getClass().getSimpleName(), "Score detail error remedy page is destroy!");
    	}
    	
    	super.onDestroy();
    }
    
    // User define methods
	public void updateWrongTestItemInfoList(List<TestItemInfo> wrongTestItemList) {
		
		// The field is replaced even by null, while the adapter below is only rebuilt for a
		// non-null list.
		wrongAnswerList = wrongTestItemList;
		
		// A null list leaves the previous adapter on screen. A non-null list needs
		// wrongAnswerListView, which onActivityCreated sets.
		if (wrongAnswerList != null) {
			wrongTestItemListAdapter = 
					new ScoreDetailWrongTestItemListAdapter(getActivity(), R.layout.score_errorremedy_list_item, 
							wrongAnswerList, false);
			// Routes every tag button in the list rows to the listener below, which reads the same
			// wrongAnswerList.
			wrongTestItemListAdapter.setTagBtnOnClickListener(this.tagBtnOnClickListener);
			wrongAnswerListView.setAdapter(wrongTestItemListAdapter);
		}
	}
	
    private void initializeMenuButtonGrid() {
    	 
		// Get menu area layout
		scoreMenuArea = (LinearLayout) this.getView().findViewById(R.id.scoreMenuArea);
		
		// Register menu button click listener
        ScoreMenuButtonGridHandleListener scoreMenuButtonHandleListener = 
        		new ScoreMenuButtonGridHandleListener(mainActivity, scoreDetail);
        menuBtnListener = scoreMenuButtonHandleListener.menuButtonOnClickListener;
 
        scoreMenuButtonGridHandler = new ScoreMenuButtonGridHandler(getActivity(), scoreMenuArea,
          		menuButtonVisibleMap, menuBtnListener);
		// Highlights the menu button matching this page's trace.
		scoreMenuButtonGridHandler.setCurrentButtonPressedState(fragmentTrace);
    }
    
    private void initializeWrongAnswerListView() {
    	wrongAnswerListView = (ListView) this.getView().findViewById(R.id.scoreDetailWrongAnswerListView);
    }
    
    /**
     * Handles a tap on either tag button of a row. It finds the item, flips the chosen tag between
     * 0 and 1, swaps the button image and reports the new value to the activity.
     */
    private View.OnClickListener tagBtnOnClickListener = new View.OnClickListener() {
    	
		@Override
        public void onClick(View viewObj) {

    		int viewObjID = viewObj.getId();
    		// The button text must be a decimal position in wrongAnswerList; Integer.parseInt
    		// turns it into the list index.
    		String itemIndexString = ((Button) viewObj).getText().toString();
    		int itemIndexInt = Integer.parseInt(itemIndexString);
    		TestItemInfo wrongTestItem = wrongAnswerList.get(itemIndexInt);
    		// The index sent to the activity is the item's own index, not its position in this
    		// filtered list.
    		int itemIndex = wrongTestItem.getItemIndex();
    		int tagType = 0;
    		int tagValue = 0;

    		// Save tag information
    		if (viewObjID == R.id.wrongTestItemMajorTag) {
    			// Only the wrongTestItemMajorTag id takes this branch; any other id is treated as
    			// the know tag.
    			tagType = TAG_TYPE_MAJOR;
    			// Math.abs(tag - 1) flips the flag: 0 gives 1 and 1 gives 0.
    			tagValue = Math.abs(wrongTestItem.getMajorTag() - 1);
    			wrongTestItem.setMajorTag(tagValue);
    			// The highlighted image marks a set tag (1) and the plain image a cleared one.
    			viewObj.setBackgroundResource(tagValue == 1 ? 
    					R.drawable.item_keypoint_highlight_01 : R.drawable.item_keypoint_01);
    		} else {
    			tagType = TAG_TYPE_KNOW;
    			tagValue = Math.abs(wrongTestItem.getKnowTag() - 1);
    			// The item object is changed first, so a redraw of the row shows the new value.
    			// The activity is then told the exercise number, item index, tag type and value.
    			wrongTestItem.setKnowTag(tagValue);
    			viewObj.setBackgroundResource(tagValue == 1 ? 
    					R.drawable.item_gotit_highlight_01 : R.drawable.item_gotit_01);
    		} 

    		// Update tag information
    		mainActivity.updateTestItemTag(scoreDetail.getExNo(), itemIndex, tagType, tagValue);
    		
    		if (isDebugMode) {
    			CommonLogger.log("tagBtnOnClickListener", "itemIndex/tagValue/tagType = " +
    					itemIndex + "/" + tagValue + "/" + tagType);
    		}
        }
    };

}
