/*
 * Holds string and int constants for the IES service. These cover result strings and their int
 * codes, API paths and path prefixes, notify types, header names, login and transfer status codes,
 * SSO key names, device values, question and exam type codes, score-file types and suffixes, time
 * flags and score sort types. All fields are implicitly public static final, and all but
 * SCORE_SORT_TYPE_ARRAY are compile-time constants that the compiler copies into every class that
 * uses them, so changing a value means rebuilding those classes.
 */
package com.velnedor.iesInterface.interfaceDef;

public interface IESInterface {
  /*common result 共用回傳結果*/
    // API result
    String API_RESULT_SUCCESS = "success";
    String API_RESULT_FAIL = "fail";
    String API_RESULT_ERROR_PARAM = "error_param";
    String API_RESULT_NOT_AUTHORIZED = "not_authorized";
    String API_RESULT_NOT_VALID_API = "not_valid_api";
    String API_RESULT_NEED_UPGRADE = "need_upgrade";


    // API logical result (邏輯方向的回傳)
    String  API_TRUE = "T";
    String  API_FALSE = "F";



    /**
     * The codes run from 82901 to 82906 in the same order as the six API_RESULT_* strings above,
     * so success is the first and need_upgrade the last.
     */
    int IES_RESULT_SUCCESS       = 82901;
    int IES_RESULT_FAIL          = 82902;
    int IES_RESULT_ERROR_PARAM   = 82903;
    int IES_RESULT_NOT_AUTHORIZED= 82904;
    int IES_RESULT_NOT_VALID_API = 82905;
    int IES_RESULT_NEED_UPGRADE = 82906;

    /**
     * These values, 0 and 1, equal FIRST_SEMESTER and SECOND_SEMESTER below, so a tag state and a
     * semester cannot be told apart by value alone.
     */
    int TESTITEM_NOT_TAG = 0;
    int TESTITEM_TAG = 1;

    int TAG_TYPE_MAJOR = 81301;
    int TAG_TYPE_KNOW = 81302;

    /*API urls*/
    String GET_VIDEO_STREAM = "/api_movie/play_video";
    String GET_VIDEO_VIEWER_HTML = "/api_movie/movie_viewer";
    String GET_SSO_TOKEN_URL = "/validate";
    String GET_USER_URL = "/api_user/user";
    String GET_SEMESTER_URL = "/api_school/semesterinfos";
    String GET_COURSE_URL = "/api_course/courses";
    String GET_COURSE_OUTLINE_LIST_URL  = "/api_course/flipclass_outline_summarys";
    String GET_COURSE_OUTLINE_DETAIL_URL = "/api_course/flipclass_outline";
    String POST_UPDATE_MARKER_URL = "/api_movie/update_player_marker";
    String POST_DELETE_MARKER_URL = "/api_movie/delete_player_marker";
    String GET_EXERCISE_SCORES_URL = "/api_exercise/scores";
    String GET_COURSE_RESOURCE_URL = "/api_course/course_resources";
    String QUERY_API_VERSION_URL = "/api_core/version";
    String REQUEST_API_VER_STATUS_URL = "/api_core/version_status";
    String GET_NOTIFY_URL = "/api_notify/notifys";
    String SETUP_DEVICE_URL = "/api_notify/device";
    String GET_EXERCISE_NOTES_URL = "/api_exercise/notes";
    String GET_EXERCISE_TESTITEMINFOS_URL = "/api_exercise/testiteminfos";

    String PUT_WRONG_ITEM_MAJOR_TAG_URL = "/api_exercise/major_tag";
    String PUT_WRONG_ITEM_KNOW_TAG_URL = "/api_exercise/know_tag";
    String GET_EXERCISE_SCORE_URL = "/api_exercise/score";
    String GET_EXERCISE_SCORE_FILE_URL = "/api_exercise/score_file";
    String GET_EXERCISE_SCORE_CLOUDAS_URL = "/api_exercise/score_cloudas";
    String POST_FLIP_CLASS_RES_READFLAG_URL = "/api_course/flipclass_resource_readflag";
    String POST_FLIP_CLASS_TARGET_FILE_URL = "/api_course/flipclass_target_file";
    String POST_FLIP_CLASS_TARGET_REPLY_URL = "/api_course/flipclass_target_reply";
    /**
     * ADD, UPD and DEL share one path, and so do the two LIKE constants, so the path alone does
     * not show which action a request performs.
     */
    String ADD_FLIP_CLASS_FORUM_SUBJECT_URL = "/api_course/flipclass_forum_subject";
    String UPD_FLIP_CLASS_FORUM_SUBJECT_URL = "/api_course/flipclass_forum_subject";
    String DEL_FLIP_CLASS_FORUM_SUBJECT_URL = "/api_course/flipclass_forum_subject";
    String ADD_FLIP_CLASS_FORUM_SUBJECT_LIKE_URL = "/api_course/flipclass_forum_subject_like";
    String DEL_FLIP_CLASS_FORUM_SUBJECT_LIKE_URL = "/api_course/flipclass_forum_subject_like";
    String ADD_FLIP_CLASS_FORUM_SUBJECT_REPORT_URL = "/api_course/flipclass_forum_subject_report";

    /*Notify type*/
    String NOTIFY_TYPE_COURSE_ADD = "course_add";
    String NOTIFY_TYPE_COURSE_DEL = "course_del";
    String NOTIFY_TYPE_FLIP_CLASS = "flipclass";
    String NOTIFY_TYPE_HOMEWORK = "homework";
    String NOTIFY_TYPE_EPAPER = "elec_paper";
    String NOTIFY_TYPE_HITEACH = "hiteach";
    String NOTIFY_TYPE_EXAM = "exam";
    String NOTIFY_TYPE_GENERAL = "generalnotify";
    String NOTIFY_TYPE_HITEACH_FILE = "hiteach_file";
    String NOTIFY_TYPE_OMR = "omr";
    String NOTIFY_TYPE_OMR_FILE = "omr_file";
    String NOTIFY_TYPE_ADAS = "adas";
    String NOTIFY_TYPE_ADAS_GRADE = "adas_grade";
    String NOTIFY_TYPE_EZ = "ez";
    String NOTIFY_TYPE_MOVIE = "movie";
    String NOTIFY_TYPE_MATERIAL = "material";

    // header
    String HEADER_SSO_TOKEN_KEY = "Ies-jwt";
    String HEADER_API_VERSION_KEY = "Api-version";

    /**
     * The prefix has no trailing slash while each API path starts with one, so joining them
     * directly, as with "/api_user/user", gives "/cms/aclass_one/api_user/user".
     */
    String API_URL_PREFIX = "/cms/aclass_one";

    // SSO url
    String SSO_API_URL_PREFIX = "/Sso/sso_auth";

    String IES_API_RESULT_KEY = "result";
    String IES_API_DATA_KEY = "data";

    /**
     * These status codes are distinct from each other and from the 829xx result codes above.
     */
    int IES_LOGIN_SUCCESS               = 82301;
    int IES_LOGIN_ID_PWD_ERROR          = 82302;
    int IES_LOGIN_FAIL                  = 82303;
    int IES_GET_DATA_SUCCESS            = 82311;
    int IES_GET_DATA_FAIL               = 82312;
    int IES_SEND_DATA_SUCCESS           = 82313;
    int IES_SEND_DATA_FAIL              = 82314;
    int MSG_POST_DEVICE_STATUS_FINISH   = 84915;
    int MSG_DELETE_DEVICE_STATUS_FINISH = 84916;

    // take api_version value (從api_version取到要打的版本)
    String REQUEST_API_VERSION_KEY = "version";

    // sso json keys
    String SSO_API_JWT_KEY = "jwt";
    String SSO_API_NAME_KEY = "name";
    String SSO_API_ID_KEY = "id";

    // Device Type And OS
    String DEVICE_OS = "android";
    String DEVICE_TYPE_PHONE = "phone";
    String DEVICE_TYPE_PAD = "pad";

    int FIRST_SEMESTER = 0;
    int SECOND_SEMESTER = 1;
    /**
     * "O" is also the value of EX_TYPE_ONLINE_CORRECT, so a fill-in-blank mark and an exam type
     * can hold the same text.
     */
    String QTYPE_FILLIN_BLANK_CORRECT = "O";
    String QTYPE_FILLIN_BLANK_WRONG = "X";

    /**
     * Question types are the digit strings "0" to "3", not ints, so they match only a string
     * compare; the int 0 does not equal "0".
     */
    String TESTITEM_QTYPE_SINGLE = "0";
    String TESTITEM_QTYPE_MULTIPLE = "1";
    String TESTITEM_QTYPE_TRUE_FALSE = "2";
    String TESTITEM_QTYPE_FILLIN_BLANK = "3";

    // EXAM Type (測驗類型)
    String EX_TYPE_ONLINE_CORRECT = "O";
    String EX_TYPE_ONLINE_QUIZ = "A";
    String EX_TYPE_SIMULATION = "I";
    String EX_TYPE_COMPETITION = "K";
    String EX_TYPE_EVENT = "L";
    String EX_TYPE_HITEACH = "H";
    String EX_TYPE_ALL = "";

    // file type (作答檔案類型)
    String SCORE_FILE_TYPE_NOTE = "note";
    String SCORE_FILE_TYPE_OMR = "omr";
    String SCORE_FILE_TYPE_CLOUDAS = "cloudas";

    // notes file sub type (筆記 作答附檔子類型)
    String SCORE_FILE_SUBTYPE_OTHER_NOTE = "_other";
    String SCORE_FILE_SUBTYPE_HITEACH_NOTE = "_hiteach";

    // note file suffix (筆記作答檔案後綴)
    String SCORE_FILE_NOTE_SUFFIX = ".pdf";
    String SCORE_FILE_OMR_SUFFIX = ".png";
    String SCORE_FILE_CLOUDAS_SUFFIX = ".pdf";

    String FLAG_TYPE_PAST = "past";
    String FLAG_TYPE_NOW= "now";
    String FLAG_TYPE_FUTURE = "future";
    // 成績查詢排序
    String SCORE_SORT_TYPE_1 = "1";
    String SCORE_SORT_TYPE_2 = "2";
    String SCORE_SORT_TYPE_3 = "3";
    String SCORE_SORT_TYPE_4 = "4";
    /**
     * This array holds sort types 2, 3 and 4 in that order and leaves out type 1. Being an array,
     * it is not a compile-time constant: it is built when the interface is initialized and is read
     * from this field instead of being copied into callers.
     */
    String[] SCORE_SORT_TYPE_ARRAY = new String[]{ SCORE_SORT_TYPE_2, SCORE_SORT_TYPE_3, SCORE_SORT_TYPE_4 };
}
