package com.velnedor.aclassOne.learningFilm;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.utils.CommonLogger;

import java.util.List;

/**
 * Learning film home page. Choosing a course in the spinner asks the activity to load that
 * course's resources. The grid is filled only when updateCourseResourceList is called.
 */
public class LearningFilmHomeFragment extends Fragment implements IESClientInterface,  AClassOneFragmentTraceInterface {
   	private boolean isDebugMode = false; // 是否開啟除錯模式
   	private AClassOneClient mainActivity;
   	
    private Spinner courseSpinnerList;
    private GridView filmSummaryGrid;
    private LearningFilmListAdapter filmSummaryAdapter;
    private int selectedCourseNo; // 被選擇的課程編號
    private List<CourseResource> courseResourceList; 
    
    /**
     * Learning film home page constructor 
     */
	public LearningFilmHomeFragment(){
		super();
	}
	
    /**
     * Set isDebugMode status 
     * 
     * @param isDebugMode The flag of debug mode
     */	
	public void setDebugMode(boolean isDebugMode){
        this.isDebugMode = isDebugMode;		
	}
	
    /**
     * Learning film home page on create  
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLogger.log( this.getClass().getSimpleName(), "Learning film home page is created!");
    }

    /**
     * Learning film home page on create view 
     */	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.learning_film_home, container, false);  
	}

    /**
     * Learning film home page on activity created  
     */	
    @Override 
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement AClassOneClient, or this cast throws
        // ClassCastException.
        mainActivity = (AClassOneClient)getActivity();
        initializeQueryCriteriaArea(); // 初始化查詢條件設定區
        // The grid must be looked up here before updateCourseResourceList can set its adapter.
        initializeSummaryGridView();
    }
    
    /**
     * Learning film home page on resume  
     */    
    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCurrentFragmentTrace("LEARNING_FILM_HOME_FRAGMENT");
        if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film home page is resumed!");
        }
        // Paired with showHomeLogo in onPause, so the page title is replaced when this page
        // leaves.
        mainActivity.showPageTitle(R.string.learning_videos);      
    }  
    
    /**
     * Learning film home page on pause  
     */    
    @Override
    public void onPause() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film home page is paused!");
        }
    	mainActivity.showHomeLogo(); // 顯示首頁logo
        super.onPause();
    }  	

    /**
     * Learning film home page on destroy  
     */    
    @Override
    public void onDestroy() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film home page is destroy!");
        }
        super.onDestroy();
    }  
    
    /**
     * Update course resource list
     */ 
    public void updateCourseResourceList(){
    	// A null result also clears courseResourceList, so grid clicks are ignored while the
    	// previous adapter stays on screen.
    	courseResourceList = mainActivity.getCourseResourceList(); // 取得影片課程資源列表
    	if(courseResourceList != null){
    		filmSummaryAdapter = null;
    		// A new adapter is built for each update rather than changing the old one.
    		filmSummaryAdapter= new LearningFilmListAdapter(getActivity(), 
    				                                        courseResourceList);
    		filmSummaryGrid.setAdapter(filmSummaryAdapter);
    	}
    }
    
    /**
     * Initialize query criteria area
     */ 
    private void initializeQueryCriteriaArea(){
    	courseSpinnerList = (Spinner)this.getView().findViewById(R.id.courseSpinnerList);
    	courseSpinnerList.setAdapter(mainActivity.getCourseListAdapter()); 
    	courseSpinnerList.setOnItemSelectedListener(courseSpinnerListOnItemSelectListener);
    }

    /**
     * Initialize summary grid view
     */ 
    private void initializeSummaryGridView(){
    	filmSummaryGrid = (GridView)this.getView().findViewById(R.id.filmSummaryGrid);
    	filmSummaryGrid.setOnItemClickListener(filmSummaryGridOnItemClickListener); // 設定影片內容物瀏覽縮圖監聽物件      
    }
    
    /**
     * Define course spinner list on item select listener
     */ 
    private AdapterView.OnItemSelectedListener courseSpinnerListOnItemSelectListener = new AdapterView.OnItemSelectedListener() { 
    	
    	@Override 
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
    		// The course number is read from a hidden text view, so each spinner item layout must
    		// contain courseNoHiddenItemText. Coming back from the back stack, the spinner reports
    		// its restored selection while it measures, before it has a row view: the adapter gives it.
    		if (view == null) view = parent.getAdapter().getView(position, null, parent);
    		TextView hiddenCourseNoText = (TextView)view.findViewById(R.id.courseNoHiddenItemText); 
    		
    		try{
    			selectedCourseNo = Integer.parseInt(hiddenCourseNoText.getText().toString());
    			if(isDebugMode){
    				CommonLogger.log( "LearningFilmHome", "Select courseNo = " + selectedCourseNo);
    			}
    			// The load request is sent on every selection, including the one the Spinner
    			// reports after its adapter is set.
    			mainActivity.loadCourseResourceList(selectedCourseNo); // 依照課程編號下載課程內容物列表
    		}
    		catch(NumberFormatException ne){
    			// Non-numeric text sends no load request and keeps the currently shown list.
    			selectedCourseNo = -1;
    		}
    	}
    	
        @Override 
        public void onNothingSelected(AdapterView<?> parent) { 
        	
        } 

    };
    
    /**
     * Define summary grid view item click listener 
     */ 
    private AdapterView.OnItemClickListener filmSummaryGridOnItemClickListener = new AdapterView.OnItemClickListener() {
    	
    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		// Clicks are ignored before any list has been received and for positions past the end
    		// of the list.
    		if(courseResourceList != null){
				if(position < courseResourceList.size()){
    				if(isDebugMode){
    					CommonLogger.log( "LearningFilmHome", "Select position = " + position);
    				}
	    			mainActivity.showCommonVideoPlayerActivity(courseResourceList.get(position));
				}
    		}
    	}
    };
}
