/*
 * Shows the home menu: five menu layouts are wired to navigation calls on the hosting
 * MainActivity, and menu labels are dimmed according to the server API version. The host activity
 * is cast and stored in onActivityCreated, after the view exists, so initView can look up views
 * and read the version. onResume then records this page's trace name with the host. The listener
 * fields are field initializers, so they exist before initView attaches them. The hosting activity
 * must be a MainActivity, or the cast throws ClassCastException.
 */
package com.velnedor.aclassOne.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.aclassOne.MainActivity;
import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.utils.CommonLogger;

public class HomeFragment extends Fragment implements IESClientInterface,  AClassOneFragmentTraceInterface {
   	/**
   	 * Gates only the resume, pause and destroy logs; onCreate logs either way.
   	 */
   	private boolean isDebugMode = false; // 是否開啟除錯模式
   	/**
   	 * Null until onActivityCreated; onResume and every click handler depend on it already being
   	 * set.
   	 */
   	private MainActivity mainActivity;
   	
	private TextView flipClassText;
	private TextView learningFilmText;
	private TextView eNoteText;
    private TextView learningResourceText;
    private TextView homeworkText;
    private TextView assessmentQuizText;
    private TextView assessmentRecordText;
    private TextView diagnosticReportText;
    private TextView wrongItemRemedyText;
    private TextView learningExchangeText;
    private TextView learningResumeText;
    private LinearLayout learning_filmLay;
    private LinearLayout electronic_notesLay;
    private LinearLayout score_recordsLay;
    private LinearLayout flipped_classLay;
    private LinearLayout online_quizLay;
    
    /**
     * Label alpha that marks a menu entry as unavailable (1.0 is fully opaque); it only changes
     * appearance and detaches no listener.
     */
    private static final float MENU_ICON_DISABLE_ALPHA  = 0.6f;
    
    /**
     * Home page constructor 
     */
	public HomeFragment(){
		// Android recreates fragments through a public no-argument constructor, so this one has to
		// remain.
		super();
	}
	
    /**
     * Set isDebugMode status 
     * 
     * @param isDebugMode The flag of debug mode
     */	
	public void setDebugMode(boolean isDebugMode){
        // Not saved with instance state, so a fragment the system recreates starts again with
        // false.
        this.isDebugMode = isDebugMode;		
	}
	
    /**
     * Home page on create  
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on every creation, regardless of isDebugMode.
        CommonLogger.log( this.getClass().getSimpleName(), "Home page is created!");
    }

    /**
     * Home page on create view 
     */	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	return inflater.inflate(R.layout.home, container, false);  
	}

    /**
     * Home page on activity created  
     */	
    @Override 
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept as a field so the click listeners and onResume can reach the host's navigation
        // methods.
        mainActivity = (MainActivity)getActivity();
        // Must come after the cast: initView reads the API version from mainActivity and needs
        // getView() to be non-null.
        initView();
    }
    
    /**
     * Home page on resume  
     */    
    @Override
    public void onResume() {
        super.onResume();
        // Tells the host which page is in front; each fragment shown here passes its own fixed
        // name.
        mainActivity.setCurrentFragmentTrace("HOME_FRAGMENT");
        if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Home page is resumed!");
        }
    }  
    
    /**
     * Home page on pause  
     */    
    @Override
    public void onPause() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Home page is paused!");
        }
        super.onPause();
    }  	

    /**
     * Home page on destroy  
     */    
    @Override
    public void onDestroy() {
    	if(isDebugMode){
        	CommonLogger.log( this.getClass().getSimpleName(), "Home page is destroy!");
        }
        super.onDestroy();
    }  
	
    /**
     * Initialize view 
     */    
    private void initView(){
    	// Field names differ from the layout ids: score records binds assessment_recordsLay,
    	// flipped class binds flip_classroomLay and online quiz binds assessment_quizLay.
    	learning_filmLay = (LinearLayout)(this.getView().findViewById(R.id.learning_filmLay));
    	electronic_notesLay = (LinearLayout)(this.getView().findViewById(R.id.electronic_notesLay));
    	score_recordsLay = (LinearLayout)(this.getView().findViewById(R.id.assessment_recordsLay));
    	flipped_classLay = (LinearLayout)(this.getView().findViewById(R.id.flip_classroomLay));
    	online_quizLay = (LinearLayout)(this.getView().findViewById(R.id.assessment_quizLay));
    	// Only these five layouts get click listeners; the other menu labels have no click
    	// handling in this class.
    	learning_filmLay.setOnClickListener(learningFilmMenuOnClickListener);
    	electronic_notesLay.setOnClickListener(eNotesMenuOnClickListener);
    	score_recordsLay.setOnClickListener(scoreRecordMenuOnClickLsitener);
    	flipped_classLay.setOnClickListener(flippedClassMenuOnClickLsitener);
    	online_quizLay.setOnClickListener(onlineQuizMenuOnClickLsitener);
    	
    	// These labels are looked up only for dimming; homework uses job_worksText and the
    	// wrong-item remedy uses wrong_question_reviewText.
    	flipClassText = (TextView)this.getView().findViewById(R.id.flip_classroomText);
    	learningFilmText = (TextView)this.getView().findViewById(R.id.learning_filmText);
    	eNoteText =  (TextView)this.getView().findViewById(R.id.electronic_notesText);
    	learningResourceText = (TextView)this.getView().findViewById(R.id.learning_resourcesText);
    	homeworkText = (TextView)this.getView().findViewById(R.id.job_worksText);
    	assessmentQuizText = (TextView)this.getView().findViewById(R.id.assessment_quizText);
        assessmentRecordText = (TextView)this.getView().findViewById(R.id.assessment_recordsText);
        diagnosticReportText = (TextView)this.getView().findViewById(R.id.diagnostic_reportText);
        wrongItemRemedyText = (TextView)this.getView().findViewById(R.id.wrong_question_reviewText);
        learningExchangeText = (TextView)this.getView().findViewById(R.id.learning_exchangeText);
        learningResumeText = (TextView)this.getView().findViewById(R.id.learning_resumeText);
        
        // For example, "1.0" dims eight labels, including flipped class, while "1.1" or any other
        // value dims seven and leaves flipped class at full alpha. The learning film, e-note and
        // assessment record labels are never dimmed.
        if(mainActivity.getIESAPIVersion().equals("1.0")){
            // The flipped class label is dimmed only in this branch.
            flipClassText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningResourceText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            homeworkText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            assessmentQuizText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            diagnosticReportText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            wrongItemRemedyText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningExchangeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningResumeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
        }
        else if(mainActivity.getIESAPIVersion().equals("1.1")){
            learningResourceText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            homeworkText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            assessmentQuizText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            diagnosticReportText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            wrongItemRemedyText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningExchangeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningResumeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
        }
        else{
            learningResourceText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            homeworkText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            assessmentQuizText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            diagnosticReportText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            wrongItemRemedyText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningExchangeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
            learningResumeText.setAlpha(MENU_ICON_DISABLE_ALPHA);
        }
    }
    
    /**
     * Initialize the learning film menu
     */ 
	private View.OnClickListener learningFilmMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			// Page switching is left to the host activity; this fragment keeps no navigation
			// state.
			mainActivity.showLearningFilmHome(); // 顯示視訊影片首頁fragment
		}
	};	

    /**
     * Initialize the eNotes menu
     */ 
	private View.OnClickListener eNotesMenuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			mainActivity.showENoteHome(); // 顯示電子筆記首頁fragment
		}
	};	
    
    /**
     * Initialize the score records menu
     */ 
	private View.OnClickListener scoreRecordMenuOnClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Attached to the layout with id assessment_recordsLay.
			mainActivity.showScoreRecordHome(); // 顯示成績紀錄首頁fragment
		}
	};	
    
    /**
     * Initialize the flipped class menu
     */ 
	private View.OnClickListener flippedClassMenuOnClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stays clickable for every API version, even when its label is dimmed for "1.0".
			mainActivity.showFlippedClassHome(); // 顯示翻轉教室首頁fragment
		}
	};	
	
    /**
     * Initialize the online quiz menu
     */ 
	private View.OnClickListener onlineQuizMenuOnClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Bound to assessment_quizLay, whose label is dimmed for every API version, yet the
			// click still goes through.
			mainActivity.showOnlineQuizHome(); // 顯示線上測驗首頁fragment
		}
	};
}
