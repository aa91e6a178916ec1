/*
 * Shows the host activity's outline list on the flipped-class outline page. Once the activity
 * exists, onActivityCreated looks up the list view, attaches a FlippedClassHomeFragmentAdapter and
 * fills it from the host's getOutlineList; updateOutlineList repeats that fill on demand. onResume
 * records the page in the host's fragment trace and sets the page title, while onPause puts the
 * home logo back. The host must implement AClassOneClient, and the isDebugMode flag controls only
 * some of the lifecycle log lines.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class FlippedClassOutlineFragment extends Fragment implements AClassOneFragmentTraceInterface{
	
	/**
	 * Off by default; it gates logging in onResume, onPause and onDestroy, while onCreate logs
	 * regardless of it.
	 */
	private   boolean       isDebugMode = false;	  
	
	private   AClassOneClient    mainActivity;
	
	private   List<Outline> outlineList;
	
	private   ListView      outlineListView;
	
	private   FlippedClassHomeFragmentAdapter outlineListAdapter;
	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    CommonLogger.log(this.getClass().getSimpleName(), "Flipped class outline page is created!");
	    
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.flipped_class_outline, container, false);
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement AClassOneClient or this cast throws; every later use of
        // mainActivity depends on this assignment.
        mainActivity = (AClassOneClient) getActivity();
        
        // Order matters: the list view must be found before initializeListView sets its adapter,
        // and the updateOutlineList call inside that method needs mainActivity, which is set
        // above.
        initializeView();
        
        initializeListView();
        
        initializeItem();
        
        initializeItemView();
        
        //initialize query criteria area
        initializeQueryCriteriaArea();
        
        initializeSummaryGridView();
        
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the page, so the host learns that this page is shown again even
        // after another page replaced the trace.
        mainActivity.setCurrentFragmentTrace("FLIPPED_CLASS_OUTLINE_FRAGMENT");
	    
	    if (true == isDebugMode)
	    	CommonLogger.log(this.getClass().getSimpleName(), "Flipped class outline page is resumed!");

	    mainActivity.showPageTitle(R.string.flip_classroom);
	}	

	@Override
    public void onPause() {

	    if (true == isDebugMode)
	    	CommonLogger.log(this.getClass().getSimpleName(), "Flipped class outline page is paused!");

	    // Undoes the title set in onResume before the page leaves the screen, so the host header
	    // shows its logo again.
	    mainActivity.showHomeLogo();
	    super.onPause();
	}
	
	@Override
	public void onDestroy() {
	    if (true == isDebugMode)
	    	CommonLogger.log(this.getClass().getSimpleName(), "Flipped class home page is destroy!");
	    super.onDestroy();
	}
	
	//==========================================================================
	//
	// private methods
	//
	//==========================================================================	
	private void initializeView() {
		outlineListView = (ListView) getView().findViewById(R.id.flippedClassOutlineListView);
	}
	
	/**
	 * Initialize item listview: the host's outlines, in the rows of the home page's list.
	 */
	private void initializeListView() {
		outlineListAdapter = new FlippedClassHomeFragmentAdapter(getActivity());
		outlineListView.setAdapter(outlineListAdapter);
		updateOutlineList();
	}
	
	/**
	 * Initialize item
	 */
	private void initializeItem() {
		
	}
	
	/**
	 * Initialize item view
	 */
	private void initializeItemView() {
		
	}
	
	//==========================================================================
	//
	// methods
	//
	//==========================================================================	
	/**
	 * Update outline list
	 */
	public void updateOutlineList() {
		// Works only after onActivityCreated, because it reads mainActivity and the adapter; the
		// adapter is given the list returned by the host, and notifyDataSetChanged makes the list
		// view redraw its rows from it.
		outlineList = mainActivity.getOutlineList();
		outlineListAdapter.setOutlineList(outlineList);
		outlineListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Initialize query criteria area.
	 */
	private void initializeQueryCriteriaArea() {
		
	}
	
	/**
	 * Initialize summary gridview
	 */
	private void initializeSummaryGridView() {
		
	}
}
