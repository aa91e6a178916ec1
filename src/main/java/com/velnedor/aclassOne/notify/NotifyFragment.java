/*
 * Shows the user's notifications in two lists taken from the activity: history items in the remind
 * list and future items in the to-do list, with an icon that swaps between the two panels. Tapping
 * a history item stores its type, course number and exam number, then opens a video player or a
 * score detail page, using a cached score or asking the activity to load one.
 * showScoreDetailFromNotifyList repeats the score routing for the last tapped item, but shows a
 * "data not found" hint when the cache has no score. isNotifyUpdated decides whether view creation
 * asks the activity to load the lists or binds the lists it already has.
 */
package com.velnedor.aclassOne.notify;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class NotifyFragment extends Fragment implements IESInterface, 
				    IESClientInterface, AClassOneFragmentTraceInterface{
	
	/**
	 * The host activity is cast to AClassOneClient, which supplies the lists, the cached scores
	 * and the navigation calls.
	 */
	private AClassOneClient mainActivity;
	private ListView remindListView;	
	private ListView todoListView =null;
	/**
	 * The history notification tapped most recently.
	 */
	private Notify notify ;
	private boolean isDebugMode = false;	
	/**
	 * These three fields are set only by the history click listener; showScoreDetailFromNotifyList
	 * reads them, so it must run after an item has been tapped.
	 */
	private String currentNotifyType;
	private int currentCourseNo;
	private int currentExNo;
	/**
	 * First visible row saved when an item is tapped; updateNotifyList scrolls back to it when it
	 * rebuilds the adapter, so the list returns near the same place.
	 */
	private int currentSelectedPosition;
	/**
	 * Defaults to true, so the first view creation binds the activity's current lists.
	 * setNotifyUpdated(false) makes the next creation ask the activity to load them instead.
	 */
	private boolean isNotifyUpdated = true;
	private List<Notify> historyNotifyList;
	private List<Notify> futureNotifyList;		
	private ImageView todoView = null;	
	private boolean isToDoOpen = false;
	private LinearLayout toDoLay;
	private FrameLayout remindLay;
	private NotifyFragmentTodoAdapter notifyFragmentTodoAdapter;
	private NotifyFragmentItemAdapter notifyFragmentItemAdapter;
	
	

	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;		
	}
	
	/**
	 * Only read in onActivityCreated, so it takes effect the next time the view is created.
	 */
	public void setNotifyUpdated(boolean isNotifyUpdated) {
		this.isNotifyUpdated = isNotifyUpdated;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CommonLogger.log(getClass().getSimpleName(), "Notify page is created!");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notify, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mainActivity = (AClassOneClient) getActivity();
		
		initView();        
	    // Requests a load and clears the flag, so later view creations bind the existing lists
	    // instead of loading again.
	    if (!isNotifyUpdated) {
	    	mainActivity.loadNotifyList();
	    	isNotifyUpdated = true;
	    }
	    else {
	    	// Binds whatever lists the activity holds right now.
	    	updateNotifyList();
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Identifies this page to the activity as the current fragment.
		mainActivity.setCurrentFragmentTrace("NOTIFY_FRAGMENT");
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Notify page is resumed!");
	}

	@Override
	public void onPause() {
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Notify page is paused!");
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Notify page is destroy!");
		
		super.onDestroy();
	}

	/**
	 * Requires initView to have run, since it uses both list views.
	 */
	public void updateNotifyList() {
		// Latest data
		historyNotifyList = mainActivity.getHistoryNotifyList();
		futureNotifyList = mainActivity.getFutureNotifyList();
			        
		if (historyNotifyList != null) {
			// A new adapter is made on every call instead of updating the old one; it wraps the
			// activity's list as given.
			notifyFragmentItemAdapter = new NotifyFragmentItemAdapter(getActivity(), historyNotifyList);
			remindListView.setAdapter(notifyFragmentItemAdapter);
			// Restores the scroll position saved at the last tap; this is 0 before any tap.
			remindListView.setSelection(currentSelectedPosition);
			remindListView.setOnItemClickListener(historyListViewOnItemClickListener);	        
		}
		if (futureNotifyList != null) {
			notifyFragmentTodoAdapter = new NotifyFragmentTodoAdapter(getActivity(), futureNotifyList);
			todoListView.setAdapter(notifyFragmentTodoAdapter);
			todoListView.setOnItemClickListener(futureListViewOnItemClickListener);	        
		}
	}
	
	/**
	 * The routing maps types to pages: "hiteach" and "omr" open the stat graphic, "omr_file" opens
	 * the OMR page, "hiteach_file" opens the HiTeach note, and "adas" opens the Cloudas page. Any
	 * other type, such as "movie", does nothing here.
	 */
	public void showScoreDetailFromNotifyList() {
		/* Common local variables */
		 Score score;	        
			
		if (currentNotifyType.equals("hiteach")
			    || currentNotifyType.equals("omr")) {
			score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);
			
			// Unlike the click listener, a cache miss here shows a hint and does not load the
			// score.
			if (score != null) {
				// Navigate to sub-fragment(specific class score)
		        mainActivity.setShowDetailFromNotifyFragment(true);
			    mainActivity.showScoreRecordDetailStatGraphic(score);
		    }
		    else {                                      
		    	mainActivity.displayHintMessage(R.string.data_not_found, 17);
		    }
	    }
	    else if (currentNotifyType.equals("omr_file")) {
	    	score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);
	    	    
	    	if (score != null) {
	    		// Navigate to sub-fragment(specific class score)
	            mainActivity.setShowDetailFromNotifyFragment(true);
	            mainActivity.showScoreRecordDetailOMR(score);
	        }
	        else {                                      
	            mainActivity.displayHintMessage(R.string.data_not_found, 17);
	        }
	    }
	    else if (currentNotifyType.equals("hiteach_file")
	             || currentNotifyType.equals("adas")) {
			score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);
			
			if (score != null) {
				// Navigate to sub-fragment(specific class score)
		        mainActivity.setShowDetailFromNotifyFragment(true);
			    
		        if (currentNotifyType.equals("hiteach_file")) {
		    	    mainActivity.showScoreRecordDetailHiTeachNote(score);
		        }
		        if (currentNotifyType.equals("adas")) {
	     		    mainActivity.showScoreRecordDetailCloudas(score);
		    	}
	        }
	        else {
		            mainActivity.displayHintMessage(R.string.data_not_found, 17);
		    }
		}
    }
	
	/* ****************************************************** */
    /* ***            Local Menu event handler            *** */
    /* ****************************************************** */
	private AdapterView.OnItemClickListener historyListViewOnItemClickListener = new AdapterView.OnItemClickListener(){
        
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
            // Get corresponding notification setting data
        	notify = historyNotifyList.get(position);
	     
        	currentNotifyType = notify.getNotifyType();
            currentCourseNo = notify.getCourseNo();
            currentExNo = notify.getExNo();
            
            if (isDebugMode)
			    CommonLogger.log(getClass().getSimpleName(),
		        		         "Select courseNo/exNo/notifyType = " +
		        		         currentCourseNo + "/" +
		                         currentExNo + "/" + currentNotifyType);
            
            currentSelectedPosition = remindListView.getFirstVisiblePosition();
            
            // resource with movie/ez
	        if (currentNotifyType.equals("movie") || currentNotifyType.equals("ez")) {
	        	CourseResource courseResource = new CourseResource();
	        	// rid & rname of resource
	        	courseResource.setRid(notify.getRid());
	        	courseResource.setRname(notify.getRname());
	        	mainActivity.setShowDetailFromNotifyFragment(true);
	        	mainActivity.showCommonVideoPlayerActivity(courseResource);
	        }        
	        else if (currentNotifyType.equals("hiteach")
	                 || currentNotifyType.equals("omr")){
	    		Score score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);	        		
	        		
	    	    if (score != null) {
	    	    	// Navigate to sub-fragment(specific class score)
	    	        mainActivity.setShowDetailFromNotifyFragment(true);
	    		    mainActivity.showScoreRecordDetailStatGraphic(score);
	    	    }
	    	    else {                                      
	    	    	// On a cache miss only the exam number is passed for loading; the course
	    	    	// number is not.
	    	    	mainActivity.loadSingleScore(currentExNo);
	    	    }
	    	}
	        else if (currentNotifyType.equals("omr_file")) {
	    		Score score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);
	            
        		if (score != null) {
	        			// Navigate to sub-fragment(specific class score)
		                mainActivity.setShowDetailFromNotifyFragment(true);
		                mainActivity.showScoreRecordDetailOMR(score);
		        }
		        else {                                      
		            mainActivity.loadSingleScore(currentExNo);
		        }
	    	}
	    	else if (currentNotifyType.equals("hiteach_file")
	    	         || currentNotifyType.equals("adas")) {
	    		Score score = mainActivity.getScoreDetailFromCacheDB(currentCourseNo, currentExNo);	    		

		 	    // Both the "hiteach_file" and "adas" types share one cache lookup, and the inner
		 	    // checks pick the page.
		 	    if (score != null) {
		 	    	// Navigate to sub-fragment(specific class score)
		            mainActivity.setShowDetailFromNotifyFragment(true);
		 	        
		            if (currentNotifyType.equals("hiteach_file")) {
		 	    	    mainActivity.showScoreRecordDetailHiTeachNote(score);
		            }
		            if (currentNotifyType.equals("adas")) {
	 	     		    mainActivity.showScoreRecordDetailCloudas(score);
		 	    	}
		        }
		        else {                                   
			 	    mainActivity.loadSingleScore(currentExNo);
			    }			 			    
	    	}
	    }
    };
    
    /**
     * Taps on future (to-do) items are accepted but do nothing.
     */
    private AdapterView.OnItemClickListener futureListViewOnItemClickListener = new AdapterView.OnItemClickListener(){
        
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {  
		}
    };

	
	/**
	 * Finds the views and starts with the remind list shown and the to-do panel hidden. The toggle
	 * icon itself is set to GONE, so it takes no taps until it is made visible.
	 */
	private void initView(){        
		remindListView = (ListView)getView().findViewById(R.id.remindList2);	
		
		todoListView = (ListView)getView().findViewById(R.id.todoListView);
		todoView = (ImageView) getView().findViewById(R.id.todoView);
		toDoLay = (LinearLayout) getView().findViewById(R.id.todoLay);	
		remindLay = (FrameLayout) getView().findViewById(R.id.remindLay);
		
	
		todoView.setImageResource(R.drawable.icon_dynamic_todolist_enter);
		toDoLay.setVisibility(LinearLayout.GONE);	
	    remindListView.setVisibility(ListView.VISIBLE);
	    				
		todoView.setOnClickListener(showToDo);
		todoView.setVisibility(ImageView.GONE);
    }
	
	/**
	 * Shows the to-do panel, then replaces the icon's listener with one that shows the remind list
	 * again and puts this listener back, so taps alternate between the two panels.
	 */
	private View.OnClickListener showToDo =new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {			  	
	        if(isToDoOpen) {
	        		isToDoOpen = true;
	        }
	        		                     
	        toDoLay.setVisibility(LinearLayout.VISIBLE);	
		    remindListView.setVisibility(ListView.GONE);
		    todoView.setImageResource(R.drawable.icon_dynamic_todolist_back);

		    // Clicking again returns to the remind list
		    todoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {		
					
					// Restores the closed state: enter icon, to-do panel gone, remind list
					// visible.
					isToDoOpen = false;
					
					todoView.setImageResource(R.drawable.icon_dynamic_todolist_enter);
					toDoLay.setVisibility(LinearLayout.GONE);	
				    remindListView.setVisibility(ListView.VISIBLE);
					todoView.setOnClickListener(showToDo);								  
					} 
		    });         		
	    }
	   
	};
}
