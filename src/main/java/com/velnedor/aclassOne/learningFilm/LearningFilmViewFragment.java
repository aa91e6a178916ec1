/*
 * Shows the name of one course resource, with a close button that returns to the previous page.
 * setFilmItem has to be called before onActivityCreated, because playLearningFilm reads the item
 * only at that point. With no item, the name text stays as the layout defines it. The host's top
 * bar is hidden on resume and shown again on pause, which ties the bar's state to whether this
 * page is in front. The hosting activity must implement AClassOneClient, or the cast throws
 * ClassCastException.
 */
package com.velnedor.aclassOne.learningFilm;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

public class LearningFilmViewFragment extends Fragment implements IESInterface, IESAPIKeyInterface, CommonNetworkInterface,  AClassOneFragmentTraceInterface {
   	private boolean isDebugMode = false; // 是否開啟除錯模式
   	/**
   	 * Assigned in onActivityCreated; onResume, onPause and the close button all use it.
   	 */
   	private AClassOneClient mainActivity;
   	
   	private ImageButton closeFilmViewBtn;  
    private TextView filmNameText;
    /**
     * Not saved with instance state, so after the system recreates the fragment this is null and
     * no name is shown.
     */
    private CourseResource filmItem; 
    
    /**
     * Learning film view page constructor 
     */
	public LearningFilmViewFragment(){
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
     * Set the film item
     */ 
    public void setFilmItem(CourseResource filmItem) {  
    	// Has effect only if called before onActivityCreated; later calls do not update the
    	// displayed name.
    	this.filmItem = filmItem;
    } 	
	
    /**
     * Learning film view page on create  
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLogger.log( this.getClass().getSimpleName(), "Learning film view page is created!");
    }

    /**
     * Learning film view page on create view 
     */	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.learning_film_view, container, false);  
	}
	
    /**
     * Learning film view page on activity created  
     */	
    @Override 
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (AClassOneClient)getActivity();
        // Has to run before playLearningFilm, which writes into filmNameText.
        initializeUI();
        playLearningFilm(); // 播放影片資源物件
    }
    
    /**
     * Learning film view page on resume  
     */    
    @Override
    public void onResume() {
        super.onResume();
        mainActivity.setCurrentFragmentTrace("LEARNING_FILM_VIEW_FRAGMENT");
        if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film view page is resumed!");
        }        
        // Paired with showTopBar(true) in onPause, so the bar comes back whenever this page stops
        // being in front.
        mainActivity.showTopBar(false);
    }  
    
    /**
     * Learning film view page on pause  
     */    
    @Override
    public void onPause() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film view page is paused!");
        }
    	// Restored on every pause, including when the page is left through the close button.
    	mainActivity.showTopBar(true);
        super.onPause();
    }  	

    /**
     * Learning film view page on destroy  
     */    
    @Override
    public void onDestroy() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Learning film view page is destroy!");
        }
        super.onDestroy();
    }	
    
    /**
     * Initialize UI components
     */ 
    private void initializeUI(){
    	// The name text uses id filmViewNameText in the learning_film_view layout.
    	filmNameText = (TextView)this.getView().findViewById(R.id.filmViewNameText); 
    	closeFilmViewBtn = (ImageButton)this.getView().findViewById(R.id.closeLearningFilmViewBtn);
    	closeFilmViewBtn.setOnClickListener(closeFilmViewBtnOnClickListener);
    }
    
    /**
     * Play learning film
     */ 
    private void playLearningFilm(){
    	if(filmItem != null){
    		// Sets only the title text; nothing else is started here.
    		filmNameText.setText(filmItem.getRname());
    	}
    }
    
    /**
     * Define close film view button on click listener
     */         
    private View.OnClickListener closeFilmViewBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Going back is delegated to the host, which decides what the previous page is.
			mainActivity.backToPrevFragment();
		}
	};    
}
