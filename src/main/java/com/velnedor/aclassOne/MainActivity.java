package com.velnedor.aclassOne;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.bvideoviewsample1.VideoActivity;
import com.velnedor.aclassOne.eNote.ENoteHomeFragment;
import com.velnedor.aclassOne.flippedClass.FlippedClassHomeFragment;
import com.velnedor.aclassOne.flippedClass.FlippedClassOutlineFragment;
import com.velnedor.aclassOne.home.HomeFragment;
import com.velnedor.aclassOne.learningFilm.LearningFilmHomeFragment;
import com.velnedor.aclassOne.learningFilm.LearningFilmViewFragment;
import com.velnedor.aclassOne.login.LoginFragment;
import com.velnedor.aclassOne.notify.NotifyFragment;
import com.velnedor.aclassOne.onlineQuiz.OnlineQuizHomeFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailErrorRemedyFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailOMRViewerFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailPDFViewerFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailStatGraphicFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreDetailTestItemFragment;
import com.velnedor.aclassOne.scoreRecord.ScoreRecordHomeFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.aclassOne.setting.SettingFragment;
import com.velnedor.commonClientLibproj.widget.CommonMessageDialogHandler;
import com.velnedor.commonClientLibproj.widget.CommonProgressDialogHandler;
import com.velnedor.commonInterface.JSONInterface;
import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.commonInterface.PreferenceInterface;
import com.velnedor.file.FileUtils;
import com.velnedor.gcmLibproj.GCMRegistrationThread;
import com.velnedor.gcmLibproj.GoogleAPIUtils;
import com.velnedor.gcmLibproj.interfaceDef.GCMInterface;
import com.velnedor.hiTeach.interfaceDef.HiTeachInterface;
import com.velnedor.iesClient.adapter.CourseListAdapter;
import com.velnedor.iesClient.dataSynchronizer.IESDataSynchronizer;
import com.velnedor.iesClient.dataSynchronizer.IESFileLoader;
import com.velnedor.iesClient.dbCache.CourseDAO;
import com.velnedor.iesClient.dbCache.CourseResourceDAO;
import com.velnedor.iesClient.dbCache.FutureNotifyDAO;
import com.velnedor.iesClient.dbCache.HistoryNotifyDAO;
import com.velnedor.iesClient.dbCache.NoteDAO;
import com.velnedor.iesClient.dbCache.ScoreDAO;
import com.velnedor.iesClient.dbCache.SemesterDAO;
import com.velnedor.iesClient.dbCache.TestItemInfoDAO;
import com.velnedor.iesClient.dbCache.UserDAO;
import com.velnedor.iesClient.interfaceDef.AClassOneClient;
import com.velnedor.iesClient.interfaceDef.AClassOneCommonInterface;
import com.velnedor.iesClient.interfaceDef.AClassOneFragmentTraceInterface;
import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesClient.metadata.UserAuthInfoSynchronizer;
import com.velnedor.iesClient.metadata.UserInfo;
import com.velnedor.iesFlipClient.dataSynchronizer.IESFlipDataSynchronizer;
import com.velnedor.iesFlipClient.dbCache.OutlineDAO;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.iesInterface.IESDeviceRegistrator;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.mupdf.MuPDFActivity;
import com.velnedor.mupdf.interfaceDef.MuPDFInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The program's start and the host of every screen. It owns the IES client, the two data
 * synchronizers, the file loader, the saved logins and the cache database, and one main-thread
 * handler that receives every message code the data layer posts. Each load answered there goes
 * parse, update the cache, read back from the cache, then call back the fragment on screen.
 * <p>
 * Started with the extra COMMAND=SHOW_PREFERENCE it shows the preferences screen, otherwise the
 * login screen with the saved server settings.
 * </p>
 */
public class MainActivity extends Activity implements AClassOneClient,
													  IESClientInterface,
													  IESInterface,
													  CommonNetworkInterface,
													  AClassOneFragmentTraceInterface,
													  AClassOneCommonInterface,
													  MuPDFInterface,
													  GCMInterface,
													  PreferenceInterface {
	/* ******************************************************** */
	/* ***            Variable declaration                  *** */
	/* ******************************************************** */
	/** Cache database file name: this prefix, then the login ID of the user it belongs to. */
	private static final String CACHE_DB_NAME_PREFIX = "aclassOneCache_";
	/** Log file name inside the log path of the preferences. */
	private static final String LOG_FILE_NAME = "aclassOne.log";
	/** Path alias that the default paths of the preferences start with. */
	private static final String SDCARD_PATH_ALIAS = "/sdcard";
	/** LoginFragment's status code for an empty host or port. */
	private static final int SERVER_ADDRESS_EMPTY = 52001;
	/** Package of Google Play services, offered for install when they are missing. */
	private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
	private static final String MARKET_DETAILS_URL = "market://details?id=";

	/** Which question the two-button GCM dialog asked. */
	private static final int GCM_PROMPT_NONE = 0;
	private static final int GCM_PROMPT_REGISTER = 1;
	private static final int GCM_PROMPT_INSTALL = 2;

	/* ** Communication related ** */
	private Handler mainThreadHandler;
	private IESHTTPClient iesHTTPClient = null;
	private IESDataSynchronizer iesDataSynchronizer = null;
	private IESFlipDataSynchronizer iesFlipDataSynchronizer = null;
	private IESFileLoader iesFileLoader = null;
	private IESDeviceRegistrator iesDeviceRegistrator = null;
	private UserAuthInfoSynchronizer userAuthInfoSynchronizer = null;

	/* ** Cache database and the DAOs the lists are read back with ** */
	private UserDAO userDAO = null;
	private SemesterDAO semesterDAO = null;
	private CourseDAO courseDAO = null;
	private CourseResourceDAO courseResourceDAO = null;
	private NoteDAO noteDAO = null;
	private ScoreDAO scoreDAO = null;
	private TestItemInfoDAO testItemInfoDAO = null;
	private HistoryNotifyDAO historyNotifyDAO = null;
	private FutureNotifyDAO futureNotifyDAO = null;
	private OutlineDAO outlineDAO = null;

	/* ** Data read back from the cache ** */
	private UserInfo userInfo = null;
	private List<Semester> semesterList = new ArrayList<Semester>();
	private List<Course> courseList = new ArrayList<Course>();
	private List<Notify> historyNotifyList = new ArrayList<Notify>();
	private List<Notify> futureNotifyList = new ArrayList<Notify>();
	private List<CourseResource> courseResourceList = new ArrayList<CourseResource>();
	private List<Note> noteList = new ArrayList<Note>();
	private List<Score> scoreSummaryList = new ArrayList<Score>();
	private List<Outline> outlineList = new ArrayList<Outline>();
	private CourseListAdapter courseListAdapter = null;

	/* ** Request parameters kept until the answer arrives ** */
	private int courseResourceCourseNo;
	private int noteListCourseNo;
	private int scoreListCourseNo;
	private String scoreListExType = EX_TYPE_ALL;
	private String scoreListSortType = "";
	private int testItemExNo;
	private int outlineCourseNo;

	/* ** File storage paths (each ends with "/") ** */
	private String userPath = "";
	private String notePath = "";
	private String reportPath = "";
	private String omrPath = "";
	private String testItemPath = "";

	/* ** Top bar views ** */
	private View topBarLayout;
	private View logoView;
	private TextView pageTitleText;
	private View backBtn;
	private View toHomeBtn;
	private View toNotifyBtn;
	private View toSettingBtn;
	private TextView userNameText;
	/** The page whose title the top bar shows. */
	private Fragment titledFragment = null;

	/* ** Dialogs ** */
	private CommonProgressDialogHandler progressDialogHandler = null;
	private CommonMessageDialogHandler messageDialogHandler = null;

	/* ** States ** */
	private String currentFragmentTrace = LOGIN_FRAGMENT;
	private Score currentScoreDetail = null;
	private String apiVersion = API_VERSION_10_VALUE;
	private String serverAPIVersion = "";
	private String deviceToken = "";
	private int gcmPrompt = GCM_PROMPT_NONE;
	private boolean isLogin = false;
	private boolean isLogoutPending = false;
	private boolean isShowDetailFromNotifyFragment = false;

	/* ** Control flags ** */
	private boolean isDebugMode = false;


	/* ****************************************************** */
	/* ***              Overrided functions               *** */
	/* ****************************************************** */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		isDebugMode = PreferencesFragment.getDebugMode(this);
		initializeLogger();
		CommonLogger.log(getClass().getSimpleName(), "Main activity is created!");

		mainThreadHandler = new MainThreadHandler(Looper.getMainLooper());

		initializeTopBar();
		initializeDataLayer();

		// The preferences screen is asked for by the COMMAND extra; otherwise the program starts
		// at the login screen.
		String command = getIntent().getStringExtra(PREF_COMMAND_KEY);
		if (CMD_SHOW_PREFERENCE.equals(command))
			showPreferences();
		else
			showLogin();
	}

	@Override
	protected void onDestroy() {
		CommonLogger.log(getClass().getSimpleName(), "Main activity is destroy!");
		closeCommonProgressDialog();
		if (messageDialogHandler != null)
			messageDialogHandler.closeDialog();
		iesDataSynchronizer.closeDatabase();
		CommonLogger.closeLogFile();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (getFragmentManager().getBackStackEntryCount() > 0)
			backToPrevFragment();
		else
			super.onBackPressed();
	}

	/**
	 * Follows the button the PDF viewer was left with: a score menu button (968xx) opens the
	 * matching score detail page of the score on screen, a top bar button (948xx) opens setting,
	 * home or notify or goes back. Leaving the viewer without a button counts as back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SHOW_PDF_REQUEST_CODE) {
			int pressedButtonID = TOP_BAR_BTN_BACK;
			if (resultCode == SHOW_PDF_RESULT_CODE && data != null)
				pressedButtonID = data.getIntExtra(PRESSED_BUTTON_ID_KEY, TOP_BAR_BTN_BACK);

			if (isDebugMode)
				CommonLogger.log(getClass().getSimpleName(), "PDF viewer closed with button id = " + pressedButtonID);

			followPDFViewerButton(pressedButtonID);
		}
	}


	/* ****************************************************** */
	/* ***         Members only MainActivity has          *** */
	/* ****************************************************** */
	public Handler getMainThreadHandler() {
		return mainThreadHandler;
	}

	/**
	 * @return "https://" or "http://", the protocol of the connection in use
	 */
	public String getServerProtocol() {
		return HTTPS_PROTOCOL.equals(iesHTTPClient.getProtocol()) ? HTTPS_PROTOCOL : HTTP_PROTOCOL;
	}

	public String getServerAddress() {
		return iesHTTPClient.getServerAddress();
	}

	public String getServerPort() {
		return iesHTTPClient.getServerPort();
	}

	/**
	 * @return the API version sent in the Api-version header, never null
	 */
	public String getIESAPIVersion() {
		return apiVersion;
	}

	public String getLoginID() {
		return userAuthInfoSynchronizer.getLoginID();
	}

	/**
	 * @return the user read back from the cache after login, or null before it
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public List<Semester> getSemesterList() {
		return semesterList;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;

		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows the waiting dialog with the message; a dialog already on display is closed first.
	 */
	public void displayCommonProgressDialog(int messageResID) {
		closeCommonProgressDialog();
		// Cancelling only closes the dialog: MSG_CODE_NULL posts nothing.
		progressDialogHandler = new CommonProgressDialogHandler(mainThreadHandler, MSG_CODE_NULL);
		progressDialogHandler.createDialog(this, getString(messageResID));
	}

	public void closeCommonProgressDialog() {
		if (progressDialogHandler != null) {
			progressDialogHandler.closeDialog();
			progressDialogHandler = null;
		}
	}

	/**
	 * Asks the server whether the API version of the preferences is supported. The answer (85491)
	 * goes on to LoginFragment.performLoginProcess.
	 */
	public void requestAPIVersionStatus() {
		iesHTTPClient.setAPIVersionString(apiVersion);
		iesDataSynchronizer.requestAPIVersionStatus(apiVersion);
	}

	/**
	 * Shows the text of a status code: on the login screen as its error message, elsewhere as a
	 * hint. The detail, when not empty, follows in brackets.
	 */
	public void displayServerStatusMessage(int statusCode, String detailMessage) {
		StringBuffer message = new StringBuffer(getString(mapStatusCodeToMessageResID(statusCode)));

		if (detailMessage != null && !detailMessage.equals("")) {
			message.append(" (");
			message.append(detailMessage);
			message.append(")");
		}

		CommonLogger.log(getClass().getSimpleName(), "Status " + statusCode + " : " + message);

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof LoginFragment)
			((LoginFragment) shownFragment).displayErrorMessage(message.toString());
		else
			displayHintMessage(message.toString(), Gravity.CENTER);
	}

	public void showLearningFilmHome() {
		LearningFilmHomeFragment learningFilmHomeFragment = new LearningFilmHomeFragment();
		learningFilmHomeFragment.setDebugMode(isDebugMode);
		showFragment(learningFilmHomeFragment, LEARNING_FILM_HOME_FRAGMENT, true);
	}

	public void showENoteHome() {
		ENoteHomeFragment eNoteHomeFragment = new ENoteHomeFragment();
		eNoteHomeFragment.setDebugMode(isDebugMode);
		eNoteHomeFragment.setNotePath(notePath);
		showFragment(eNoteHomeFragment, ENOTE_HOME_FRAGMENT, true);
	}

	public void showScoreRecordHome() {
		ScoreRecordHomeFragment scoreRecordHomeFragment = new ScoreRecordHomeFragment();
		scoreRecordHomeFragment.setDebugMode(isDebugMode);
		showFragment(scoreRecordHomeFragment, SCORE_HOME_FRAGMENT, true);
	}

	/**
	 * Makes the chosen semester current and reloads its course list (85506, single load).
	 */
	public void changeCurrentSemesterAndLoadCourseList(int academicYear, int semesterOrder) {
		iesDataSynchronizer.setCurrentAcademicYear(academicYear);
		iesDataSynchronizer.setCurrentSemesterOrder(semesterOrder);
		displayCommonProgressDialog(com.velnedor.commonNetworkSystemResource.R.string.wait_for_update_data);
		iesDataSynchronizer.loadCourseList(academicYear, semesterOrder, false);
	}

	/**
	 * Logs out: a registered device is unregistered from the server first (84916), then the login
	 * screen comes back.
	 */
	public void logout() {
		if (PreferencesFragment.getRegisterDevice(this)) {
			isLogoutPending = true;
			if (!deviceToken.equals(""))
				iesDeviceRegistrator.unregisterDeviceForGCM(deviceToken);
			else
				// The token of this device is asked for again (87551), then unregistered.
				new GCMRegistrationThread(this, getString(R.string.gcm_sender_id), mainThreadHandler, isDebugMode).start();
		}
		else
			completeLogout();
	}


	/* ****************************************************** */
	/* ***             AClassOneClient methods            *** */
	/* ****************************************************** */
	@Override
	public IESHTTPClient getIESHttpClient() {
		return iesHTTPClient;
	}

	@Override
	public String getIESHttpClientToken() {
		return iesHTTPClient.getJwtTokenString();
	}

	/**
	 * Each page reports itself when it resumes. The back button hides on the home and login
	 * pages, and the notify page ends a visit that started from the notify list.
	 */
	@Override
	public void setCurrentFragmentTrace(String fragmentTrace) {
		currentFragmentTrace = fragmentTrace;

		if (NOTIFY_FRAGMENT.equals(fragmentTrace))
			isShowDetailFromNotifyFragment = false;

		backBtn.setVisibility((HOME_FRAGMENT.equals(fragmentTrace) || LOGIN_FRAGMENT.equals(fragmentTrace)) ?
									View.INVISIBLE : View.VISIBLE);

		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Current fragment = " + fragmentTrace);
	}

	/**
	 * A page gives up its title when it pauses. The page that replaces it may have resumed and
	 * shown its own title first: that title stays.
	 */
	@Override
	public void showHomeLogo() {
		Fragment shownFragment = getShownFragment();
		if (shownFragment != null && shownFragment == titledFragment && shownFragment.isResumed())
			return;

		pageTitleText.setVisibility(View.GONE);
		logoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showPageTitle(int titleResID) {
		showPageTitle(getString(titleResID));
	}

	@Override
	public void showPageTitle(String title) {
		titledFragment = getShownFragment();
		logoView.setVisibility(View.GONE);
		pageTitleText.setText(title);
		pageTitleText.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTopBar(boolean showBar) {
		topBarLayout.setVisibility(showBar ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param gravity where the hint shows on the screen; every caller passes Gravity.CENTER
	 */
	@Override
	public void displayHintMessage(String hintMessage, int gravity) {
		Toast hintToast = Toast.makeText(this, hintMessage, Toast.LENGTH_LONG);
		hintToast.setGravity(gravity, 0, 0);
		hintToast.show();
	}

	@Override
	public void displayHintMessage(int messageResID, int gravity) {
		displayHintMessage(getString(messageResID), gravity);
	}

	/**
	 * Pops the page on screen. A score detail opened from the notify list goes straight back to
	 * that list.
	 */
	@Override
	public void backToPrevFragment() {
		FragmentManager fragmentManager = getFragmentManager();

		if (isShowDetailFromNotifyFragment && isScoreDetailTrace(currentFragmentTrace))
			fragmentManager.popBackStack(NOTIFY_FRAGMENT, 0);
		else if (fragmentManager.getBackStackEntryCount() > 0)
			fragmentManager.popBackStack();
		else
			CommonLogger.log(getClass().getSimpleName(), "No previous page to go back to!");
	}

	@Override
	public int getCurrentCourseNo() {
		return iesDataSynchronizer.getCurrentCourseNo();
	}

	@Override
	public List<Course> getCourseList() {
		return courseList;
	}

	@Override
	public void loadNotifyList() {
		iesDataSynchronizer.loadNotifyList();
	}

	/**
	 * The exercise type and sort order come from the score record page on screen.
	 */
	@Override
	public void loadScoreSummaryList(int courseNo) {
		Fragment shownFragment = getShownFragment();

		scoreListCourseNo = courseNo;
		if (shownFragment instanceof ScoreRecordHomeFragment) {
			scoreListExType = ((ScoreRecordHomeFragment) shownFragment).getSelectedExType();
			scoreListSortType = ((ScoreRecordHomeFragment) shownFragment).getSelectedSortType();
		}

		iesDataSynchronizer.loadScoreList(scoreListCourseNo, scoreListExType, scoreListSortType);
	}

	/**
	 * @param courseNo the course whose notes are loaded (the e-note page passes its course)
	 */
	@Override
	public void loadNoteList(int courseNo) {
		noteListCourseNo = courseNo;
		iesDataSynchronizer.loadNoteList(courseNo);
	}

	/**
	 * Starts the PDF viewer on the file with the MuPDFInterface extras; its result is followed in
	 * onActivityResult.
	 *
	 * @param filePath				the PDF file
	 * @param documentName			shown as the document name
	 * @param fragmentTrace			the page that asks
	 * @param scoreMenuVisibleMap	the score menu buttons to show, or null for none
	 */
	@Override
	public void showPDFViewer(String filePath, String documentName, String fragmentTrace, short[] scoreMenuVisibleMap) {
		Intent pdfViewerIntent = new Intent(this, MuPDFActivity.class);

		pdfViewerIntent.setAction(Intent.ACTION_VIEW);
		pdfViewerIntent.setData(Uri.fromFile(new File(filePath)));
		pdfViewerIntent.putExtra(TOP_BAR_USER_NAME_KEY, userNameText.getText().toString());
		pdfViewerIntent.putExtra(TOP_BAR_DOCUMENT_NAME_KEY, documentName);
		pdfViewerIntent.putExtra(FRAGMENT_TRACE_NAME_KEY, fragmentTrace);
		if (scoreMenuVisibleMap != null)
			pdfViewerIntent.putExtra(SCORE_MENU_VISIBLE_MAP_NAME_KEY, scoreMenuVisibleMap);

		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Show PDF " + filePath + " from " + fragmentTrace);

		startActivityForResult(pdfViewerIntent, SHOW_PDF_REQUEST_CODE);
	}

	/**
	 * @param exNo			the exam
	 * @param dataRequester	92502 for the test item page, 92503 for the error remedy page
	 */
	@Override
	public void loadTestItemInfoList(int exNo, int dataRequester) {
		testItemExNo = exNo;
		iesDataSynchronizer.loadTestItemInfoList(exNo, dataRequester);
	}

	@Override
	public void showScoreRecordDetailTestItem(Score score) {
		ScoreDetailTestItemFragment testItemFragment = new ScoreDetailTestItemFragment();
		testItemFragment.setDebugMode(isDebugMode);
		testItemFragment.setDownloadFolder(testItemPath);
		testItemFragment.setFragmentTrace(SCORE_DETAIL_TESTITEM_FRAGMENT);
		testItemFragment.setScoreDetail(score);
		showScoreDetailFragment(testItemFragment, SCORE_DETAIL_TESTITEM_FRAGMENT, score);
	}

	@Override
	public void showScoreRecordDetailOMR(Score score) {
		ScoreDetailOMRViewerFragment omrViewerFragment = new ScoreDetailOMRViewerFragment();
		omrViewerFragment.setDebugMode(isDebugMode);
		omrViewerFragment.setOMRFolder(omrPath);
		omrViewerFragment.setFragmentTrace(SCORE_DETAIL_OMR_FRAGMENT);
		omrViewerFragment.setScoreDetail(score);
		showScoreDetailFragment(omrViewerFragment, SCORE_DETAIL_OMR_FRAGMENT, score);
	}

	@Override
	public void showScoreRecordDetailHiTeachNote(Score score) {
		showScoreDetailPDFViewer(score, SCORE_DETAIL_HITEACH_NOTE_FRAGMENT);
	}

	@Override
	public void showScoreRecordDetailOtherNote(Score score) {
		showScoreDetailPDFViewer(score, SCORE_DETAIL_OTHER_NOTE_FRAGMENT);
	}

	@Override
	public void showScoreRecordDetailStatGraphic(Score score) {
		ScoreDetailStatGraphicFragment statGraphicFragment = new ScoreDetailStatGraphicFragment();
		statGraphicFragment.setDebugMode(isDebugMode);
		statGraphicFragment.setFragmentTrace(SCORE_DETAIL_STAT_GRAPHIC_FRAGMENT);
		statGraphicFragment.setScoreDetail(score);
		showScoreDetailFragment(statGraphicFragment, SCORE_DETAIL_STAT_GRAPHIC_FRAGMENT, score);
	}

	@Override
	public void showScoreRecordDetailErrorRemedy(Score score) {
		ScoreDetailErrorRemedyFragment errorRemedyFragment = new ScoreDetailErrorRemedyFragment();
		errorRemedyFragment.setDebugMode(isDebugMode);
		errorRemedyFragment.setFragmentTrace(SCORE_DETAIL_REMEDY_FRAGMENT);
		errorRemedyFragment.setScoreDetail(score);
		showScoreDetailFragment(errorRemedyFragment, SCORE_DETAIL_REMEDY_FRAGMENT, score);
	}

	@Override
	public void showScoreRecordDetailCloudas(Score score) {
		showScoreDetailPDFViewer(score, SCORE_DETAIL_CLOUDAS_FRAGMENT);
	}

	/**
	 * @param qtype "0" to "3"
	 * @return the name in testItemQTypeArray, or qtype itself when it is not a known type
	 */
	@Override
	public String getQTypeName(String qtype) {
		String[] qtypeNameArray = getResources().getStringArray(R.array.testItemQTypeArray);
		int qtypeIndex;

		try {
			qtypeIndex = Integer.parseInt(qtype);
		}
		catch (NumberFormatException e) {
			qtypeIndex = NULL_INDEX;
		}

		return (qtypeIndex >= 0 && qtypeIndex < qtypeNameArray.length) ? qtypeNameArray[qtypeIndex] : qtype;
	}

	/**
	 * Puts the tag to the server; the cache follows when the server accepts it (85513).
	 *
	 * @param exNo		the exam
	 * @param itemIndex	the test item
	 * @param tagType	81301 key point, 81302 got it
	 * @param tagValue	0 or 1
	 */
	@Override
	public void updateTestItemTag(int exNo, int itemIndex, int tagType, int tagValue) {
		iesDataSynchronizer.putWrongTestItemTag(exNo, itemIndex, tagType, tagValue);
	}

	@Override
	public ArrayAdapter<String> getExerciseTypeListAdapter() {
		return createSpinnerAdapter(R.array.exerciseTypeNameArray);
	}

	@Override
	public ArrayAdapter<String> getScoreSortTypeListAdapter() {
		return createSpinnerAdapter(R.array.scoreSortTypeArray);
	}

	@Override
	public CourseListAdapter getCourseListAdapter() {
		if (courseListAdapter == null)
			courseListAdapter = createCourseListAdapter();

		return courseListAdapter;
	}

	@Override
	public List<Score> getScoreSummaryList() {
		return scoreSummaryList;
	}

	@Override
	public void loadSingleScore(int exNo) {
		iesDataSynchronizer.loadSingleScore(exNo);
	}

	@Override
	public List<Notify> getHistoryNotifyList() {
		return historyNotifyList;
	}

	@Override
	public List<Notify> getFutureNotifyList() {
		return futureNotifyList;
	}

	/**
	 * Downloads the user's file of the exam; the answer (85512) shows it on the page that asked.
	 *
	 * @param exNo			the exam
	 * @param fileType		note, _hiteach, _other, omr or cloudas
	 * @param loadFileMode	92702 to show the file when it arrives, 92701 only to fetch it
	 */
	@Override
	public void loadExerciseFile(int exNo, String fileType, int loadFileMode) {
		if (loadFileMode == REAL_LOAD_FILE)
			displayCommonProgressDialog(com.velnedor.commonNetworkSystemResource.R.string.wait_for_load_file);

		iesFileLoader.loadDocumentFile(iesHTTPClient.getMemberID(), exNo, fileType, loadFileMode);
	}

	@Override
	public void setShowDetailFromNotifyFragment(boolean isShowDetailFromNotifyFragment) {
		this.isShowDetailFromNotifyFragment = isShowDetailFromNotifyFragment;
	}

	@Override
	public void showLearningFilmView(CourseResource courseResource) {
		LearningFilmViewFragment learningFilmViewFragment = new LearningFilmViewFragment();
		learningFilmViewFragment.setDebugMode(isDebugMode);
		learningFilmViewFragment.setFilmItem(courseResource);
		showFragment(learningFilmViewFragment, LEARNING_FILM_VIEW_FRAGMENT, true);
	}

	/**
	 * Plays the resource's stream from the IES server in the video player.
	 */
	@Override
	public void showCommonVideoPlayerActivity(CourseResource courseResource) {
		StringBuffer parameterList = new StringBuffer(IESAPIKeyInterface.COMMON_API_RID_KEY);
		parameterList.append(FORM_VALUE_SEPERATOR);
		parameterList.append(courseResource.getRid());

		String videoURL = iesHTTPClient.getURLString(API_URL_PREFIX + GET_VIDEO_STREAM, parameterList.toString());

		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Play video " + courseResource.getRname() + " from " + videoURL);

		new VideoActivity(this, videoURL).createVideo();
	}

	@Override
	public void loadCourseResourceList(int courseNo) {
		courseResourceCourseNo = courseNo;
		iesDataSynchronizer.loadCourseResourceList(courseNo);
	}

	@Override
	public List<CourseResource> getCourseResourceList() {
		return courseResourceList;
	}

	@Override
	public void showOnlineQuizHome() {
		OnlineQuizHomeFragment onlineQuizHomeFragment = new OnlineQuizHomeFragment();
		onlineQuizHomeFragment.setDebugMode(isDebugMode);
		showFragment(onlineQuizHomeFragment, ONLINE_QUIZ_HOME_FRAGMENT, true);
	}

	/**
	 * Shows the flipped class page and loads the outline list of the current course (85601).
	 */
	@Override
	public void showFlippedClassHome() {
		FlippedClassHomeFragment flippedClassHomeFragment = new FlippedClassHomeFragment();
		flippedClassHomeFragment.setDebugMode(isDebugMode);
		showFragment(flippedClassHomeFragment, FLIPPED_CLASS_HOME_FRAGMENT, true);
		loadOutlineList(getCurrentCourseNo());
	}

	/**
	 * Shows the outline page and loads the outline list of the current course (85601).
	 */
	@Override
	public void showFlippedClassOutline() {
		FlippedClassOutlineFragment flippedClassOutlineFragment = new FlippedClassOutlineFragment();
		flippedClassOutlineFragment.setDebugMode(isDebugMode);
		showFragment(flippedClassOutlineFragment, FLIPPED_CLASS_OUTLINE_FRAGMENT, true);
		loadOutlineList(getCurrentCourseNo());
	}

	/**
	 * @param courseNo	the course
	 * @param exNo		the exam
	 * @return the score cached for them, or null
	 */
	@Override
	public Score getScoreDetailFromCacheDB(int courseNo, int exNo) {
		return scoreDAO.getScoreRecordDetail(courseNo, exNo);
	}

	@Override
	public List<Note> getNoteList() {
		return noteList;
	}

	@Override
	public List<Outline> getOutlineList() {
		return outlineList;
	}

	/**
	 * @param exType the exercise type code (O, A, I, K, L, H; empty for all)
	 * @return its ex_typename string, or the code itself when it is not a known type
	 */
	@Override
	public String getExTypeName(String exType) {
		if (exType == null)
			return "";
		if (exType.equals(EX_TYPE_ALL))
			return getString(R.string.ex_typename_all);
		if (exType.equals(EX_TYPE_HITEACH))
			return getString(R.string.ex_typename_hiteach);
		if (exType.equals(EX_TYPE_SIMULATION))
			return getString(R.string.ex_typename_simulation);
		if (exType.equals(EX_TYPE_ONLINE_CORRECT))
			return getString(R.string.ex_typename_online_correct);
		if (exType.equals(EX_TYPE_ONLINE_QUIZ))
			return getString(R.string.ex_typename_online_quiz);
		if (exType.equals(EX_TYPE_COMPETITION))
			return getString(R.string.ex_typename_competition);
		if (exType.equals(EX_TYPE_EVENT))
			return getString(R.string.ex_typename_event);

		return exType;
	}


	/* ****************************************************** */
	/* ***            Message handler (data layer)        *** */
	/* ****************************************************** */
	/**
	 * Receives every message code the data layer, the dialogs and the push registration post.
	 * arg1 carries the result code of the request.
	 */
	private class MainThreadHandler extends Handler {

		MainThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (isDebugMode)
				CommonLogger.log(MainActivity.class.getSimpleName(), "Message " + msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);

			switch (msg.what) {
			case MSG_REQUEST_API_STATUS_FINISH:
				handleAPIVersionStatus(msg.arg1);
				break;
			case MSG_QUERY_API_VERSION_FINISH:
				handleServerAPIVersion(msg.arg1);
				break;
			case MSG_GET_LOGIN_TOKEN_FINISH:
				handleLoginResult(msg.arg1);
				break;
			case MSG_GET_USER_INFO_FINISH:
				handleUserInfo(msg.arg1);
				break;
			case MSG_GET_SEMESTER_INFO_FINISH:
				handleSemesterList(msg.arg1);
				break;
			case MSG_GET_COURSES_FINISH:
				handleCourseList(msg.arg1, msg.arg2);
				break;
			case MSG_GET_NOTIFY_INFO_FINISH:
				handleNotifyList(msg.arg1);
				break;
			case MSG_GET_COURSE_RESOURCES_FINISH:
				handleCourseResourceList(msg.arg1);
				break;
			case MSG_GET_NOTES_FINISH:
				handleNoteList(msg.arg1);
				break;
			case MSG_GET_SCORES_FINISH:
				handleScoreSummaryList(msg.arg1);
				break;
			case MSG_GET_SCORE_FINISH:
				handleSingleScore(msg.arg1);
				break;
			case MSG_GET_TESTITEMINFO_FINISH:
				handleTestItemInfoList(msg.arg1, msg.arg2);
				break;
			case MSG_GET_SCORE_FILE_FINISH:
				handleScoreFile(msg.arg1, msg.arg2, (String) msg.obj);
				break;
			case MSG_PUT_TESTITEM_TAG_FINISH:
				handleTestItemTag(msg.arg1, (String) msg.obj);
				break;
			case MSG_GET_OUTLINE_LIST_FINISH:
				handleOutlineList(msg.arg1);
				break;
			case MSG_POST_DEVICE_STATUS_FINISH:
				handleDeviceRegistration(msg.arg1);
				break;
			case MSG_DELETE_DEVICE_STATUS_FINISH:
				handleDeviceUnregistration(msg.arg1);
				break;
			case MSG_GET_REGISTRATION_TOKEN_FINISH:
				handleRegistrationToken(msg.arg1, (String) msg.obj);
				break;
			case MSG_USER_CONFIRM_GCM:
				handleGCMPromptAnswer(true);
				break;
			case MSG_USER_CANCEL_GCM:
				handleGCMPromptAnswer(false);
				break;
			case MSG_USER_CONFIRM_UPGRADE:
				handleUpgradeAnswer(true);
				break;
			case MSG_USER_CANCEL_UPGRADE:
				handleUpgradeAnswer(false);
				break;
			default:
				CommonLogger.log(MainActivity.class.getSimpleName(), "Unknown message " + msg.what);
				break;
			}
		}
	}

	/* ** Login chain: version status, login, user, semesters, courses ** */
	private void handleAPIVersionStatus(int resultID) {
		Fragment shownFragment = getShownFragment();

		if (resultID == IES_RESULT_SUCCESS) {
			if (shownFragment instanceof LoginFragment)
				((LoginFragment) shownFragment).performLoginProcess();
			else
				closeCommonProgressDialog();
		}
		else if (resultID == IES_RESULT_NEED_UPGRADE) {
			// The server's own version decides what the upgrade offers (85492).
			iesDataSynchronizer.queryAPIVersion();
		}
		else {
			closeCommonProgressDialog();
			displayServerStatusMessage(resultID, "");
		}
	}

	private void handleServerAPIVersion(int resultID) {
		JSONObject resultJSONObject = iesDataSynchronizer.getResultJSONObject();
		JSONObject dataJSONObject = null;

		serverAPIVersion = "";
		if (resultID == IES_RESULT_SUCCESS && resultJSONObject != null)
			dataJSONObject = resultJSONObject.optJSONObject(IES_API_DATA_KEY);
		if (dataJSONObject != null)
			serverAPIVersion = dataJSONObject.optString(REQUEST_API_VERSION_KEY);

		closeCommonProgressDialog();

		StringBuffer upgradeTitle = new StringBuffer(getString(com.velnedor.commonNetworkSystemResource.R.string.need_upgrade_dueto_api_version_inconsistent_title));
		if (!serverAPIVersion.equals("")) {
			upgradeTitle.append(" (");
			upgradeTitle.append(apiVersion);
			upgradeTitle.append(" \u2192 ");
			upgradeTitle.append(serverAPIVersion);
			upgradeTitle.append(")");
		}
		displayTwoButtonDialog(upgradeTitle.toString(), MSG_USER_CONFIRM_UPGRADE, MSG_USER_CANCEL_UPGRADE);
	}

	/**
	 * Confirm: a server version this program supports becomes the API version of the
	 * preferences and the login goes on; any other opens the program's store page.
	 */
	private void handleUpgradeAnswer(boolean isConfirmed) {
		if (!isConfirmed) {
			displayServerStatusMessage(IES_RESULT_NEED_UPGRADE, "");
			return;
		}

		if (isSupportedAPIVersion(serverAPIVersion)) {
			apiVersion = serverAPIVersion;
			PreferencesFragment.setAPIVersion(this, apiVersion);
			displayCommonProgressDialog(R.string.wait_for_login);
			requestAPIVersionStatus();
		}
		else
			openMarketPage(getPackageName());
	}

	/**
	 * 82301: the login is kept (saved logins and preferences), the user's folders are set and the
	 * user is loaded (85503). Any other code is shown on the login screen.
	 */
	private void handleLoginResult(int resultID) {
		if (resultID != IES_LOGIN_SUCCESS) {
			closeCommonProgressDialog();
			displayServerStatusMessage(resultID, "");
			return;
		}

		String loginID = iesHTTPClient.getLoginID();

		if (userAuthInfoSynchronizer.setCurrentUserAuthInfo(loginID))
			userAuthInfoSynchronizer.updateUserAuthInfo(iesHTTPClient.getLoginPasswd(), iesHTTPClient.getMemberID());
		else
			userAuthInfoSynchronizer.addUserAuthInfo(loginID, iesHTTPClient.getLoginPasswd(), iesHTTPClient.getMemberID());
		userAuthInfoSynchronizer.saveAllUserAuthInfo();

		// The cache database is the user's own, as the user's folders are. The synchronizers keep
		// the DAOs they were first given, so they are made anew on it.
		iesDataSynchronizer.closeDatabase();
		createDataSynchronizers();
		createCacheDatabase(loginID);

		// parseUserInfo compares the login ID with the current user, so it is set first.
		iesDataSynchronizer.setCurrentUserAuthInfo(userAuthInfoSynchronizer.getCurrentUserAuthInfo());

		PreferencesFragment.setServeProtocol(this, getServerProtocol());
		PreferencesFragment.setServerAddress(this, getServerAddress());
		PreferencesFragment.setServerPort(this, getServerPort());
		PreferencesFragment.setLoginID(this, loginID);
		PreferencesFragment.setLoginToken(this, iesHTTPClient.getJwtTokenString());

		setFileStoragePath(loginID);

		iesDataSynchronizer.loadUserInfo();
	}

	private void handleUserInfo(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseUserInfo();
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS) {
				iesDataSynchronizer.loadSemesterList();
				return;
			}
		}
		failLoginProcess(resultID);
	}

	private void handleSemesterList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			// The semester marked current on the server becomes the one the courses are loaded for.
			iesDataSynchronizer.parseSemesterList();
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS) {
				iesDataSynchronizer.loadCurrentCourseList();
				return;
			}
		}
		failLoginProcess(resultID);
	}

	/**
	 * @param loadMode 92301 when the course list ends the login chain, 92302 when the setting page
	 *                 changed the semester
	 */
	private void handleCourseList(int resultID, int loadMode) {
		boolean isParsed = false;

		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseCurrentCourseList();
			isParsed = (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS);
		}

		if (loadMode == CHAIN_LOAD) {
			if (!isParsed) {
				failLoginProcess(resultID);
				return;
			}
			// User, semesters and courses go into the cache together, then are read back.
			iesDataSynchronizer.saveInitialBulkData();
			readBackInitialData();

			isLogin = true;
			PreferencesFragment.setIsLogin(this, true);
			closeCommonProgressDialog();
			showHome();
			checkPushRegistration();
		}
		else {
			closeCommonProgressDialog();
			if (isParsed) {
				iesDataSynchronizer.updateCourseData();
				readBackCourseList();
				displayHintMessage(com.velnedor.commonNetworkSystemResource.R.string.update_success, Gravity.CENTER);
			}
			else
				displayServerStatusMessage(resultID == IES_RESULT_SUCCESS ? IES_GET_DATA_FAIL : resultID, "");
		}
	}

	private void failLoginProcess(int resultID) {
		closeCommonProgressDialog();
		displayServerStatusMessage(resultID == IES_RESULT_SUCCESS ? IES_LOGIN_FAIL : resultID, "");
	}

	/* ** List loads: parse, update the cache, read back, call the page back ** */
	private void handleNotifyList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseNotifyList();
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesDataSynchronizer.updateNotifyData();
		}
		else
			displayServerStatusMessage(resultID, "");

		historyNotifyList = historyNotifyDAO.getAllData();
		futureNotifyList = futureNotifyDAO.getAllData();

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof NotifyFragment)
			((NotifyFragment) shownFragment).updateNotifyList();
	}

	private void handleCourseResourceList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseCourseResourceList(courseResourceCourseNo);
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesDataSynchronizer.updateCourseResourceData();
		}
		else
			displayServerStatusMessage(resultID, "");

		courseResourceList = courseResourceDAO.getCourseResourceList(courseResourceCourseNo);

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof LearningFilmHomeFragment)
			((LearningFilmHomeFragment) shownFragment).updateCourseResourceList();
	}

	private void handleNoteList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseNoteList(noteListCourseNo);
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesDataSynchronizer.updateNoteData();
		}
		else
			displayServerStatusMessage(resultID, "");

		noteList = noteDAO.getNoteList(noteListCourseNo);

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof ENoteHomeFragment)
			((ENoteHomeFragment) shownFragment).updateNoteList();
	}

	/**
	 * The page is called back on failure too, with what the cache holds.
	 */
	private void handleScoreSummaryList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseScoreList(scoreListCourseNo);
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesDataSynchronizer.updateScoreSummaryData();
		}
		else
			displayServerStatusMessage(resultID, "");

		scoreSummaryList = scoreDAO.getScoreRecordSummaryList(scoreListCourseNo, scoreListExType, scoreListSortType);

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof ScoreRecordHomeFragment)
			((ScoreRecordHomeFragment) shownFragment).updateScoreSummaryList();
	}

	/**
	 * The score a notice asked for goes into the cache; the notify page then reads it back from
	 * there (and says so when it is still missing).
	 */
	private void handleSingleScore(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseSingleScore();
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesDataSynchronizer.updateScoreSummaryData();
		}
		else
			displayServerStatusMessage(resultID, "");

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof NotifyFragment)
			((NotifyFragment) shownFragment).showScoreDetailFromNotifyList();
	}

	/**
	 * The cloze images of the items are downloaded in the background; the page gets the items
	 * (92502) or only the wrong ones (92503) from the cache.
	 */
	private void handleTestItemInfoList(int resultID, int dataRequester) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesDataSynchronizer.parseTestItemInfoList(testItemExNo);
			if (iesDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS) {
				iesDataSynchronizer.updateTestItemInfoData();
				iesFileLoader.batchLoadResourceFile(new ArrayList<TestItemInfo>(iesDataSynchronizer.getTestItemResourceList()));
			}
		}
		else
			displayServerStatusMessage(resultID, "");

		List<TestItemInfo> testItemList = testItemInfoDAO.getTestItemInfoList(testItemExNo, dataRequester);

		Fragment shownFragment = getShownFragment();
		if (dataRequester == DATA_REQUESTER_TEST_ITEM && shownFragment instanceof ScoreDetailTestItemFragment)
			((ScoreDetailTestItemFragment) shownFragment).updateTestItemInfoList(testItemList);
		if (dataRequester == DATA_REQUESTER_ERROR_REMEDY && shownFragment instanceof ScoreDetailErrorRemedyFragment)
			((ScoreDetailErrorRemedyFragment) shownFragment).updateWrongTestItemInfoList(testItemList);
	}

	/**
	 * @param requestMessageID	51001 when the file was saved
	 * @param loadFileMode		92702 shows the file on the page that asked
	 * @param fileType			omr goes to the OMR page, the PDF types to the PDF or e-note page
	 */
	private void handleScoreFile(int requestMessageID, int loadFileMode, String fileType) {
		closeCommonProgressDialog();

		if (requestMessageID != MessageInterface.CONNECTION_SUCCESS) {
			displayHintMessage(com.velnedor.commonNetworkSystemResource.R.string.download_file_failure, Gravity.CENTER);
			CommonLogger.log(getClass().getSimpleName(), "Load " + fileType + " file fail with message id = " + requestMessageID);
			return;
		}

		if (loadFileMode != REAL_LOAD_FILE)
			return;

		Fragment shownFragment = getShownFragment();
		if (SCORE_FILE_TYPE_OMR.equals(fileType)) {
			if (shownFragment instanceof ScoreDetailOMRViewerFragment)
				((ScoreDetailOMRViewerFragment) shownFragment).showOMRFile();
		}
		else if (shownFragment instanceof ScoreDetailPDFViewerFragment)
			((ScoreDetailPDFViewerFragment) shownFragment).showDocumentFile();
		else if (shownFragment instanceof ENoteHomeFragment)
			((ENoteHomeFragment) shownFragment).showDocumentFile();
	}

	/**
	 * An accepted tag change is written into the cached test item too.
	 */
	private void handleTestItemTag(int resultID, String tagInfoString) {
		if (resultID != IES_RESULT_SUCCESS) {
			displayServerStatusMessage(resultID, "");
			return;
		}

		// exNo, itemIndex, tagType, tagValue
		int[] tagInfo = TestItemInfo.parseTagInfoToIntArray(tagInfoString);
		testItemInfoDAO.updateTag(tagInfo[0], tagInfo[1], tagInfo[2], tagInfo[3]);
	}

	private void handleOutlineList(int resultID) {
		if (resultID == IES_RESULT_SUCCESS) {
			iesFlipDataSynchronizer.parseOutlineList(outlineCourseNo);
			if (iesFlipDataSynchronizer.getMessageID() == IES_GET_DATA_SUCCESS)
				iesFlipDataSynchronizer.updateOutlineData();
		}
		else
			displayServerStatusMessage(resultID, "");

		outlineList = outlineDAO.getOutlineList(outlineCourseNo);

		Fragment shownFragment = getShownFragment();
		if (shownFragment instanceof FlippedClassHomeFragment)
			((FlippedClassHomeFragment) shownFragment).updateOutlineList();
		if (shownFragment instanceof FlippedClassOutlineFragment)
			((FlippedClassOutlineFragment) shownFragment).updateOutlineList();
	}

	/* ** Push registration ** */
	/**
	 * After login: unless push is turned off or the device is registered already, the user is
	 * asked whether to register it (or to install Google Play services when they are missing).
	 */
	private void checkPushRegistration() {
		if (PreferencesFragment.getNoGCMService(this) || PreferencesFragment.getRegisterDevice(this))
			return;

		if (GoogleAPIUtils.checkGooglePlayService(this, false)) {
			gcmPrompt = GCM_PROMPT_REGISTER;
			displayTwoButtonDialog(getString(com.velnedor.commonNetworkSystemResource.R.string.disable_gcm_title),
								   MSG_USER_CONFIRM_GCM, MSG_USER_CANCEL_GCM);
		}
		else {
			gcmPrompt = GCM_PROMPT_INSTALL;
			displayTwoButtonDialog(getString(com.velnedor.commonNetworkSystemResource.R.string.install_google_play_title),
								   MSG_USER_CONFIRM_GCM, MSG_USER_CANCEL_GCM);
		}
	}

	/**
	 * Confirm makes a registration token (87551) or opens the install page of Google Play
	 * services; cancel turns push off in the preferences.
	 */
	private void handleGCMPromptAnswer(boolean isConfirmed) {
		int prompt = gcmPrompt;
		gcmPrompt = GCM_PROMPT_NONE;

		if (!isConfirmed) {
			PreferencesFragment.setNoGCMService(this, true);
			return;
		}

		if (prompt == GCM_PROMPT_INSTALL)
			openMarketPage(GOOGLE_PLAY_SERVICES_PACKAGE);
		else
			new GCMRegistrationThread(this, getString(R.string.gcm_sender_id), mainThreadHandler, isDebugMode).start();
	}

	/**
	 * The token registers the device with the server (84915), or unregisters it while logging out
	 * (84916).
	 */
	private void handleRegistrationToken(int resultID, String token) {
		if (resultID == GCM_GET_REGISTRATION_TOKEN_SUCCESS && token != null && !token.equals("")) {
			deviceToken = token;
			if (isLogoutPending)
				iesDeviceRegistrator.unregisterDeviceForGCM(deviceToken);
			else
				iesDeviceRegistrator.registerDeviceForGCM(deviceToken);
		}
		else {
			CommonLogger.log(getClass().getSimpleName(), "No registration token, result = " + resultID);
			if (isLogoutPending)
				completeLogout();
			else
				displayHintMessage(com.velnedor.commonNetworkSystemResource.R.string.google_play_service_needed_hint, Gravity.CENTER);
		}
	}

	private void handleDeviceRegistration(int resultID) {
		if (resultID == IES_RESULT_SUCCESS)
			PreferencesFragment.setRegisterDevice(this, true);
		else
			displayServerStatusMessage(resultID, "");
	}

	private void handleDeviceUnregistration(int resultID) {
		if (resultID == IES_RESULT_SUCCESS)
			PreferencesFragment.setRegisterDevice(this, false);
		else
			CommonLogger.log(getClass().getSimpleName(), "Unregister device fail with message id = " + resultID);

		if (isLogoutPending)
			completeLogout();
	}


	/* ****************************************************** */
	/* ***                 Private methods                *** */
	/* ****************************************************** */
	/**
	 * With LOG_FILE on, the log goes to a file in the log path of the preferences.
	 */
	private void initializeLogger() {
		CommonLogger.defaultTag = getClass().getSimpleName();

		if (PreferencesFragment.getLogFile(this)) {
			String logPath = resolveStoragePath(PreferencesFragment.getLogPath(this));
			FileUtils.createFolder(logPath);
			CommonLogger.outputMode = CommonLogger.WRITE_LOGFILE;
			CommonLogger.openLogFile(logPath + LOG_FILE_NAME);
		}
		else
			CommonLogger.outputMode = CommonLogger.DEBUG_OUTPUT;
	}

	private void initializeTopBar() {
		topBarLayout = findViewById(R.id.barLay);
		logoView = findViewById(R.id.logoView);
		pageTitleText = (TextView) findViewById(R.id.pageTitleText);
		backBtn = findViewById(R.id.backBtn);
		toHomeBtn = findViewById(R.id.toHomeBtn);
		toNotifyBtn = findViewById(R.id.toNotifyBtn);
		toSettingBtn = findViewById(R.id.toSettingBtn);
		userNameText = (TextView) findViewById(R.id.userName);

		backBtn.setOnClickListener(topBarOnClickListener);
		toHomeBtn.setOnClickListener(topBarOnClickListener);
		toNotifyBtn.setOnClickListener(topBarOnClickListener);
		toSettingBtn.setOnClickListener(topBarOnClickListener);
	}

	/**
	 * Creates the IES client from the saved server settings, the synchronizers, the file loader
	 * and the saved logins. The cache database is opened at login.
	 */
	private void initializeDataLayer() {
		int httpTimeout = Integer.parseInt(PreferencesFragment.getHTTPTimeout(this));

		iesHTTPClient = new IESHTTPClient();
		iesHTTPClient.setDebugMode(isDebugMode);
		iesHTTPClient.setHeaderDebugMode(isDebugMode);
		iesHTTPClient.setRecordDebugMode(isDebugMode);
		iesHTTPClient.setConnectionTimeout(httpTimeout);
		iesHTTPClient.setReadTimeout(httpTimeout);
		iesHTTPClient.setConnectionConfig(HTTPS_PROTOCOL.equals(PreferencesFragment.getServerProtocol(this)) ? HTTPS_PROTOCOL : HTTP_PROTOCOL,
										  PreferencesFragment.getServerAddress(this),
										  PreferencesFragment.getServerPort(this));
		apiVersion = PreferencesFragment.getAPIVersion(this);
		iesHTTPClient.setAPIVersionString(apiVersion);

		iesFileLoader = new IESFileLoader(iesHTTPClient, mainThreadHandler, isDebugMode);
		iesDeviceRegistrator = new IESDeviceRegistrator(iesHTTPClient, mainThreadHandler, isDebugMode);
		createDataSynchronizers();

		userAuthInfoSynchronizer = new UserAuthInfoSynchronizer(this);
		userAuthInfoSynchronizer.setDebugMode(isDebugMode);
		userAuthInfoSynchronizer.loadAllUserAuthInfo();
		// The saved user fills the login screen; the login sets the user's folders and cache.
		userAuthInfoSynchronizer.setCurrentUserAuthInfo(PreferencesFragment.getLoginID(this));
	}

	/**
	 * The semester and course used last stay current until the login loads the server's.
	 */
	private void createDataSynchronizers() {
		iesDataSynchronizer = new IESDataSynchronizer(iesHTTPClient, mainThreadHandler, isDebugMode);
		iesDataSynchronizer.setDBSchemaDebugMode(isDebugMode);
		iesFlipDataSynchronizer = new IESFlipDataSynchronizer(iesHTTPClient, mainThreadHandler, isDebugMode);

		iesDataSynchronizer.setCurrentAcademicYear(PreferencesFragment.getCurrentYear(this));
		iesDataSynchronizer.setCurrentSemesterOrder(PreferencesFragment.getCurrentSorder(this));
		iesDataSynchronizer.setCurrentCourseNo(PreferencesFragment.getCurrentSemesterFirstCourseNo(this));
	}

	/**
	 * Opens the user's cache database with the synchronizer's DAOs, gives it to the flipped-class
	 * synchronizer and builds the DAOs the lists are read back with.
	 */
	private void createCacheDatabase(String loginID) {
		if (!iesDataSynchronizer.createCacheDBAndDAO(this, CACHE_DB_NAME_PREFIX + loginID + CacheDBInterface.DATABASE_NAME_EXTENSION, isDebugMode)) {
			CommonLogger.log(getClass().getSimpleName(), "Create cache database fail!");
			return;
		}

		SQLiteDatabase cacheDB = iesDataSynchronizer.getDbConnection();
		if (!iesFlipDataSynchronizer.createCacheDAO(cacheDB, isDebugMode))
			CommonLogger.log(getClass().getSimpleName(), "Create flipped class cache DAO fail!");

		userDAO = new UserDAO(cacheDB, isDebugMode);
		semesterDAO = new SemesterDAO(cacheDB, isDebugMode);
		courseDAO = new CourseDAO(cacheDB, isDebugMode);
		courseResourceDAO = new CourseResourceDAO(cacheDB, isDebugMode);
		noteDAO = new NoteDAO(cacheDB, isDebugMode);
		scoreDAO = new ScoreDAO(cacheDB, isDebugMode);
		testItemInfoDAO = new TestItemInfoDAO(cacheDB, isDebugMode);
		historyNotifyDAO = new HistoryNotifyDAO(cacheDB, isDebugMode);
		futureNotifyDAO = new FutureNotifyDAO(cacheDB, isDebugMode);
		outlineDAO = new OutlineDAO(cacheDB, isDebugMode);
	}

	/**
	 * The user's note, report, OMR and test-item folders under the user path of the preferences.
	 */
	private void setFileStoragePath(String loginID) {
		userPath = resolveStoragePath(PreferencesFragment.DEFAULT_USER_PATH) + loginID;
		notePath = userPath + PreferencesFragment.NOTE_PATH_SUFFIX;
		reportPath = userPath + PreferencesFragment.REPORT_PATH_SUFFIX;
		omrPath = userPath + PreferencesFragment.OMR_PATH_SUFFIX;
		testItemPath = userPath + PreferencesFragment.TESTITEM_PATH_SUFFIX;

		FileUtils.createFolder(notePath);
		FileUtils.createFolder(reportPath);
		FileUtils.createFolder(omrPath);
		FileUtils.createFolder(testItemPath);

		iesFileLoader.setFileStoragePath(notePath, reportPath, omrPath, testItemPath);
		iesDataSynchronizer.setTestItemPath(testItemPath);

		if (isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "User path = " + userPath);
	}

	/**
	 * "/sdcard" is the device's alias of the primary external storage; paths under it are put
	 * under that storage's real directory.
	 */
	private String resolveStoragePath(String path) {
		if (path != null && path.startsWith(SDCARD_PATH_ALIAS + URL_SECTION_SEPERATOR))
			return Environment.getExternalStorageDirectory().getAbsolutePath() + path.substring(SDCARD_PATH_ALIAS.length());

		return path;
	}

	/**
	 * Reads back what the login stored: the user, the semesters and the current courses.
	 */
	private void readBackInitialData() {
		userInfo = userDAO.get(iesHTTPClient.getMemberID());
		semesterList = semesterDAO.getAllData();

		String userName = (userInfo != null && !userInfo.getRealName().equals("")) ? userInfo.getRealName() : getLoginID();
		userNameText.setText(userName);

		readBackCourseList();
	}

	/**
	 * Reads the courses of the current semester back from the cache; the first one becomes the
	 * current course.
	 */
	private void readBackCourseList() {
		int academicYear = iesDataSynchronizer.getCurrentAcademicYear();
		int semesterOrder = iesDataSynchronizer.getCurrentSemesterOrder();

		courseList = courseDAO.getCourseList(academicYear, semesterOrder);

		int currentCourseNo = courseList.isEmpty() ? PreferencesFragment.DEFAULT_COURSE_NO : courseList.get(0).getCourseNo();
		iesDataSynchronizer.setCurrentCourseNo(currentCourseNo);

		PreferencesFragment.setCurrentYear(this, academicYear);
		PreferencesFragment.setCurrentSorder(this, semesterOrder);
		PreferencesFragment.setCurrentSemesterFirstCourseNo(this, currentCourseNo);

		courseListAdapter = createCourseListAdapter();
	}

	private CourseListAdapter createCourseListAdapter() {
		CourseListAdapter adapter = new CourseListAdapter(this, R.layout.course_list_item, courseList);
		adapter.setListItemFieldResourceID(R.id.courseNameItemText, R.id.courseNoHiddenItemText);

		return adapter;
	}

	private ArrayAdapter<String> createSpinnerAdapter(int arrayResID) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
																 android.R.layout.simple_spinner_item,
																 getResources().getStringArray(arrayResID));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return adapter;
	}

	private void loadOutlineList(int courseNo) {
		outlineCourseNo = courseNo;
		iesFlipDataSynchronizer.loadOutlineList(courseNo);
	}

	/**
	 * Clears the login: the session, the loaded lists and the pages, then the login screen.
	 */
	private void completeLogout() {
		isLogoutPending = false;
		isLogin = false;

		PreferencesFragment.setIsLogin(this, false);
		PreferencesFragment.setLoginToken(this, "");
		iesHTTPClient.setJwtTokenString("");
		iesDataSynchronizer.initializeData();
		iesFlipDataSynchronizer.initializeData();

		userInfo = null;
		currentScoreDetail = null;
		semesterList = new ArrayList<Semester>();
		historyNotifyList = new ArrayList<Notify>();
		futureNotifyList = new ArrayList<Notify>();
		courseResourceList = new ArrayList<CourseResource>();
		noteList = new ArrayList<Note>();
		scoreSummaryList = new ArrayList<Score>();
		outlineList = new ArrayList<Outline>();
		userNameText.setText("");

		CommonLogger.log(getClass().getSimpleName(), "Logout " + getLoginID());
		showLogin();
	}

	/* ** Pages ** */
	private Fragment getShownFragment() {
		return getFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/**
	 * Replaces the page in the container; with addToBackStack the replaced page comes back on
	 * backToPrevFragment.
	 */
	private void showFragment(Fragment fragment, String fragmentTrace, boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

		fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragmentTrace);
		if (addToBackStack)
			fragmentTransaction.addToBackStack(fragmentTrace);
		fragmentTransaction.commit();
	}

	/**
	 * Starts a new page history with the page as its first page.
	 */
	private void showFirstFragment(Fragment fragment, String fragmentTrace) {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		showFragment(fragment, fragmentTrace, false);
	}

	private void showLogin() {
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setDebugMode(isDebugMode);
		loginFragment.setCurrentAuthenticationConfig(userAuthInfoSynchronizer.getLoginID(),
													 userAuthInfoSynchronizer.getLoginPasswd());
		showFirstFragment(loginFragment, LOGIN_FRAGMENT);
	}

	private void showPreferences() {
		showFirstFragment(new PreferencesFragment(), CMD_SHOW_PREFERENCE);
		showHomeLogo();
		backBtn.setVisibility(View.INVISIBLE);
	}

	private void showHome() {
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.setDebugMode(isDebugMode);
		isShowDetailFromNotifyFragment = false;
		showFirstFragment(homeFragment, HOME_FRAGMENT);
	}

	private void showNotify() {
		NotifyFragment notifyFragment = new NotifyFragment();
		notifyFragment.setDebugMode(isDebugMode);
		// Forces the notify page to load the list from the server.
		notifyFragment.setNotifyUpdated(false);
		showFragment(notifyFragment, NOTIFY_FRAGMENT, true);
	}

	private void showSetting() {
		SettingFragment settingFragment = new SettingFragment();
		settingFragment.setDebugMode(isDebugMode);
		showFragment(settingFragment, SETTING_FRAGMENT, true);
	}

	private void showScoreDetailFragment(Fragment fragment, String fragmentTrace, Score score) {
		currentScoreDetail = score;
		showFragment(fragment, fragmentTrace, true);
	}

	/**
	 * The HiTeach note, other note and CloudAS pages share the PDF page. It stays on screen while
	 * the viewer is open; the viewer's result decides where to go next.
	 */
	private void showScoreDetailPDFViewer(Score score, String fragmentTrace) {
		ScoreDetailPDFViewerFragment pdfViewerFragment = new ScoreDetailPDFViewerFragment();
		pdfViewerFragment.setDebugMode(isDebugMode);
		pdfViewerFragment.setDownloadFolder(notePath, reportPath);
		pdfViewerFragment.setFragmentTrace(fragmentTrace);
		pdfViewerFragment.setScoreDetail(score);
		pdfViewerFragment.setPDFViewerReentrant(false);
		showScoreDetailFragment(pdfViewerFragment, fragmentTrace, score);
	}

	private boolean isScoreDetailTrace(String fragmentTrace) {
		return SCORE_DETAIL_STAT_GRAPHIC_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_TESTITEM_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_HITEACH_NOTE_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_OTHER_NOTE_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_OMR_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_FILM_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_CLOUDAS_FRAGMENT.equals(fragmentTrace)
				|| SCORE_DETAIL_REMEDY_FRAGMENT.equals(fragmentTrace);
	}

	private void followPDFViewerButton(int pressedButtonID) {
		switch (pressedButtonID) {
		case SCORE_MENU_BTN_STAT_GRAPHIC:
			showScoreRecordDetailStatGraphic(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_TESTITEM:
			showScoreRecordDetailTestItem(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_HITEACH_NOTE:
			showScoreRecordDetailHiTeachNote(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_OTHER_NOTE:
			showScoreRecordDetailOtherNote(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_OMR:
			showScoreRecordDetailOMR(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_CLOUDAS:
			showScoreRecordDetailCloudas(currentScoreDetail);
			break;
		case SCORE_MENU_BTN_REMEDY:
			showScoreRecordDetailErrorRemedy(currentScoreDetail);
			break;
		case TOP_BAR_BTN_SETTING:
			showSetting();
			break;
		case TOP_BAR_BTN_HOME:
			showHome();
			break;
		case TOP_BAR_BTN_NOTIFY:
			showNotify();
			break;
		case TOP_BAR_BTN_BACK:
		default:
			// The PDF page only stood for the viewer, so back leaves it too.
			if (getShownFragment() instanceof ScoreDetailPDFViewerFragment)
				backToPrevFragment();
			break;
		}
	}

	/* ** Messages ** */
	private void displayTwoButtonDialog(String title, int confirmMessageID, int cancelMessageID) {
		if (messageDialogHandler != null)
			messageDialogHandler.closeDialog();

		messageDialogHandler = new CommonMessageDialogHandler(COMMON_DIALOG_TYPE_TWO_BUTTON, mainThreadHandler,
															  confirmMessageID, cancelMessageID);
		messageDialogHandler.createDialog(this, title, getString(R.string.confirm_option), getString(R.string.cancel_option));
	}

	private void openMarketPage(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URL + packageName)));
		}
		catch (ActivityNotFoundException e) {
			CommonLogger.log(getClass().getSimpleName(), "No store to open for " + packageName);
			displayHintMessage(com.velnedor.commonNetworkSystemResource.R.string.google_play_service_needed_hint, Gravity.CENTER);
		}
	}

	private boolean isSupportedAPIVersion(String version) {
		return API_VERSION_10_VALUE.equals(version) || API_VERSION_11_VALUE.equals(version) || API_VERSION_12_VALUE.equals(version);
	}

	/**
	 * @return the commonNetworkSystemResource string that tells the status code to the user
	 */
	private int mapStatusCodeToMessageResID(int statusCode) {
		switch (statusCode) {
		case NO_NETWORK_SERVICE_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.unavailable_network_service;
		case MessageInterface.NO_WIFI_SERVICE_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.no_wifi_service_warning;
		case URL_FORMAT_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.url_format_error;
		case SERVER_ADDRESS_EMPTY:
			return com.velnedor.commonNetworkSystemResource.R.string.server_ip_empty;
		case HiTeachInterface.ROSTER_PASSWORD_BLANK:
			return com.velnedor.commonNetworkSystemResource.R.string.password_blank;
		case MessageInterface.CONNECTION_FAILURE:
		case MessageInterface.IO_EXCEPTION:
			return com.velnedor.commonNetworkSystemResource.R.string.connect_failure;
		case MessageInterface.CONNECT_EXCEPTION:
			return com.velnedor.commonNetworkSystemResource.R.string.connect_exception;
		case MessageInterface.CONNECT_REFUSE_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.connect_refuse_error;
		case MessageInterface.UNKNOWN_HOST_EXCEPTION:
			return com.velnedor.commonNetworkSystemResource.R.string.unknown_host_exception;
		case MessageInterface.SOCKET_EXCEPTION:
			return com.velnedor.commonNetworkSystemResource.R.string.Socket_error;
		case MessageInterface.SOCKET_TIMEOUT_EXCEPTION:
			return com.velnedor.commonNetworkSystemResource.R.string.connection_timeout;
		case JSONInterface.JSON_OBJ_PARSE_ERROR:
		case JSONInterface.JSON_ARRAY_PARSE_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.json_parse_error;
		case IES_LOGIN_ID_PWD_ERROR:
			return com.velnedor.commonNetworkSystemResource.R.string.password_error;
		case IES_LOGIN_FAIL:
			return com.velnedor.commonNetworkSystemResource.R.string.login_fail;
		case IES_RESULT_NOT_AUTHORIZED:
			return com.velnedor.commonNetworkSystemResource.R.string.relogin_for_invalid_token;
		case IES_RESULT_NEED_UPGRADE:
			return com.velnedor.commonNetworkSystemResource.R.string.need_upgrade_dueto_api_version_inconsistent_title;
		case IES_RESULT_FAIL:
		case IES_RESULT_ERROR_PARAM:
		case IES_RESULT_NOT_VALID_API:
		case IES_GET_DATA_FAIL:
		case IES_SEND_DATA_FAIL:
			return com.velnedor.commonNetworkSystemResource.R.string.update_fail;
		case DOWNLOAD_FILE_FAIL:
		case DOWNLOAD_FILE_PATH_INVALID:
			return com.velnedor.commonNetworkSystemResource.R.string.download_file_failure;
		default:
			return com.velnedor.commonNetworkSystemResource.R.string.system_error;
		}
	}

	/* ****************************************************** */
	/* ***            Event handler(Listeners)            *** */
	/* ****************************************************** */
	/**
	 * Top bar: back, home, notify and setting. Before login they lead to the login screen.
	 */
	private View.OnClickListener topBarOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewID = v.getId();

			if (viewID == R.id.backBtn) {
				backToPrevFragment();
				return;
			}

			if (!isLogin) {
				showLogin();
				return;
			}

			if (viewID == R.id.toHomeBtn)
				showHome();
			else if (viewID == R.id.toNotifyBtn)
				showNotify();
			else if (viewID == R.id.toSettingBtn)
				showSetting();
		}
	};
}
