package com.velnedor.hiTeach.interfaceDef;

public interface HiTeachInterface 
{
	/* HiTeach mode */
	public static final int HITEACH_MODE_NOT_FOUND = 62000; //Not found HiTeach mode
	/**
	 * Each HITEACH_MODE_* code pairs with a MODE_*_STRING name, and HITEACH_MODE_NOT_FOUND pairs
	 * with MODE_NOT_FOUND.
	 */
	public static final int HITEACH_MODE_FIXED = 62001; //HiTeach Fixed mode
	public static final int HITEACH_MODE_TBL_FIXED = 62002; //HiTeach TBL_Fixed mode
	public static final int HITEACH_MODE_CLASS = 62003; //HiTeach Class mode
	
	public static final String MODE_FIXED_STRING = "Fixed"; //Fixed length mode
	public static final String MODE_TBL_FIXED_STRING = "TBL_Fixed"; //Fixed number mode	
	public static final String MODE_CLASS_STRING = "Class"; //Class mode
	public static final String MODE_NOT_FOUND = "NoMode"; //Not found mode
	
	/* EBook server version */
	public static final String EBOOK_VERSION_1_6_0 = ""; //HiTeach server 1.6 SP1
	public static final String EBOOK_VERSION_1_8_0 = "1.8.0"; //HiTeach server 1.8 SP1, 1.8.0
	public static final String EBOOK_VERSION_1_8_5 = "1.8.5.0"; //HiTeach server 1.8.5.0
	
	/* Ebook server status */
	public static final int EBOOK_STATUS_NORMAL = 7001; //Normal
	public static final int EBOOK_STATUS_BEAM_PAGE_OPEN = 7002; //Beam page is opened
	public static final int EBOOK_STATUS_IRS_BEGIN = 7003; //IRS is begined
	public static final int EBOOK_STATUS_BEAM_PAGE_IRS = 7004; //Beam page and IRS is opened
	
	/* HiTeach Version */
	public static final int HITEACH_VERSION_NEW = 61001; //New version (HiTeach 1.8)
	public static final int HITEACH_VERSION_OLD = 61002; //Old version (HiTeach 1.6)
	
	/** Interface message ID */
	public static final int MSG_GET_HITEACH_INIT_DATA_FINISH = 52501; //Get HiTeach init data finish
	
	public static final int MSG_GET_ROSTER_LIST_FINISH = 53501; //Receive roster list finish
	
	public static final int MSG_GET_STUDENT_NAME_FINISH = 53502; //Student name upload finish
	
	public static final int MSG_GET_ROSTER_TOKEN_FINISH = 52502; //Get roster toke finish
	/**
	 * Key and value for error results, kept next to the roster token message.
	 */
	public static final String API_ERROR_KEY = "ERROR"; //Message error key
	public static final String UNKNOWN_API_ERROR = "FAIL"; //Ebook unknown error message
	
	public static final int MSG_GET_PIN_CODE_FINISH = 53503; //Pin code download finish
	
	/** Error ID */
	public static final int ERROR_INVALID_TOKEN = 4000; //Invalid student token
	public static final int ERROR_HITEACH_MODE_CHANGE = 4001; //HiTeach mode is changed 
	public static final int ERROR_GENERAL_FAIL = 2000; //General fail
	public static final int ERROR_PASSWORD_FAIL = 3300; //Password verification fail
	
	/** Roster ID */
	public static final int NONE_ID = -1; //None ID
	public static final int TEACHER_SID = 9999; //Teacher SID
	
	/** Roster varible */
	public static final String SENDER_VAR_SYMBOL = "#"; //Sender varible symbol
	public static final String NUMBER_VAR_SYMBOL = "@"; //Number varible symbol
	
	/** Roster format symbol */
	public static final String RECORD_SEPERATOR_EXPRESSION = "[|]" ; //Seperator express for regular expression
	public static final String RECORD_FIELD_SEPERATOR = ","; //Seperator for field
	public static final String TOKEN_FIELD_SEPERATOR = "="; //Seperator for roster token
	/**
	 * As a regular expression, "[<br>]" matches any single one of '<', 'b', 'r', '>'. The group
	 * expression below matches the whole "<br>" tag.
	 */
	public static final String RECORD_PREFIX_EXPRESSION = "[<br>]"; //Prefix symbol
	public static final String RECORD_PREFIX_GROUP_EXPRESSION = "(<br>)"; //group name prefix
	public static final String RECORD_PREFIX = "<br>"; //Record prefix
	/**
	 * The prefix and suffix wrap a link as "<url>...</url>".
	 */
	public static final String URL_LINK_PREFIX = "<url>"; //Url link prefix
	public static final String URL_LINK_SUFFIX = "</url>"; //Url link suffix
	
	/** Roster info error message */
	public static final int GET_GROUP_INFO_SUCCESS = 51102; //Get roster group name ok
	public static final int GET_GROUP_INFO_ERROR = 51103; //Get roster group name error
	public static final int GET_STUDENT_INFO_SUCCESS = 51104; //Get roster student name ok
	public static final int GET_STUDENT_INFO_ERROR = 51105; //Get roster student name error
	public static final int ROSTER_INFO_FOUND = 51401; //Found roster info
	public static final int ROSTER_ID_OUTRANGE = 51402; //Roster id out of range
	public static final int GROUP_INFO_NOT_FOUND = 51403; //Can not found the roster group info
	public static final int STUDENT_INFO_NOT_FOUND = 51404; //Can not found the student info
	public static final int ROSTER_PASSWORD_CORRECT = 51501; //Roster password correct
	public static final int ROSTER_PASSWORD_BLANK = 51502; //Roster password is blank
	public static final int RESPONSE_FORMAT_ERROR = 51601; //Server replay format error
	
}
