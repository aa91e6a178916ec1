/*
 * Fetches school data from the IES web API, turns the JSON replies into model objects and writes
 * them into a local SQLite cache. Each request method starts a background thread that stores the
 * reply in resultJSONObject and posts a finish message to the main-thread Handler, with the HTTP
 * client's message id in arg1. A matching parse method then reads that stored reply, refills one
 * in-memory list and sets the messageID field to a success or failure code. The save and update
 * methods pass those lists to DAOs. The DAOs exist only after createCacheDBAndDAO has opened the
 * database, and closeDatabase drops them again.
 */
package com.velnedor.iesClient.dataSynchronizer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.velnedor.commonInterface.JSONInterface;
import com.velnedor.iesClient.dbCache.CacheDBHelper;
import com.velnedor.iesClient.dbCache.CourseDAO;
import com.velnedor.iesClient.dbCache.CourseResourceDAO;
import com.velnedor.iesClient.dbCache.ExerciseResourceDAO;
import com.velnedor.iesClient.dbCache.FutureNotifyDAO;
import com.velnedor.iesClient.dbCache.HistoryNotifyDAO;
import com.velnedor.iesClient.dbCache.NoteDAO;
import com.velnedor.iesClient.dbCache.ScoreDAO;
import com.velnedor.iesClient.dbCache.ScoreGroupDAO;
import com.velnedor.iesClient.dbCache.SemesterDAO;
import com.velnedor.iesClient.dbCache.TestItemInfoDAO;
import com.velnedor.iesClient.dbCache.UserDAO;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.iesClient.metadata.ExerciseResource;
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.iesClient.metadata.Qoption;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesClient.metadata.ScoreGroup;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesClient.metadata.UserAuthInfo;
import com.velnedor.iesClient.metadata.UserInfo;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements five interfaces, and no other fields or imports supply the message codes, result
 * codes, tag types and load flags used below, so they come from those interfaces.
 */
public class IESDataSynchronizer implements IESInterface, IESAPIKeyInterface, IESClientInterface, CommonNetworkInterface, JSONInterface {
    /**
     * Receives every finish message. Worker threads only obtain and send messages through it, so
     * the reaction to a reply runs on whatever thread owns this Handler's looper.
     */
    private Handler mainThreadHandler;
    /**
     * Performs each API call. Its getMessageID value is read right after each call and forwarded
     * as arg1 of the finish message, so that value belongs to the call just made.
     */
    private IESHTTPClient iesHTTPClient = null;
    /**
     * Holds the latest raw reply, overwritten by whichever request thread finishes last. Every
     * parse method and checkSubmitResult read this one field. A parse therefore has to run after
     * the finish message of its own request and before another request replaces the reply.
     * getResultJSONObject exposes the same object.
     */
    private JSONObject resultJSONObject = null;
    /**
     * Scratch cursor shared by all parse methods. getScoreFromJSONObject takes its row from this
     * field rather than from a parameter, so callers must point it at the row first. The nested
     * list parsers declare locals of the same name, so they do not disturb the outer loop's row.
     */
    private JSONObject dataJSONObject = null;
    private JSONArray dataJSONArray = null;
    /**
     * Reused for each nested date block, such as send_dt or create_dt. It is reassigned before
     * each null check, so a missing date block only means those date setters are not called for
     * that model.
     */
    private JSONObject dateJSONObject = null;
    /**
     * Loop bound for the top-level parse loops. The nested parsers use a local of the same name,
     * so parsing score groups or options inside a row cannot change how far the outer loop runs.
     */
    private int dataJSONArrayLength = 0;
    private UserInfo userInfo = null;
    /**
     * The current* fields hold the model object filled in the present loop pass. Each one is
     * replaced by a new instance per row, so no list holds the same object for two rows.
     */
    private Notify currentNotify = null;
    private Semester currentSemester = null;
    private Course currentCourse = null;
    private CourseResource currentCourseResource = null;
    private Note currentNote = null;
    private Score currentScore = null;
    private ScoreGroup currentScoreGroup = null;
    private ExerciseResource currentScoreFilmItem = null;
    private TestItemInfo currentTestItemInfo = null;
    private Qoption currentQoption = null;
    /**
     * Lists refilled by the parse methods and read by the save and update methods. Each parse
     * clears its own list first, so a failed or empty reply leaves the list empty instead of
     * holding the previous reply.
     */
    private List<Notify> historyNotifyList = null;
    private List<Notify> futureNotifyList = null;
    private List<Semester> semesterList = null;
    private List<Course> courseList = null;
    private List<CourseResource> courseResourceList = null;
    private List<Note> noteList = null;
    private List<Score> scoreList = null;
    /**
     * scoreGroupList, scoreFilmList and optionList are replaced with a fresh ArrayList on every
     * nested parse and handed to the owning Score or TestItemInfo. After a parse, these fields
     * point only at the last row's list.
     */
    private List<ScoreGroup> scoreGroupList = null;
    private List<ExerciseResource> scoreFilmList = null;
    private List<TestItemInfo> testItemInfoList = null;
    private List<TestItemInfo> testItemResourceList = null;
    private List<Qoption> optionList = null;
    /**
     * One DAO per cached table, created by createCacheDBAndDAO and set back to null by
     * closeDatabase. Score groups and exercise resources have no DAO field here and are only
     * counted through static calls.
     */
    private UserDAO userDAO = null;
    private HistoryNotifyDAO historyNotifyDAO = null;
    private FutureNotifyDAO futureNotifyDAO = null;
    private SemesterDAO semesterDAO = null;
    private CourseDAO courseDAO = null;
    private CourseResourceDAO courseResourceDAO = null;
    private NoteDAO noteDAO = null;
    private ScoreDAO scoreDAO = null;
    private TestItemInfoDAO testItemInfoDAO = null;
    /**
     * Connection returned by CacheDBHelper. closeDatabase closes it but keeps the reference, so
     * getDbConnection can hand out a closed database after that.
     */
    private SQLiteDatabase db;
    private UserAuthInfo currentUserAuthInfo = null;
    /**
     * Flag of the notify row being parsed. Any value other than exactly future, including a
     * missing flag, sends the row to the history list.
     */
    private String currentFlag = "";
    /**
     * Folder prefix for downloaded test item files. parseTestItemInfoList appends the exercise
     * number directly, so the prefix needs its own trailing separator. With this default and
     * exercise 57, the checked path is /sdcard/57; a prefix of /data would give /data57.
     */
    private String testItemPath = "/sdcard/";
    /**
     * Outcome code of the last parse, cache creation or submit check, read through getMessageID.
     * The request threads use a local of the same name for the HTTP client's code, and that local
     * never touches this field.
     */
    private int messageID;
    /**
     * Year used by loadCurrentCourseList and parseCurrentCourseList together with the semester
     * order below. parseSemesterList overwrites both from the row marked current; otherwise the
     * setters or these initial values apply.
     */
    private int currentAcademicYear = DEFAULT_ACADEMIC_YEAR;
    private int currentSemesterOrder = 0;
    private int currentCourseNo;
    private boolean isDebugMode = false;
    private boolean dbSchemaDebugMode = false;

    /**
     * Builds the UserInfo and the nine refillable lists up front, so parse calls and
     * initializeData never meet a null list unless cleanResources has run. The Handler must belong
     * to the thread that should react to the finish messages. The nested score group, film and
     * option lists are not made here; they are created per row during parsing.
     */
    public IESDataSynchronizer(IESHTTPClient iesHTTPClient, Handler mainThreadHandler, boolean isDebugMode) {
        this.iesHTTPClient = iesHTTPClient;
        this.mainThreadHandler = mainThreadHandler;
        this.isDebugMode = isDebugMode;
        userInfo = new UserInfo();
        historyNotifyList = new ArrayList<Notify>();
        futureNotifyList = new ArrayList<Notify>();
        semesterList = new ArrayList<Semester>();
        courseList = new ArrayList<Course>();
        courseResourceList = new ArrayList<CourseResource>();
        noteList = new ArrayList<Note>();
        scoreList = new ArrayList<Score>();
        testItemInfoList = new ArrayList<TestItemInfo>();
        testItemResourceList = new ArrayList<TestItemInfo>();
    }

    /**
     * Empties the cached user data and every list without touching the DAOs, the open database,
     * the auth info or the current year, semester and course numbers. It relies on the lists
     * created by the constructor, so it cannot be called after cleanResources.
     */
    public void initializeData() {
        userInfo.clear();
        historyNotifyList.clear();
        futureNotifyList.clear();
        semesterList.clear();
        courseList.clear();
        courseResourceList.clear();
        noteList.clear();
        scoreList.clear();
        testItemInfoList.clear();
        testItemResourceList.clear();
    }

    public void setDBSchemaDebugMode(boolean dbSchemaDebugMode) {
        this.dbSchemaDebugMode = dbSchemaDebugMode;
    }

    public void setCurrentUserAuthInfo(UserAuthInfo currentUserAuthInfo) {
        this.currentUserAuthInfo = currentUserAuthInfo;
    }

    public void setCurrentAcademicYear(int currentAcademicYear) {
        this.currentAcademicYear = currentAcademicYear;
    }

    public void setCurrentSemesterOrder(int currentSemesterOrder) {
        this.currentSemesterOrder = currentSemesterOrder;
    }

    public void setCurrentCourseNo(int currentCourseNo) {
        this.currentCourseNo = currentCourseNo;
    }

    public void setTestItemPath(String testItemPath) {
        this.testItemPath = testItemPath;
    }

    public JSONObject getResultJSONObject() {
        return resultJSONObject;
    }

    public int getMessageID() {
        return messageID;
    }

    public SQLiteDatabase getDbConnection() {
        return db;
    }

    /**
     * Opens or creates the cache database and builds the DAOs on it. messageID starts as the
     * failure code and turns to success only if the returned connection reports itself open. A
     * closed handle returns false and leaves the DAO fields as they were. The isDebugMode
     * parameter shadows the field and only controls DAO logging; the two notify DAOs always get
     * false.
     */
    public boolean createCacheDBAndDAO(Context myContext, String dbName, boolean isDebugMode) {
        boolean result = false;
        messageID = CREATE_CACHE_DB_FAIL;
        // dbSchemaDebugMode reaches CacheDBHelper only if setDBSchemaDebugMode was called before
        // this method.
        db = CacheDBHelper.getDatabase(myContext, dbName, dbSchemaDebugMode);
        // isOpen is the only success test. Each DAO built below keeps this connection until
        // closeDatabase nulls the DAO fields.
        if (db.isOpen()) {
            // DAOs are built only once per open database. A later call keeps the existing DAOs
            // until closeDatabase releases them.
            if (userDAO == null)
                userDAO = new UserDAO(db, isDebugMode);
            if (historyNotifyDAO == null)
                historyNotifyDAO = new HistoryNotifyDAO(db, false);
            if (futureNotifyDAO == null)
                futureNotifyDAO = new FutureNotifyDAO(db, false);
            if (semesterDAO == null)
                semesterDAO = new SemesterDAO(db, isDebugMode);
            if (courseDAO == null)
                courseDAO = new CourseDAO(db, isDebugMode);
            if (courseResourceDAO == null)
                courseResourceDAO = new CourseResourceDAO(db, isDebugMode);
            if (noteDAO == null)
                noteDAO = new NoteDAO(db, isDebugMode);
            if (scoreDAO == null)
                scoreDAO = new ScoreDAO(db, isDebugMode);
            if (testItemInfoDAO == null)
                testItemInfoDAO = new TestItemInfoDAO(db, isDebugMode);
            result = true;
            messageID = CREATE_CACHE_DB_SUCCESS;
            CommonLogger.log(this.getClass().getSimpleName(), "Open database " + dbName + " success!");
        } else
            CommonLogger.log(this.getClass().getSimpleName(), "Open database " + dbName + " fail!");
        return result;
    }

    /**
     * Asks for the status of the given API version on a new thread, appending the string as-is
     * after version=. The finish message carries the HTTP client's code in arg1 and 0 in arg2, and
     * the receiver finds the reply in resultJSONObject.
     */
    public void requestAPIVersionStatus(final String requestAPIVersion) {
        // Each call starts its own thread and calls are not queued, so the replies of two requests
        // may arrive in either order.
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                parameterList.append("version");
                parameterList.append("=");
                parameterList.append(requestAPIVersion);
                // The shared field is written before the message is sent. The receiver of the
                // finish message therefore sees this reply, unless another request thread has
                // written after it.
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_core/version_status", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                // obtainMessage takes a Message from the Handler's pool. sendMessage then queues
                // it for the Handler's thread, so this worker thread never runs the reply handling
                // itself.
                Message msg = mainThreadHandler.obtainMessage(MSG_REQUEST_API_STATUS_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request API version status");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request API version status finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Asks for the API version with no parameters. The reply follows the same thread, shared field
     * and finish message pattern as the other requests.
     */
    public void queryAPIVersion() {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_core/version", "");
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_QUERY_API_VERSION_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Query API version");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Query API version finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches the signed-in user's record. parseUserInfo later checks its login_id against the
     * stored auth info before using any of it.
     */
    public void loadUserInfo() {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_user/user", "");
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_USER_INFO_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request user API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request user API finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches history and future notifies in one reply. parseNotifyList splits them by their flag.
     */
    public void loadNotifyList() {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_notify/notifys", "");
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_NOTIFY_INFO_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request notify API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request notify finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches all semesters. Parsing this reply is what sets the current year and semester order
     * that loadCurrentCourseList later sends.
     */
    public void loadSemesterList() {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_school/semesterinfos", "");
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_SEMESTER_INFO_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request semesterinfos API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request semesterinfos finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches courses, filtered only when both filters are valid: a positive year and sorder 0 or
     * 1. With year 3 and sorder 1, the query is academic_year=3&sorder=1. With sorder 2 or year 0,
     * no filter is sent at all.
     */
    public void loadCourseList(final int academicYear, final int sorder, final boolean chainLoad) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (academicYear > 0 && (sorder == 0 || sorder == 1)) {
                    parameterList.append("academic_year");
                    parameterList.append("=");
                    parameterList.append(academicYear);
                    parameterList.append("&");
                    parameterList.append("sorder");
                    parameterList.append("=");
                    parameterList.append(sorder);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_course/courses", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                // arg2 is CHAIN_LOAD or SINGLE_LOAD depending on chainLoad, so the receiver of the
                // same message id can tell a chained course load from a single one.
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_COURSES_FINISH, messageID, chainLoad? CHAIN_LOAD : SINGLE_LOAD);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request courses API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request courses finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Loads courses for the stored year and semester order, always marked as a chained load.
     * parseCurrentCourseList reads the same stored pair, so neither value should change between
     * the two calls; otherwise the parsed courses are stamped with a different semester than the
     * one requested.
     */
    public void loadCurrentCourseList() {
        loadCourseList(currentAcademicYear, currentSemesterOrder, true);
    }

    /**
     * Fetches the resources of one course. courseNo 0 sends no course_no filter. The reply rows
     * are stamped with a course number only in parseCourseResourceList, so the same number must be
     * passed there.
     */
    public void loadCourseResourceList(final int courseNo) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (courseNo != 0) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_course/course_resources", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_COURSE_RESOURCES_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request course_resources API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request course_resources finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches the exercise notes of a course. As with resources, 0 sends no filter, and the course
     * number is stamped on the rows only at parse time.
     */
    public void loadNoteList(final int courseNo) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (courseNo != 0) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_exercise/notes", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_NOTES_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request notes API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request notes finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches score summaries. Here courseNo -1, not 0, means no course filter, and a null or
     * empty exType or sortType is left out. For course 12, type A and an empty sort, the query is
     * course_no=12&extype=A.
     */
    public void loadScoreList(final int courseNo, final String exType, final String sortType) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (courseNo != -1) {
                    parameterList.append("course_no");
                    parameterList.append("=");
                    parameterList.append(courseNo);
                }
                if (exType != null && !exType.equals("")) {
                    parameterList.append("&");
                    parameterList.append("extype");
                    parameterList.append("=");
                    parameterList.append(exType);
                }
                if (sortType != null && !sortType.equals("")) {
                    parameterList.append("&");
                    parameterList.append("sort_type");
                    parameterList.append("=");
                    parameterList.append(sortType);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_exercise/scores", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_SCORES_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request scores API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request scores finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches one exercise's score; exNo 0 sends no ex_no parameter. The reply's data is a single
     * object, which parseSingleScore reads.
     */
    public void loadSingleScore(final int exNo) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (exNo != 0) {
                    parameterList.append("ex_no");
                    parameterList.append("=");
                    parameterList.append(exNo);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_exercise/score", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_SCORE_FINISH, messageID, 0);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request score API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request score finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fetches the per-item info of one exercise. dataRequester is passed back unchanged as arg2,
     * so the receiver can tell which caller asked for this reply.
     */
    public void loadTestItemInfoList(final int exNo, final int dataRequester) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (exNo != 0) {
                    parameterList.append("ex_no");
                    parameterList.append("=");
                    parameterList.append(exNo);
                }
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("GET", "/api_exercise/testiteminfos", parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                Message msg = mainThreadHandler.obtainMessage(MSG_GET_TESTITEMINFO_FINISH, messageID, dataRequester);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", "Request testiteminfos API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Request testiteminfos finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Sends a PUT that sets or clears a tag on one test item. tagType picks both the endpoint and
     * the parameter name: TAG_TYPE_MAJOR uses major_tag, and any other value uses know_tag. exNo
     * 0, itemIndex -1 or a tagValue other than 0 or 1 each drop that parameter.
     */
    public void putWrongTestItemTag(final int exNo, final int itemIndex, final int tagType, final int tagValue) {
        new Thread() {
            public void run() {
                CommonLogger.startTimeLog();
                StringBuffer parameterList = new StringBuffer("");
                if (exNo != 0) {
                    parameterList.append("ex_no");
                    parameterList.append("=");
                    parameterList.append(exNo);
                }
                if (itemIndex != -1) {
                    parameterList.append("&");
                    parameterList.append("item_index");
                    parameterList.append("=");
                    parameterList.append(itemIndex);
                }
                // For exercise 40, item 5, the major tag type and value 1, the parameter string is
                // ex_no=40&item_index=5&major_tag=1, sent to /api_exercise/major_tag.
                if (tagValue == 1 || tagValue == 0) {
                    parameterList.append("&");
                    parameterList.append(tagType == TAG_TYPE_MAJOR? "major_tag" : "know_tag");
                    parameterList.append("=");
                    parameterList.append(tagValue);
                }
                String tagURL = tagType == TAG_TYPE_MAJOR? "/api_exercise/major_tag" : "/api_exercise/know_tag";
                resultJSONObject = iesHTTPClient.getAPIResultJSONObject("PUT", tagURL, parameterList.toString());
                int messageID = iesHTTPClient.getMessageID();
                // The summary string is built from the arguments, not from the reply, so it is the
                // same whether the PUT succeeded or failed.
                String tagInfoString = TestItemInfo.getTagInfoString(exNo, itemIndex, tagType, tagValue);
                // This finish message also carries the tag type in arg2 and the summary string in
                // obj, so the receiver knows which tag was changed without reading the reply.
                Message msg = mainThreadHandler.obtainMessage(MSG_PUT_TESTITEM_TAG_FINISH, messageID, tagType, tagInfoString);
                mainThreadHandler.sendMessage(msg);
                CommonLogger.endTimeLog("IESDataSynchronizer", tagType == TAG_TYPE_MAJOR? "Put major tag API" : "Put know tag API");
                if (isDebugMode)
                    CommonLogger.log("IESDataSynchronizer", "Put testItem tag finish with message id = " + messageID);
            }
        }.start();
    }

    /**
     * Fills userInfo only when result is success, data is an object and its login_id equals the
     * stored auth login ID. setCurrentUserAuthInfo must have been called first, because that ID is
     * read as soon as data is present. Every other path leaves userInfo cleared and messageID at
     * the failure code.
     */
    public void parseUserInfo() {
        userInfo.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONObject = resultJSONObject.optJSONObject("data");
                if (dataJSONObject != null) {
                    if (dataJSONObject.optString("login_id").equals(currentUserAuthInfo.getLoginID())) {
                        // The member ID comes from the auth info, not from the reply, and the
                        // reply's login_id is only compared, never stored.
                        userInfo.setMemberID(currentUserAuthInfo.getMemberID());
                        userInfo.setRealName(dataJSONObject.optString("real_name"));
                        userInfo.setEmail(dataJSONObject.optString("email"));
                        userInfo.setParentName(dataJSONObject.optString("parent_name"));
                        userInfo.setParentEmail(dataJSONObject.optString("parent_email"));
                        if (isDebugMode)
                            CommonLogger.log(this.getClass().getSimpleName(), "User info = " + userInfo.toString());
                        messageID = IES_GET_DATA_SUCCESS;
                    } else
                        CommonLogger.log(this.getClass().getSimpleName(), "Login ID mismatch, no parse user info!");
                }
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get user info fail!");
        }
    }

    /**
     * Turns the notify reply into a future list and a history list. Entries that are not JSON
     * objects are skipped, and each of the four date blocks is copied only when present. A missing
     * data array returns early with the failure code. Otherwise messageID becomes success after
     * the loop, even if every entry was skipped.
     */
    public void parseNotifyList() {
        historyNotifyList.clear();
        futureNotifyList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of notify list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentNotify = new Notify();
                    currentNotify.setNotifyID(dataJSONObject.optInt("notify_id"));
                    currentNotify.setNotifyType(dataJSONObject.optString("notify_type"));
                    dateJSONObject = dataJSONObject.optJSONObject("send_dt");
                    if (dateJSONObject != null) {
                        currentNotify.setSendDTDate(dateJSONObject.optString("date"));
                        currentNotify.setSendDTTimeZone(dateJSONObject.optString("timezone"));
                        currentNotify.setSendDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    dateJSONObject = dataJSONObject.optJSONObject("created_dt");
                    if (dateJSONObject != null) {
                        currentNotify.setCreatedDTDate(dateJSONObject.optString("date"));
                        currentNotify.setCreatedDTTimeZone(dateJSONObject.optString("timezone"));
                        currentNotify.setCreatedDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    currentNotify.setCourseNo(dataJSONObject.optInt("course_no"));
                    currentNotify.setCourseName(dataJSONObject.optString("course_name"));
                    currentNotify.setContent(dataJSONObject.optString("content"));
                    currentNotify.setSenderName(dataJSONObject.optString("sender_name"));
                    currentNotify.setFileName(dataJSONObject.optString("file_name"));
                    dateJSONObject = dataJSONObject.optJSONObject("dead_line_dt");
                    if (dateJSONObject != null) {
                        currentNotify.setDeadLineDTDate(dateJSONObject.optString("date"));
                        currentNotify.setDeadLineDTTimeZone(dateJSONObject.optString("timezone"));
                        currentNotify.setDeadLineDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    currentNotify.setEventName(dataJSONObject.optString("event_name"));
                    currentNotify.setHomeworkTitle(dataJSONObject.optString("homework_title"));
                    dateJSONObject = dataJSONObject.optJSONObject("end_dt");
                    if (dateJSONObject != null) {
                        currentNotify.setEndDTDate(dateJSONObject.optString("date"));
                        currentNotify.setEndDTTimeZone(dateJSONObject.optString("timezone"));
                        currentNotify.setEndDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    currentNotify.setExNo(dataJSONObject.optInt("ex_no"));
                    currentNotify.setExName(dataJSONObject.optString("ex_name"));
                    currentNotify.setExHasNote(dataJSONObject.optString("ex_has_note"));
                    currentNotify.setMyHasOMR(dataJSONObject.optString("my_has_omr"));
                    currentNotify.setRid(dataJSONObject.optInt("rid"));
                    currentNotify.setRname(dataJSONObject.optString("rname"));
                    currentFlag = dataJSONObject.optString("flag");
                    currentNotify.setFlag(currentFlag);
                    // The comparison is exact and case-sensitive, so a flag of Future also goes to
                    // the history list.
                    if (currentFlag.equals("future"))
                        futureNotifyList.add(currentNotify);
                    else
                        historyNotifyList.add(currentNotify);
                }
                // Success is set only after the whole array is read, so an exception thrown by a
                // model setter would leave the failure code in place.
                messageID = IES_GET_DATA_SUCCESS;
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of history notify = " + historyNotifyList.size());
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of future notify = " + futureNotifyList.size());
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get notify list fail!");
        }
    }

    /**
     * Rebuilds the semester list and, along the way, moves the current year and order to each row
     * whose is_current is exactly T. If several rows carry T, the last one wins; if none does, the
     * earlier values stay.
     */
    public void parseSemesterList() {
        semesterList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of semester list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentSemester = new Semester();
                    currentSemester.setAcademicYear(dataJSONObject.optInt("academic_year"));
                    currentSemester.setSorder(dataJSONObject.optInt("sorder"));
                    currentSemester.setIsCurrent(dataJSONObject.optString("is_current"));
                    if (currentSemester.getIsCurrent().equals("T")) {
                        currentAcademicYear = currentSemester.getAcademicYear();
                        currentSemesterOrder = currentSemester.getSorder();
                    }
                    semesterList.add(currentSemester);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get semester list fail!");
        }
    }

    /**
     * Builds course rows and stamps each with the year and order passed in, because these reply
     * rows are not read for any semester fields. These should be the values the request used;
     * otherwise the cached courses end up under the wrong semester.
     */
    public void parseCourseList(final int academicYear, final int sorder) {
        courseList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of course list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentCourse = new Course();
                    currentCourse.setAcademicYear(academicYear);
                    currentCourse.setSorder(sorder);
                    currentCourse.setCourseNo(dataJSONObject.optInt("course_no"));
                    currentCourse.setCourseName(dataJSONObject.optString("course_name"));
                    currentCourse.setStudentCount(dataJSONObject.optInt("student_count"));
                    courseList.add(currentCourse);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get course list fail!");
        }
    }

    public void parseCurrentCourseList() {
        parseCourseList(currentAcademicYear, currentSemesterOrder);
    }

    /**
     * Builds resource rows with the same shape as the other list parsers. Each row gets the given
     * courseNo, its rid and rname, and the optional create_dt block.
     */
    public void parseCourseResourceList(final int courseNo) {
        courseResourceList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of course resource list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentCourseResource = new CourseResource();
                    currentCourseResource.setCourseNo(courseNo);
                    currentCourseResource.setRid(dataJSONObject.optInt("rid"));
                    currentCourseResource.setRname(dataJSONObject.optString("rname"));
                    dateJSONObject = dataJSONObject.optJSONObject("create_dt");
                    if (dateJSONObject != null) {
                        currentCourseResource.setCreateDTDate(dateJSONObject.optString("date"));
                        currentCourseResource.setCreateDTTimeZone(dateJSONObject.optString("timezone"));
                        currentCourseResource.setCreateDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    currentCourseResource.setOwnerName(dataJSONObject.optString("owner_name"));
                    currentCourseResource.setCategory(dataJSONObject.optString("category"));
                    currentCourseResource.setDesc(dataJSONObject.optString("desc"));
                    currentCourseResource.setViewCount(dataJSONObject.optInt("view_count"));
                    currentCourseResource.setThumbnail(dataJSONObject.optString("thumbnail"));
                    courseResourceList.add(currentCourseResource);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get course resource list fail!");
        }
    }

    public void parseNoteList(final int courseNo) {
        noteList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of note list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentNote = new Note();
                    currentNote.setCourseNo(courseNo);
                    // In this reply the exercise keys are exno, extype and exname without an
                    // underscore, while the note file name uses ex_note_name.
                    currentNote.setExNo(dataJSONObject.optInt("exno"));
                    currentNote.setTeacherName(dataJSONObject.optString("teacher_name"));
                    currentNote.setExType(dataJSONObject.optString("extype"));
                    currentNote.setExName(dataJSONObject.optString("exname"));
                    dateJSONObject = dataJSONObject.optJSONObject("create_dt");
                    if (dateJSONObject != null) {
                        currentNote.setCreateDTDate(dateJSONObject.optString("date"));
                        currentNote.setCreateDTTimeZone(dateJSONObject.optString("timezone"));
                        currentNote.setCreateDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
                    }
                    currentNote.setExNoteName(dataJSONObject.optString("ex_note_name"));
                    noteList.add(currentNote);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get note list fail!");
        }
    }

    /**
     * Parses score summaries through getScoreFromJSONObject. That method reads the row from
     * dataJSONObject, so the assignment at the top of the loop is what feeds it.
     */
    public void parseScoreList(final int courseNo) {
        scoreList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of score list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    // getScoreFromJSONObject leaves its result in currentScore, so the score has
                    // to be added here before the next row replaces it.
                    getScoreFromJSONObject();
                    scoreList.add(currentScore);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get score list fail!");
        }
    }

    /**
     * Reads a reply whose data is one object and leaves at most one Score in scoreList. Unlike the
     * list parsers, a success reply without a data object still sets the success code, which gives
     * an empty list together with success.
     */
    public void parseSingleScore() {
        scoreList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONObject = resultJSONObject.optJSONObject("data");
                if (dataJSONObject != null) {
                    getScoreFromJSONObject();
                    scoreList.add(currentScore);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get single score fail!");
        }
    }

    /**
     * Builds currentScore from the row in dataJSONObject, including two optional date blocks and
     * two nested arrays. optDouble yields NaN when a key is missing or not numeric, while optInt
     * yields 0. A missing total or average therefore shows up as NaN, not zero.
     */
    private void getScoreFromJSONObject() {
        currentScore = new Score();
        currentScore.setCourseNo(dataJSONObject.optInt("course_no"));
        currentScore.setExNo(dataJSONObject.optInt("exno"));
        currentScore.setCourseName(dataJSONObject.optString("course_name"));
        currentScore.setExName(dataJSONObject.optString("exname"));
        currentScore.setExType(dataJSONObject.optString("extype"));
        currentScore.setQuesCount(dataJSONObject.optInt("ques_count"));
        currentScore.setStuCount(dataJSONObject.optInt("stu_count"));
        currentScore.setTotalScore(dataJSONObject.optDouble("total_score"));
        currentScore.setAvgScore(dataJSONObject.optDouble("avg_score"));
        currentScore.setTrueCount(dataJSONObject.optDouble("true_count"));
        currentScore.setTrueRate(dataJSONObject.optDouble("true_rate"));
        dateJSONObject = dataJSONObject.optJSONObject("create_dt");
        if (dateJSONObject != null) {
            currentScore.setCreateDTDate(dateJSONObject.optString("date"));
            currentScore.setCreateDTTimeZone(dateJSONObject.optString("timezone"));
            currentScore.setCreateDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
        }
        currentScore.setMyHasComplete(dataJSONObject.optString("my_has_complete"));
        dateJSONObject = dataJSONObject.optJSONObject("complete_dt");
        if (dateJSONObject != null) {
            currentScore.setCompleteDTDate(dateJSONObject.optString("date"));
            currentScore.setCompleteDTTimeZone(dateJSONObject.optString("timezone"));
            currentScore.setCompleteDTTimeZoneType(dateJSONObject.optInt("timezone_type"));
        }
        currentScore.setMyAnsCount(dataJSONObject.optInt("my_ans_count"));
        currentScore.setMyTrueCount(dataJSONObject.optInt("my_true_count"));
        currentScore.setMyTrueRate(dataJSONObject.optDouble("my_true_rate"));
        currentScore.setMyScore(dataJSONObject.optDouble("my_score"));
        currentScore.setMyHasCloudas(dataJSONObject.optString("my_has_cloudas"));
        currentScore.setExHasNote(dataJSONObject.optString("ex_has_note"));
        currentScore.setMyHasOMR(dataJSONObject.optString("my_has_omr"));
        currentScore.setExNoteName(dataJSONObject.optString("ex_note_name"));
        currentScore.setMyOMRName(dataJSONObject.optString("my_omr_name"));
        // getExNo is read after setExNo above, so the score groups and film entries carry the
        // exercise number of this same row.
        currentScore.setScoreGroupList(parseScoreGroupList(currentScore.getExNo(), dataJSONObject.optJSONArray("score_group")));
        currentScore.setScoreFilmList(parseScoreFilmList(currentScore.getExNo(), dataJSONObject.optJSONArray("movie_list")));
    }

    /**
     * Builds the score groups of one exercise. A null array yields an empty list, never null. IDs
     * are counted per call from 0 and only for object entries, so an array of object, non-object,
     * object gives IDs 0 and 1.
     */
    private List<ScoreGroup> parseScoreGroupList(final int exNo, JSONArray dataJSONArray) {
        scoreGroupList = new ArrayList<ScoreGroup>();
        if (dataJSONArray != null) {
            int recordCount = 0;
            int dataJSONArrayLength = dataJSONArray.length();
            if (isDebugMode)
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of score group list = " + dataJSONArrayLength);
            for (int i = 0; i < dataJSONArrayLength; i++) {
                JSONObject dataJSONObject = dataJSONArray.optJSONObject(i);
                if (dataJSONObject == null) continue;
                currentScoreGroup = new ScoreGroup();
                currentScoreGroup.setExNo(exNo);
                currentScoreGroup.setScoreGroupID(recordCount++);
                currentScoreGroup.setScore(dataJSONObject.optDouble("score"));
                currentScoreGroup.setMemberCount(dataJSONObject.optInt("member_count"));
                scoreGroupList.add(currentScoreGroup);
            }
        }
        return scoreGroupList;
    }

    /**
     * Builds the movie_list entries of one exercise, each holding rid and rname. Like the group
     * parser, it returns an empty list for a missing array and skips entries that are not objects.
     */
    private List<ExerciseResource> parseScoreFilmList(final int exNo, JSONArray dataJSONArray) {
        scoreFilmList = new ArrayList<ExerciseResource>();
        if (dataJSONArray != null) {
            int dataJSONArrayLength = dataJSONArray.length();
            if (isDebugMode)
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of score film list = " + dataJSONArrayLength);
            for (int i = 0; i < dataJSONArrayLength; i++) {
                JSONObject dataJSONObject = dataJSONArray.optJSONObject(i);
                if (dataJSONObject == null) continue;
                currentScoreFilmItem = new ExerciseResource();
                currentScoreFilmItem.setExNo(exNo);
                currentScoreFilmItem.setRid(dataJSONObject.optInt("rid"));
                currentScoreFilmItem.setRname(dataJSONObject.optString("rname"));
                scoreFilmList.add(currentScoreFilmItem);
            }
        }
        return scoreFilmList;
    }

    /**
     * Fills testItemInfoList with every item of exercise exNo. testItemResourceList gets only the
     * qtype 3 items, and only while nothing exists yet at testItemPath plus exNo. Both lists hold
     * the same objects, so a change made through one shows in the other. A missing data array
     * returns with the failure code after both lists were cleared.
     */
    public void parseTestItemInfoList(final int exNo) {
        testItemInfoList.clear();
        testItemResourceList.clear();
        messageID = IES_GET_DATA_FAIL;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                dataJSONArray = resultJSONObject.optJSONArray("data");
                boolean isTestItemResourceFileDownloaded = false;
                StringBuffer filePath = new StringBuffer("");
                filePath.append(testItemPath);
                filePath.append(exNo);
                // The file check runs once per reply, before the loop, so every row sees the same
                // answer. File.exists is true for a file or a folder, so either one counts as
                // already downloaded.
                if ((new File(filePath.toString())).exists())
                    isTestItemResourceFileDownloaded = true;
                if (dataJSONArray == null) return;
                dataJSONArrayLength = dataJSONArray.length();
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of test item info list = " + dataJSONArrayLength);
                for (int i = 0; i < dataJSONArrayLength; i++) {
                    dataJSONObject = dataJSONArray.optJSONObject(i);
                    if (dataJSONObject == null) continue;
                    currentTestItemInfo = new TestItemInfo();
                    currentTestItemInfo.setExNo(exNo);
                    currentTestItemInfo.setItemIndex(dataJSONObject.optInt("item_index"));
                    currentTestItemInfo.setQType(dataJSONObject.optString("qtype"));
                    currentTestItemInfo.setQScore(dataJSONObject.optDouble("qscore"));
                    currentTestItemInfo.setQSubject(dataJSONObject.optString("qsubject"));
                    currentTestItemInfo.setAnsCount(dataJSONObject.optInt("ans_count"));
                    currentTestItemInfo.setTrueCount(dataJSONObject.optInt("true_count"));
                    currentTestItemInfo.setTrueRate(dataJSONObject.optDouble("true_rate"));
                    currentTestItemInfo.setAnswer(dataJSONObject.optString("answer"));
                    currentTestItemInfo.setMyAnswer(dataJSONObject.optString("my_answer"));
                    currentTestItemInfo.setMyPoint(dataJSONObject.optDouble("my_point"));
                    currentTestItemInfo.setMajorTag(dataJSONObject.optInt("major_tag"));
                    currentTestItemInfo.setKnowTag(dataJSONObject.optInt("know_tag"));
                    currentTestItemInfo.setDifficult(dataJSONObject.optDouble("difficult"));
                    currentTestItemInfo.setExplain1(dataJSONObject.optString("explain1"));
                    currentTestItemInfo.setOmrURL(dataJSONObject.optString("omr_url"));
                    if (isDebugMode)
                        CommonLogger.log(this.getClass().getSimpleName(), "parse my point = " + currentTestItemInfo.getMyPoint() + " for " + currentTestItemInfo.getItemIndex());
                    currentTestItemInfo.setOptionList(parseQoptionList(currentTestItemInfo.getExNo(), currentTestItemInfo.getItemIndex(), dataJSONObject.optJSONArray("qoption")));
                    // The qtype is compared as a string. optString converts a numeric 3 in the
                    // JSON to "3", so both forms match.
                    if (!isTestItemResourceFileDownloaded && currentTestItemInfo.getQType().equals("3")) {
                        if (isDebugMode)
                            CommonLogger.log(this.getClass().getSimpleName(), "Add OMR url = " + currentTestItemInfo.getOmrURL());
                        testItemResourceList.add(currentTestItemInfo);
                    }
                    // Every object row lands here, whether or not it was also queued as a resource
                    // above.
                    testItemInfoList.add(currentTestItemInfo);
                }
                messageID = IES_GET_DATA_SUCCESS;
            } else
                CommonLogger.log(this.getClass().getSimpleName(), "Get test item info list fail!");
        }
    }

    /**
     * Builds the answer options of one item. optionID starts at 1 and rises only for object
     * entries, so an array of object, non-object, object gives IDs 1 and 2. Each description
     * passes through StringUtils.trimWindowNewlineChar before it is stored, and a missing array
     * gives an empty list.
     */
    private List<Qoption> parseQoptionList(final int exNo, final int itemIndex, JSONArray dataJSONArray) {
        int optionID = 1;
        optionList = new ArrayList<Qoption>();
        if (dataJSONArray != null) {
            int dataJSONArrayLength = dataJSONArray.length();
            if (isDebugMode)
                CommonLogger.log(this.getClass().getSimpleName(), "Total count of qoption list = " + dataJSONArrayLength);
            for (int i = 0; i < dataJSONArrayLength; i++) {
                JSONObject dataJSONObject = dataJSONArray.optJSONObject(i);
                if (dataJSONObject == null) continue;
                currentQoption = new Qoption();
                currentQoption.setExNo(exNo);
                currentQoption.setItemIndex(itemIndex);
                currentQoption.setqOptionID(optionID++);
                currentQoption.setDesc(StringUtils.trimWindowNewlineChar(dataJSONObject.optString("desc")));
                currentQoption.setIsCorrect(dataJSONObject.optString("is_correct"));
                optionList.add(currentQoption);
            }
        }
        return optionList;
    }

    /**
     * Maps the result field of the last reply to messageID and returns true only for success. The
     * recognised failures are fail, error_param, not_authorized and not_valid_api. Any other
     * string returns false but leaves messageID as the previous call set it. A null reply counts
     * as fail. For example, not_authorized returns false and sets IES_RESULT_NOT_AUTHORIZED.
     */
    public boolean checkSubmitResult() {
        boolean result = false;
        if (resultJSONObject != null) {
            String apiResultString = resultJSONObject.optString("result");
            if (apiResultString.equals("success")) {
                result = true;
                messageID = IES_RESULT_SUCCESS;
            } else {
                result = false;
                if (apiResultString.equals("fail"))
                    messageID = IES_RESULT_FAIL;
                if (apiResultString.equals("error_param"))
                    messageID = IES_RESULT_ERROR_PARAM;
                if (apiResultString.equals("not_authorized"))
                    messageID = IES_RESULT_NOT_AUTHORIZED;
                if (apiResultString.equals("not_valid_api"))
                    messageID = IES_RESULT_NOT_VALID_API;
            }
        } else
            messageID = IES_RESULT_FAIL;
        return result;
    }

    /**
     * Returns the same object that parseUserInfo clears and refills, not a copy.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getCurrentAcademicYear() {
        return currentAcademicYear;
    }

    public int getCurrentSemesterOrder() {
        return currentSemesterOrder;
    }

    public int getCurrentCourseNo() {
        return currentCourseNo;
    }

    /**
     * Returns the live list of items whose files are not yet on disk; the next
     * parseTestItemInfoList clears it.
     */
    public List<TestItemInfo> getTestItemResourceList() {
        return testItemResourceList;
    }

    /**
     * Writes the user, the semesters and then the courses to the cache. A successful
     * createCacheDBAndDAO must come first, because the DAO fields are used without null checks.
     * The user is written even when parseUserInfo failed and left it cleared.
     */
    public void saveInitialBulkData() {
        if (userInfo != null) {
            // insert is tried first; when it returns false, the same object is passed to update.
            if (!userDAO.insert(userInfo))
                userDAO.update(userInfo);
            CommonLogger.log(this.getClass().getSimpleName(), "User table current row = " + userDAO.getRowCount());
        }
        if (semesterList != null && semesterList.size() > 0) {
            semesterDAO.loadBulkData(semesterList);
            CommonLogger.log(this.getClass().getSimpleName(), "Semester table current row = " + semesterDAO.getRowCount());
        }
        // Courses are saved here too, so a course parse done before this call reaches the cache
        // together with the user and the semesters.
        updateCourseData();
    }

    /**
     * Writes the two notify lists to their own tables. For an empty list no DAO call is made, so
     * that table keeps whatever it held.
     */
    public void updateNotifyData() {
        if (historyNotifyList != null && historyNotifyList.size() > 0) {
            historyNotifyDAO.loadBulkData(historyNotifyList);
            CommonLogger.log(this.getClass().getSimpleName(), "History_notify table current row = " + historyNotifyDAO.getRowCount());
        }
        if (futureNotifyList != null && futureNotifyList.size() > 0) {
            futureNotifyDAO.loadBulkData(futureNotifyList);
            CommonLogger.log(this.getClass().getSimpleName(), "Future_notify table current row = " + futureNotifyDAO.getRowCount());
        }
    }

    /**
     * Writes the last parsed course list. As with the other update methods, an empty list makes no
     * call and leaves the table as it was.
     */
    public void updateCourseData() {
        if (courseList != null && courseList.size() > 0) {
            courseDAO.loadBulkData(courseList);
            CommonLogger.log(this.getClass().getSimpleName(), "Course table current row = " + courseDAO.getRowCount());
        }
    }

    /**
     * Writes the last parsed course resources; the rows carry the course number given at parse
     * time.
     */
    public void updateCourseResourceData() {
        if (courseResourceList != null && courseResourceList.size() > 0) {
            courseResourceDAO.loadBulkData(courseResourceList);
            CommonLogger.log(this.getClass().getSimpleName(), "Course_resources table current row = " + courseResourceDAO.getRowCount());
        }
    }

    /**
     * Writes the last parsed notes; an empty list leaves the table as it was.
     */
    public void updateNoteData() {
        if (noteList != null && noteList.size() > 0) {
            noteDAO.loadBulkData(noteList);
            CommonLogger.log(this.getClass().getSimpleName(), "Note table current row = " + noteDAO.getRowCount());
        }
    }

    /**
     * Writes scoreList through scoreDAO. The score group and exercise resource tables are only
     * counted here, through static row counts on the shared connection.
     */
    public void updateScoreSummaryData() {
        if (scoreList != null && scoreList.size() > 0) {
            scoreDAO.loadBulkData(scoreList);
            CommonLogger.log(this.getClass().getSimpleName(), "Score table current row = " + scoreDAO.getRowCount());
            CommonLogger.log(this.getClass().getSimpleName(), "Score_group table current row = " + ScoreGroupDAO.getRowCount(getDbConnection()));
            CommonLogger.log(this.getClass().getSimpleName(), "Exercise_resource table current row = " + ExerciseResourceDAO.getRowCount(getDbConnection()));
        }
    }

    /**
     * Writes every parsed test item, including the ones also queued in testItemResourceList.
     */
    public void updateTestItemInfoData() {
        if (testItemInfoList != null && testItemInfoList.size() > 0) {
            testItemInfoDAO.loadBulkData(testItemInfoList);
            CommonLogger.log(this.getClass().getSimpleName(), "Test item info table current row = " + testItemInfoDAO.getRowCount());
        }
    }

    /**
     * Closes the connection, asks SQLite to free memory and drops every DAO, so the next
     * createCacheDBAndDAO builds fresh DAOs on its new connection. When no database was ever
     * opened, it only logs.
     */
    public void closeDatabase() {
        if (db != null) {
            db.close();
            SQLiteDatabase.releaseMemory();
            userDAO = null;
            historyNotifyDAO = null;
            futureNotifyDAO = null;
            semesterDAO = null;
            courseDAO = null;
            courseResourceDAO = null;
            noteDAO = null;
            scoreDAO = null;
            testItemInfoDAO = null;
        }
        CommonLogger.log(this.getClass().getSimpleName(), "Close database!");
    }

    /**
     * Empties and drops eight of the lists; testItemResourceList and userInfo are kept. Afterwards
     * the parse methods and initializeData cannot run, because they clear these lists without null
     * checks. The save and update methods skip null lists.
     */
    public void cleanResources() {
        if (historyNotifyList != null) {
            historyNotifyList.clear();
            historyNotifyList = null;
        }
        if (futureNotifyList != null) {
            futureNotifyList.clear();
            futureNotifyList = null;
        }
        if (semesterList != null) {
            semesterList.clear();
            semesterList = null;
        }
        if (courseList != null) {
            courseList.clear();
            courseList = null;
        }
        if (courseResourceList != null) {
            courseResourceList.clear();
            courseResourceList = null;
        }
        if (noteList != null) {
            noteList.clear();
            noteList = null;
        }
        if (scoreList != null) {
            scoreList.clear();
            scoreList = null;
        }
        if (testItemInfoList != null) {
            testItemInfoList.clear();
            testItemInfoList = null;
        }
    }
}
