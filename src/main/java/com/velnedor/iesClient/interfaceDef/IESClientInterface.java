package com.velnedor.iesClient.interfaceDef;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;

/**
 * Shared client constants: API versions, HTTP defaults, and message and result codes. Codes are
 * compared by value, so each must stay distinct within its group's range.
 */
public interface IESClientInterface extends CommonClientInterface {
	// API 版本定義, 請填入在支援 API 清單裡的版本 
	String API_VERSION_10_VALUE = "1.0";
	String API_VERSION_11_VALUE = "1.1";
	String API_VERSION_12_VALUE = "1.2";

	// HTTP 定義
	String DEFAULT_HTTP_TIMEOUT = "4000";
	int DEFAULT_HTTP_RETRY_COUNT = 3;

	// 預設登入資料與學年學期
	String DEFAULT_LOGIN_ID = "TESTUSER01";
	String DEFAULT_LOGIN_PASSWD = "CHANGE_ME";
	int    DEFAULT_ACADEMIC_YEAR = 2014;
	int    DEFAULT_SEMESTER_ORDER = 0;

	// 上傳用 HTTP 定義
	int DEFAULT_UPLOAD_TIMEOUT = 180000; // 預設上傳 timeout 180秒(3 分鐘)
	int DEFAULT_UPLOAD_RETRY_DELAY = 2000; // 上傳失敗時重試延遲時間	

	// 支援的目標 DB 版本號碼定義
	int CACHE_DB_VERSION_1 = 1;
    int CACHE_DB_VERSION_2 = 2;	
    int CACHE_DB_VERSION_3 = 3;	
    
	// script loader
	int CHAIN_LOAD = 92301;
	int SINGLE_LOAD = 92302;

	// 各種資料取得虛擬程式腳本
	int DUMMY_LOAD_FILE = 92701;
	int REAL_LOAD_FILE = 92702;	
	
	// 元資料欄位分隔符號
	String META_FIELD_SEPERATOR = ",";

	// userInfo meta
	String USER_AUTH_INFO_META_FILENAME = "userAuthInfo.meta";
	
	// 接收 主鍵 使用
	String PK_STRING_FIELD_CONNECTOR = "+";
	
	// 本地快取庫操作結果回傳代號定義
	int CREATE_CACHE_DB_SUCCESS = 82501;		
	int CREATE_CACHE_DB_FAIL = 82502;		
	int CREATE_CACHE_DAO_SUCCESS = 82503;		
	int CREATE_CACHE_DAO_FAIL = 82504;
	
	// IESClient 設計時使用的 Dispatch 用 Message 定義, 從 85501 開始
	int MSG_GET_LOGIN_TOKEN_FINISH = 85501; 
	int MSG_GET_NOTIFY_INFO_FINISH = 85502; 
	int MSG_GET_USER_INFO_FINISH = 85503; 
	/**
	 * 85504 is unassigned. Numbers within a group need not be contiguous, only distinct.
	 */
	int MSG_GET_SEMESTER_INFO_FINISH = 85505; 
	int MSG_GET_COURSES_FINISH = 85506; 
    int MSG_GET_COURSE_RESOURCES_FINISH = 85507;
    int MSG_GET_NOTES_FINISH = 85508;
	int MSG_GET_SCORES_FINISH = 85509;
	int MSG_GET_SCORE_FINISH = 85510;
	int MSG_GET_TESTITEMINFO_FINISH = 85511;
	int MSG_GET_SCORE_FILE_FINISH = 85512;
	int MSG_PUT_TESTITEM_TAG_FINISH = 85513;	
	
	// 課綱已 Ready 開放存取的 Message 定義, 從 85601 開始
	int MSG_GET_OUTLINE_LIST_FINISH = 85601;
	int MSG_GET_OUTLINE_DETAIL_FINISH = 85602;
	int MSG_POST_FLIPCLASS_RES_READFLAG_FINISH = 85603;
	int MSG_PUT_FLIPCLASS_TARGET_REPLY_FINISH = 85604;

	// 討論區已 Ready 開放存取的 Message 定義, 從 85611 開始
	int MSG_ADD_FLIPCLASS_FORUM_SUBJECT_FINISH = 85611;
	int MSG_UPD_FLIPCLASS_FORUM_SUBJECT_FINISH = 85612;
	int MSG_DEL_FLIPCLASS_FORUM_SUBJECT_FINISH = 85613;
	int MSG_ADD_FLIPCLASS_FORUM_SUBJECT_LIKE_FINISH = 85614;
	int MSG_DEL_FLIPCLASS_FORUM_SUBJECT_LIKE_FINISH = 85615;	
	int MSG_ADD_FLIPCLASS_FORUM_SUBJECT_REPORT_FINISH = 85616;	
	
	// 其他 Load 的 Message 定義, 從 85491 開始
	int MSG_REQUEST_API_STATUS_FINISH = 85491;
	int MSG_QUERY_API_VERSION_FINISH = 85492;

	// DataRequester 使用的 message 定義, 從 92500 開始
	int DATA_REQUESTER_MAIN_ACTIVITY = 92500;
	int DATA_REQUESTER_NOTIFY = 92501;
	int DATA_REQUESTER_TEST_ITEM = 92502;
    int DATA_REQUESTER_ERROR_REMEDY = 92503;	

	//	MainActivity 學科功能鈕的順序定義
	//	0: 手寫筆記, 1:其他筆記, 2:OMR答案卡, 3:影片檔, 4:cloudas
	int SCORE_MENU_BTN_HITEACH_NOTE_IDX = 0;
	/**
	 * Indices follow the button order listed above and must stay within 0 to 4.
	 */
	int SCORE_MENU_BTN_OTHER_NOTE_IDX = 1;
	int SCORE_MENU_BTN_OMR_IDX = 2;
	int SCORE_MENU_BTN_FILM_IDX = 3;
	int SCORE_MENU_BTN_CLOUDAS_IDX = 4;

	// 檔案存取結束 Return 代號定義, 從 83601 開始
	int DOWNLOAD_FILE_SUCCESS= 83601;
	int DOWNLOAD_FILE_FAIL = 83602;
	int DOWNLOAD_FILE_PATH_INVALID = 83603;
}
