/*
 * Shows a course spinner and a grid of notes, and opens or fetches a note's PDF when a grid cell
 * is tapped. onActivityCreated casts the host activity to AClassOneClient and wires up the spinner
 * and the grid. Choosing a course asks the activity to load that course's notes, and
 * updateNoteList then pulls the list from the activity into a fresh adapter. A grid tap builds a
 * file path from notePath and the note's number, then either shows the existing file in the
 * activity's PDF viewer or asks the activity to load it. Lifecycle callbacks keep the activity's
 * page title, logo and fragment trace in step with this page.
 */
package com.velnedor.aclassOne.eNote;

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
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.io.File;
import java.util.List;

public class ENoteHomeFragment extends Fragment implements 
                            IESInterface,                            
                            IESClientInterface,
                            AClassOneFragmentTraceInterface{
    
    /*
     ***************************
     *   Variable Definition	*
     ***************************
     */
    
    /*
     * Reference
     */
    private AClassOneClient mainActivity;
    private Spinner courseSpinnerList;
    private ENoteListAdapter eNoteSummaryAdapter;
    private GridView eNoteSummaryGrid;
    private List<Note> noteList;
    private Note note;
    private File documentFile;
    
    /*
     * Primitive Type
     */
    private int selectedCourseNo;
    
    /*
     * String
     */
    private String notePath = "";    
    private String filePath = "";
    
    /*
     * Debug Mode
     */
    private boolean isDebugMode = false;
    
    /*
     ************************
     *   Methods Definition	*
     ************************
     */
    
    /**
     * Configure e-Note page in debug mode
     * @param isDebugMode
     */
    public void setDebugMode(boolean isDebugMode){
	this.isDebugMode = isDebugMode;
    }
    
    /**
     * Configure e-Note files path
     * @param notePath
     */
    public void setNotePath(String notePath){
	// The value is joined directly in front of the file name, so it needs its own trailing
	// separator. Left unset, it stays "" and the path is relative.
	this.notePath = notePath;
    }
    
    /*
     *************************
     *   Life Cycle Methods	*
     *************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);        
        CommonLogger.log(getClass().getSimpleName(),"ENote home page is created!");        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.enote_home , container, false);
	return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);	
	// The host activity must implement AClassOneClient, or this cast throws ClassCastException.
	// mainActivity is then used by onResume and onPause, which run after this method.
	mainActivity = (AClassOneClient)getActivity();	
	initializeQueryCriteriaArea();
	initializeSummaryGridView();
    }    
    
    @Override
    public void onResume() {
	super.onResume();                
        // The same trace name is passed to showPDFViewer when a note is opened.
        mainActivity.setCurrentFragmentTrace("ENOTE_HOME_FRAGMENT");
        if(isDebugMode) CommonLogger.log(getClass().getSimpleName(),"ENote home page is resumed!");
        mainActivity.showPageTitle(R.string.electronic_notes);        
    }
    
    @Override
    public void onPause() {
	if(isDebugMode) CommonLogger.log(getClass().getSimpleName(),"ENote home page is paused!");
	// Restores the home logo in place of the title set in onResume.
	mainActivity.showHomeLogo();	
	super.onPause();
    }
    
    @Override
    public void onDestroy() {
	if(isDebugMode) CommonLogger.log(getClass().getSimpleName(),"ENote home page is destroy!");	
	super.onDestroy();
    }
    
    /**
     * Update note list from main activity
     */
    public void updateNoteList(){
	noteList = mainActivity.getNoteList();
	if( noteList != null){
	    eNoteSummaryAdapter = null;
	    // A new adapter is built on each call, so the grid reflects the activity's current list. A
	    // null list leaves the previous adapter in place.
	    eNoteSummaryAdapter = new ENoteListAdapter(getActivity(), noteList);
	    eNoteSummaryGrid.setAdapter(eNoteSummaryAdapter);
	}
    }
    
    /**
     * Open the document viewer if the document file exists
     */
    public void showDocumentFile(){
	// Relies on note, filePath and documentFile as left by the last grid tap. Before any tap
	// documentFile is null, so at least one tap must come first.
	if(isDebugMode) CommonLogger.log("ENoteHome", filePath + (documentFile.exists() ? " existed!" : " not existed!"));
        if (documentFile.exists()){
	    mainActivity.showPDFViewer(filePath, note.getExName(),"ENOTE_HOME_FRAGMENT",null);
	}
    }
    
   
   
    /*
     *****************************
     *   Initialize View Methods	*
     *****************************
     */
    
    /**
     * Initialize the query criteria area
     */
    private void initializeQueryCriteriaArea(){
	courseSpinnerList = (Spinner) getView().findViewById(R.id.courseSpinnerList);
	courseSpinnerList.setAdapter(mainActivity.getCourseListAdapter());
	courseSpinnerList.setOnItemSelectedListener(courseSpinnerListOnItemSelectListener);
    }
    
    /**
     * Initialize the summary grid view
     */
    private void initializeSummaryGridView(){
    	eNoteSummaryGrid = (GridView) getView().findViewById(R.id.eNoteSummaryGrid);
	eNoteSummaryGrid.setOnItemClickListener(eNoteSummaryGridOnItemClickListener);
    }
    
    /*
     ******************
     *   Listener		*
     ******************
     */
           
    /**
     * Listener for the course spinner select change
     */
    private AdapterView.OnItemSelectedListener courseSpinnerListOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	    try{
		TextView hiddenCourseNoText =  (TextView) view.findViewById(R.id.courseNoHiddenItemText);
		// The course number is read from a hidden TextView inside the selected spinner row, not
		// from the position or id.
		selectedCourseNo = Integer.parseInt(hiddenCourseNoText.getText().toString());
		if(isDebugMode) CommonLogger.log("ENoteHome", "Select courseNo = " + selectedCourseNo);
		      
		/* Load the note list of the selected course */
		mainActivity.loadNoteList(selectedCourseNo);
	    }catch(NumberFormatException e){
		// A non-numeric course number sets the selection to -1 and skips loading any notes.
		selectedCourseNo = -1;
	    }catch(Exception e){
		CommonLogger.log("ENoteHome","error = " + e.getMessage());
	    }
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
    };
    
    /**
     * Listener for the e-Note grid view on item click
     * Show the document viewer if the e-Note file exists, otherwise load the file
     */
    private AdapterView.OnItemClickListener eNoteSummaryGridOnItemClickListener = new AdapterView.OnItemClickListener() {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    
	    // Taps are ignored until a list is loaded, and also for positions beyond its size.
	    if (( noteList != null) && ( position < noteList.size() )){		
		if(isDebugMode) CommonLogger.log("ENoteHome", "Select position = " + position);
		
		note = noteList.get(position);
		// With notePath "notes/" and note number 42, the path becomes "notes/42_hiteach.pdf".
		filePath  = notePath + note.getExNo() + "_hiteach" + ".pdf";
	        documentFile = new File(filePath);
	        
	        if(isDebugMode) CommonLogger.log("ENoteHome", filePath + (documentFile.exists() ? " existed!" : " not existed!"));
	        
	        if (documentFile.exists()){
	            mainActivity.showPDFViewer(filePath, note.getExName(),"ENOTE_HOME_FRAGMENT",null);
		}else {		    		    
		    // A missing file is requested from the activity with the type "note" and the
		    // REAL_LOAD_FILE flag from the implemented interfaces.
		    mainActivity.loadExerciseFile(note.getExNo(), "note", REAL_LOAD_FILE);
		}		
	    }	    
	}
    };

    

}
