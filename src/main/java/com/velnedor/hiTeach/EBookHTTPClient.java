/*
 * Talks to the classroom e-book server over HTTP through a single HTTPAccess held in httpClient.
 * Read calls open a path and parse the first reply line into records, students or groups. Send
 * calls build form-style parameter strings and submit them. setServerIP must run before any
 * request or any timeout or debug setter, because it is what creates httpClient; login stores the
 * token that the status, IRS and text requests append when requireAuth is set. Each request writes
 * its outcome to messageID and failures also to exceptionMessage, so callers read both getters
 * after the call.
 */
package com.velnedor.hiTeach;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.hiTeach.interfaceDef.HiTeachInterface;
import com.velnedor.hiTeach.metadata.GroupInfo;
import com.velnedor.hiTeach.metadata.StudentInfo;
import com.velnedor.network.HTTPAccess;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.Base64Utils;
import com.velnedor.utils.CommonLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The result codes assigned below but not declared here, such as UNKNOWN_HOST_EXCEPTION and
 * ROSTER_ID_OUTRANGE, come from the implemented interfaces.
 */
public class EBookHTTPClient implements MessageInterface,
                                        HiTeachInterface,
                                        CommonNetworkInterface {

    /**
     * These event codes are defined for other code; no method in this class assigns any of them to
     * messageID.
     */
    public static final int MSG_BEAM_PAGE_OPEN                     = 1001;
    public static final int MSG_BEAM_PAGE_EXIT                     = 1002;
    public static final int MSG_IRS_BEGIN                          = 1003;
    public static final int MSG_IRS_EXIT                           = 1004;
    public static final int MSG_INTERNET_LOCK                      = 1005;
    public static final int MSG_INTERNET_FREE                      = 1006;
    public static final int MSG_SCREEN_BLACK                       = 1007;
    public static final int MSG_SCREEN_FREE                        = 1008;
    public static final int MSG_REQUEST_FULL_SNAPSHOT              = 1009;
    public static final int MSG_REQUEST_SMALL_SNAPSHOT             = 1010;

    public static final int MSG_SERVER_PAGE_PUSH                   = 1101;
    public static final int MSG_SERVER_PARTIAL_PUSH                = 1102;
    public static final int MSG_SERVER_GROUP_PAGE_PUSH             = 1103;
    public static final int MSG_SERVER_BROADCAST_RICH_TEXT         = 1104;

    public static final int MSG_HITEACH_MODE_CHANGE                = 2101;
    public static final int MSG_HITEACH_CLASSINFO_CHANGE           = 2102;
    public static final int MSG_HITEACH_GROUPINFO_CHANGE           = 2103;
    public static final int MSG_HITEACH_NAMECOUNT_CHANGE			= 2104;

    /**
     * Values sent as the Action parameter to file_add.php. Five are fixed inside their send
     * methods, while sendScreenShotUploadNotification takes its action as a parameter.
     */
    public static final String ACTION_SEND_FULL_SNAPSHOT = "SCREEN_SEND_FULL";
    public static final String ACTION_SEND_SMALL_SNAPSHOT = "SCREEN_SEND_SMALL";
    public static final String ACTION_PAGE_PUSH = "PAGE_PUSH";
    public static final String ACTION_GROUP_PAGE_PUSH = "GROUP_PAGE_PUSH";
    public static final String ACTION_BEAM_PAGE_PUSH = "BEAM_PAGE_PUSH";
    public static final String ACTION_FILE_PUSH = "FILE_PUSH";
    public static final String ACTION_MINI_NOTE = "IRS_NOTE";

    public static final String PACK_FILE_SUFFIX = "_File";
    public static final String PACK_PAGE_SUFFIX = "_PageCollection";
    public static final String PACK_PAGE_EXTENSION = ".apack";
    public static final String PNG_FILE_EXTENSION = ".png";

    public static final String CMD_SERVER_FILE_PAGE_PUSH       = "PAGE_PUSH";
    public static final String CMD_SERVER_FILE_GROUP_PAGE_PUSH = "GROUP_PAGE_PUSH";
    public static final String CMD_SERVER_FILE_PARTIAL_PUSH    = "PART_PUSH";
    public static final String CMD_SERVER_FILE_RECEIVE_FINISH  = "DOWNLOAD_FINISHED";
    public static final String CMD_SERVER_BEAM_PAGE_OPEN       = "BEAM_PAGE_OPEN";
    public static final String CMD_SERVER_BEAM_PAGE_EXIT       = "BEAM_PAGE_EXIT";
    public static final String CMD_SERVER_IRS_SINGLE           = "IRS_SINGLE";
    public static final String CMD_SERVER_IRS_MULTI            = "IRS_MULTI";
    public static final String CMD_SERVER_IRS_EXIT             = "IRS_EXIT";
    public static final String CMD_SERVER_IRS_TEXT             = "IRS_TEXT";
    public static final String CMD_SERVER_INTERNET_LOCK        = "INTERNET_LOCK";
    public static final String CMD_SERVER_INTERNET_FREE        = "INTERNET_FREE";
    public static final String CMD_SERVER_SCREEN_BLACK         = "SCREEN_BLACK";
    public static final String CMD_SERVER_SCREEN_FREE          = "SCREEN_FREE";
    public static final String CMD_SERVER_REQUEST_FULL_SNAPSHOT = "CLIENT_SCREEN_FULL";
    public static final String CMD_SERVER_REQUEST_SMALL_SNAPSHOT = "CLIENT_SCREEN_SMALL";

    public static final String MSG_TYPE_IRS                    = "IRS";
    public static final String MSG_TYPE_TEXT                   = "TEXT";
    public static final String MSG_TYPE_FILE                   = "FILE";

    public static final String MSG_TYPE_CMD                    = "CMD";

    public static final String DATA_TYPE_HITEACHVER            = "HITEACH";
    public static final String DATA_TYPE_EBOOKSERVERVER        = "EBOOKSERVER";
    public static final String DATA_TYPE_MODE                  = "MODE";
    public static final String DATA_TYPE_CLASSNAME             = "CLASSNAME";
    public static final String DATA_TYPE_GROUPNAME             = "GROUPNAME";
    public static final String DATA_TYPE_COMPUTERNAME          = "COMPUTERNAME";
    public static final String DATA_TYPE_USERNAME              = "USERNAME";
    public static final String DATA_TYPE_NAMECOUNT             = "NAME_COUNT";
    public static final String DATA_TYPE_RESOLUTION            = "RESOLUTION";

    public static final String CMD_UNDERSTAND                  = "KNOW_CLEAR";
    public static final String CMD_NOT_UNDERSTAND              = "KNOW_UNCLEAR";

    /**
     * Paths passed to httpClient.open or submit. Only login adds a query string to a read path;
     * the send methods put their parameters in the submitted body string instead.
     */
    public static final String CHECK_SERVER_STATUS_URL       = "/client_checkstate.php";
    public static final String CONTROL_COMMAND_URL           = "/control_add.php";
    public static final String SEND_IRS_ANSWER_URL           = "/irs_add.php";
    public static final String SEND_TEXT_MESSAGE_URL         = "/text_add.php";
    public static final String FILE_ADD_NOTIFICATION_URL    = "/file_add.php";

    public static final String DOWNLOAD_FILE_NOTIFICATION_URL = "/file_download.php";

    public static final String GET_PIN_CODE_URL                = "/pin.php";
    public static final String LOGIN_URL                       = "/login.php";
    public static final String GET_STUDENT_INFO_URL            = "/login_get.php";
    public static final String GET_INITIAL_DATA_URL            = "/get_init.php";
    public static final String GET_STUDENT_INFO_FIX_MODE_URL   = "/login_getinfo.php";
    public static final String GET_GROUP_INFO_TBL_FIX_MODE_URL = "/login_group_getinfo.php";

    public static final String FILE_KEY_DELIMITER              = "_";

    public static final String TOKEN_FIELD_KEY                 = "TOKEN=";
    public static final String USERID_FIELD_KEY                = "USERID=";

    /**
     * Regex character class that splits on either a comma or a pipe, so "5,a|b" yields three
     * fields.
     */
    public static final String STUDENT_INFO_FIELD_SEPERATOR    = "[,|]";

    public static final String RESOLUTION_DELIMITER            = "x";

    public static final String RECORD_SEPERATOR                = "|";
    /**
     * Regex form of RECORD_SEPERATOR. A bare "|" given to split is an empty alternation and would
     * split between every character.
     */
    public static final String RECORD_SEPERATOR_EXPRESSION = "[|]";
    public static final String RECORD_FIELD_SEPERATOR          = ",";

    /**
     * getEBookHTTPRecordList (with ignorePrefix) and checkServerStatus cut text through this
     * marker. getStudentList, getStudentInfo and getGroupInfo skip a record that starts with it.
     */
    public static final String RECORD_PREFIX                   = "<br>";

    public static final int MSG_EBOOK_SERVER_UP                 = 2000;
    public static final int MSG_EBOOK_SERVER_DOWN               = 2001;

    public static final int CONNECTION_SUCCESS                  = 51000;
    public static final int CONNECTION_FAILURE                  = 51001;

    /**
     * Result code of the most recent request, overwritten by each public call with either the
     * httpClient code or an interface constant.
     */
    private int messageID;
    /**
     * Sent as SID by login and checkServerStatus and as OID by the send calls. getStudentInfo and
     * getGroupInfo use it as the index of this device's record, so 0 picks the first record.
     */
    private int deviceOID = 0;
    /**
     * Extra attempts after the first in submitNotification: 5 allows up to 6 submits, and 0 or
     * less allows one.
     */
    private int numOfRetry;

    /**
     * Sent as SID by every send call except sendGroupUploadNotification, which sends its own SID
     * argument or none.
     */
    public static final int TEACHER_SID = 9999;

    private HTTPAccess httpClient;
    private String serverIP;

    /**
     * Empty until login or setDeviceOwnerToken. A login that yields no TOKEN= record resets it to
     * empty.
     */
    private String deviceOwnerToken = "";
    private String deviceOwnerUserID = "";

    /**
     * When true, checkServerStatus, sendIRS and sendTextMessage append TOKEN=deviceOwnerToken. The
     * notification and control calls never add it.
     */
    private boolean requireAuth = false;
    private boolean isDebugMode = false;
    private boolean recordDebugMode = false;

    /**
     * Written only on failure and never cleared by a later success, so it can still hold text from
     * an earlier request; destroy sets it to null.
     */
    private String exceptionMessage;

    /**
     * httpClient stays null here, so setServerIP has to come before any request or any timeout or
     * debug setter.
     */
    public EBookHTTPClient() {
        numOfRetry = 5;
    }

    /**
     * Only the connection and server are dropped. Token, user ID, deviceOID and messageID keep
     * their values, so a client given a new server through setServerIP keeps its login.
     */
    public void destroy() {
        if (httpClient != null) {
            httpClient.destroy();
            httpClient = null;
        }
        serverIP = null;
        exceptionMessage = null;
    }

    @Override
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    @Override
    public int getMessageID() {
        return messageID;
    }

    /**
     * Each call builds a fresh HTTPAccess, so timeouts and debug mode set on the earlier instance
     * do not carry over and must be set again. The earlier instance is not destroyed here.
     */
    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
        httpClient = new HTTPAccess(this.serverIP);
    }

    /**
     * Set this before login or the student and group lookups, since each of them reads it.
     */
    public void setDeviceOID(int deviceOID) {
        this.deviceOID = deviceOID;
    }

    /**
     * Lets a caller supply a token without calling login; the next login overwrites it.
     */
    public void setDeviceOwnerToken(String deviceOwnerToken) {
        this.deviceOwnerToken = deviceOwnerToken;
    }

    public void setRequireAuth(boolean requireAuth) {
        this.requireAuth = requireAuth;
    }

    /**
     * Applies only to the current httpClient, so it is lost when setServerIP replaces it.
     */
    public void setConnectionTimeout(int timeout) {
        httpClient.setConnectionTimeout(timeout);
    }

    public void setReadTimeout(int timeout) {
        httpClient.setReadTimeout(timeout);
    }

    /**
     * Read only by submitNotification; the status check, IRS answer and text message always make
     * one attempt.
     */
    public void setNumOfRetry(int numOfRetry) {
        this.numOfRetry = numOfRetry;
    }

    /**
     * Also forwarded to httpClient, so it must follow setServerIP; isDebugMode alone controls this
     * class's own logs.
     */
    public void setDebugMode(boolean debugMode) {
        this.isDebugMode = debugMode;
        httpClient.setDebugMode(isDebugMode);
    }

    // Logs more details of the received records
    public void setRecordDebugMode(boolean debugMode) {
        recordDebugMode = debugMode;
    }

    public int getDeviceOID() {
        return deviceOID;
    }

    public String getDeviceOwnerUserID() {
        return deviceOwnerUserID;
    }

    /**
     * Reads fields in the order group ID, name, group number; for example {"3","Red","5"} gives ID
     * 3, name Red and number 5. A non-numeric ID or number is logged and that property is left
     * unset. Fewer than three fields raise ArrayIndexOutOfBoundsException to the caller, because
     * only NumberFormatException is caught. This method never returns null.
     */
    private GroupInfo parseGroupInfo(String[] fieldList) {
        int index = 0;
        GroupInfo result = new GroupInfo();
        try {
            int nGroupID = Integer.parseInt(fieldList[index++]);
            result.setGroupID(nGroupID);
        } catch (NumberFormatException nfe) {
            CommonLogger.log(getClass().getSimpleName(),
                    "parseGroupInfo : Parse group id error!");
        }
        if (recordDebugMode) {
            CommonLogger.log(getClass().getSimpleName(),
                    "GID = " + result.getGroupID());
        }
        // The name is taken verbatim, including any spaces around it.
        result.setGroupName(fieldList[index++]);
        if (recordDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "GroupName = "
                    + result.getGroupName());
        }
        try {
            int nGroupNumber = Integer.parseInt(fieldList[index++]);
            result.setGroupNumber(nGroupNumber);
        } catch (NumberFormatException nfe) {
            CommonLogger.log(getClass().getSimpleName(),
                    "parseGroupInfo : Parse group id error!");
        }
        return result;
    }

    /**
     * Expects at least five fields in the order SID, two skipped fields, name, gender; for example
     * {"12","x","y","Amy","F"} gives SID 12, name Amy, gender F. Any failure, such as a bad SID or
     * too few fields, is caught and logged. The partly filled object is still returned, so callers
     * get a non-null StudentInfo even for a malformed line.
     */
    private StudentInfo parseStudentInfo(String[] fieldList) {
        StudentInfo result = new StudentInfo();
        int index = 0;
        try {
            int nSID            = Integer.parseInt(fieldList[index++]);
            result.setStudentSID(nSID);
            if (recordDebugMode) {
                CommonLogger.log(getClass().getSimpleName(),
                        "SID = " + nSID);
            }
            // skip the two fields between SID and name
            index++;
            index++;
            result.setStudentName(fieldList[index++]);
            if (recordDebugMode) {
                CommonLogger.log(getClass().getSimpleName(), "StudentName = "
                        + result.getStudentName());
            }
            result.setGender(fieldList[index++]);
            if (recordDebugMode) {
                CommonLogger.log(getClass().getSimpleName(), "StudentGender = "
                        + result.getGender());
            }
        }
        catch (Exception e) {
            CommonLogger.log(getClass().getSimpleName(),
                "parseStudentInfo error : " +
                e.getMessage()
            );
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the same parameters until httpClient reports 52000 or the attempts run out; with
     * numOfRetry 2 that is at most 3 submits, with no pause between them. messageID ends as the
     * last attempt's code. exceptionMessage ends as the text of the last failure, which a final
     * success leaves in place.
     */
    private void submitNotification(String url, String parameterList) {
        int count = 0;
        do {
            // Only the repeats are logged, numbered from 1.
            if (count > 0) {
                CommonLogger.log(getClass().getSimpleName(), "Submit notification retry " + count);
            }
            httpClient.submit(url, parameterList);
            messageID = httpClient.getMessageID();
            // 52000: submit succeeded
            if (httpClient.getMessageID() == 52000) {
                break;
            }
            exceptionMessage = httpClient.getExceptionMessage();
            count++;
        } while (count <= numOfRetry);
    }

    /**
     * Opens url and parses only the first response line into records. A failed open or an HTML
     * page gives an empty list with the code in messageID. A positive integer or a line containing
     * FAIL comes back whole as one record. A line containing TOKEN= or ERROR is split on <br>, and
     * any other line is split on "|".
     */
    private List<String> getEBookHTTPRecordList(
            String url,
            boolean ignorePrefix) {
        List<String> responseList   = new ArrayList<String>();
        List<String> recordList     = new ArrayList<String>();
        String field                = null;
        int nStart                  = 0;

        httpClient.open(url);
        // Any code other than 51001 is passed on to the caller unchanged, and the response is read
        // only after a 51001.
        if (httpClient.getMessageID() != 51001) {
            messageID           = httpClient.getMessageID();
            exceptionMessage    = httpClient.getExceptionMessage();
        }
        else {
            httpClient.receive(responseList);
            // Set here so a reply read on this path reports 51001, unless the HTML check below
            // replaces it; none of the parse branches change it.
            messageID = 51001;
            if (responseList.size() > 0 &&
                    responseList.get(0).toUpperCase().contains("<HTML>")) {
                messageID = UNKNOWN_HOST_EXCEPTION;
                CommonLogger.log(getClass().getSimpleName(),
                        "getEBookHTTPRecordList : Unknown host IP!");
            }
            else if (responseList.size() > 0) {
                String response = responseList.get(0);
                // Zero is the fallback, so "0", a negative number or a value beyond int range is
                // not treated as a PIN and falls through to the other branches.
                int nPINCode = 0;
                try {
                    nPINCode = Integer.parseInt(response);
                } catch (NumberFormatException nfe) {
                    // The data is not pin code
                }
                if (nPINCode > 0) {
                    recordList.add(response);
                } else if (response.contains("FAIL")) {
                    recordList.add(response);
                } else {
                    String[] hnsRecordList = null;
                    // Handles login replies: "TOKEN=ab<br>USERID=7" splits into "TOKEN=ab" and
                    // "USERID=7". The parentheses only group the literal <br>; split does not keep
                    // the matched text.
                    if (response.contains(TOKEN_FIELD_KEY) || response.contains("ERROR")) {
                        String delimiter = "(<br>)";
                        hnsRecordList = response.split(delimiter);
                        for (String record : hnsRecordList) {
                            // keep only records holding a key=value pair or fields
                            if (record.indexOf("=") != -1 || record.indexOf(",") != -1) {
                                recordList.add(record);
                            }
                            if (recordDebugMode) {
                                CommonLogger.log(getClass().getSimpleName(),
                                        "getHTTPRecord = " + record);
                            }
                        }
                    }
                    else {
                        // For example "<br>1,Ann|2,Bob|end" yields "<br>1,Ann", "2,Bob" and "end".
                        // The last one has no comma and is dropped below.
                        hnsRecordList = response.split(RECORD_SEPERATOR_EXPRESSION);
                        for (String record : hnsRecordList) {
                            if (recordDebugMode) {
                                CommonLogger.log(getClass().getSimpleName(),
                                        "getHTTPRecord = " + record);
                            }
                            if (record.indexOf(RECORD_FIELD_SEPERATOR) != -1) {
                                // record without any field seperator will be ignored
                                if (ignorePrefix) {
                                    // With ignorePrefix set, everything through the first <br> is
                                    // cut, so "<br>1,Ann" becomes "1,Ann". Without it the prefix
                                    // stays, and getStudentInfo or getGroupInfo will then skip
                                    // that record.
                                    if (record.indexOf(RECORD_PREFIX) == -1) {
                                        field = record;
                                        nStart = 0;
                                    }
                                    else {
                                        field = record;
                                        nStart = record.indexOf(RECORD_PREFIX) +
                                                        RECORD_PREFIX.length();
                                    }
                                }
                                else {
                                    field = record;
                                    nStart = 0;
                                }
                                recordList.add(field.substring(nStart));
                            }
                        }
                    }
                }
            }
        }
        // Only the raw local lines are cleared; recordList is a new list owned by the caller.
        responseList.clear();
        return recordList;
    }

    /**
     * Reads a roster from url. A multi-line reply holds one student per line, and the last line is
     * dropped. A single-line reply holds students separated by "|", and records starting with <br>
     * are skipped. An empty reply, a failed open or an HTML page gives an empty list.
     */
    private List<StudentInfo> getStudentList(String url) {
        List<String> responseList   = new ArrayList<String>();
        List<StudentInfo> result    = new ArrayList<StudentInfo>();
        // Same pattern as RECORD_SEPERATOR_EXPRESSION.
        String seperator            = "[|]";

        httpClient.open(url);
        if (httpClient.getMessageID() != 51001) {
            messageID           = httpClient.getMessageID();
            exceptionMessage    =httpClient.getExceptionMessage();
        }
        else {
            httpClient.receive(responseList);
            if (responseList.size() > 0 &&
                    responseList.get(0).toUpperCase().contains("<HTML>")) {
                messageID = UNKNOWN_HOST_EXCEPTION;
                CommonLogger.log(getClass().getSimpleName(),
                        "getStudentList : Unknown host ebook ip!");
            }
            else {
                // Each line is split on comma or pipe; for example "5,a,b,Ann,F" yields SID 5,
                // name Ann, gender F. Three lines give two students.
                if (responseList.size() > 1) {
                    if (isDebugMode) {
                        CommonLogger.log(getClass().getSimpleName(), responseList.get(0));
                    }
                    String field = null;
                    StudentInfo studentInfo = null;
                    String[] fieldList  = null;
                    responseList.remove(responseList.size() - 1);   // drop the last line
                    Iterator<String> iter = responseList.iterator();
                    while (iter.hasNext()) {
                        field       = iter.next();
                        fieldList   = field.split(STUDENT_INFO_FIELD_SEPERATOR);
                        studentInfo = parseStudentInfo(fieldList);
                        if (studentInfo != null) {
                            result.add(studentInfo);
                        }
                    }
                }
                else if (responseList.size() == 1) {
                    // Single line response: records separated by "|"
                    String resp = responseList.get(0);
                    String[] records = resp.split(seperator);
                    for (String record : records) {
                        // Such a record is skipped whole rather than stripped the way ignorePrefix
                        // does, so a first record "<br>1,a,b,Ann,F" adds no student.
                        if (record.startsWith(RECORD_PREFIX))
                            continue;
                        // A record without commas still becomes one field and goes through
                        // parseStudentInfo, which logs the error and returns a mostly empty object
                        // that is still added.
                        String[] fields = record.split(",");
                        StudentInfo studentInfo = parseStudentInfo(fields);
                        if (studentInfo != null)
                            result.add(studentInfo);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Picks this device's own row, the record at index deviceOID, so deviceOID 2 takes the third
     * record. An empty list gives STUDENT_INFO_NOT_FOUND and an index past the end gives
     * ROSTER_ID_OUTRANGE, both returning null. A record starting with <br> sets
     * GET_STUDENT_INFO_SUCCESS yet returns null, because ignorePrefix is false here, so callers
     * must check for null even on success.
     */
    private StudentInfo getStudentInfo(String url) {
        StudentInfo result  = null;
        List<String> recordList = getEBookHTTPRecordList(url, false);
        // Also covers a failed open, whose HTTP code in messageID is replaced here.
        if (recordList.size() == 0) {
            messageID = STUDENT_INFO_NOT_FOUND;
            CommonLogger.log(getClass().getSimpleName(),
                    "getStudentInfo : list size = " + recordList.size());
        }
        else if (deviceOID < recordList.size()) {
            messageID = GET_STUDENT_INFO_SUCCESS;
            String record = recordList.get(deviceOID);
            if (isDebugMode) {
                CommonLogger.log(getClass().getSimpleName(),
                        "getStudentInfo : record = " + record);
            }
            if (!record.startsWith("<br>")) {
                String[] fieldList = record.split(",");
                result = parseStudentInfo(fieldList);
            }
        }
        else {
            messageID = ROSTER_ID_OUTRANGE;
            CommonLogger.log(getClass().getSimpleName(),
                    "getStudentInfo : Student ID out of range");
        }
        return result;
    }

    /**
     * Returns the PIN digits as text, for example "4821". An empty string is returned when the
     * reply is not exactly one record or that record is not an integer, so a single FAIL record is
     * rejected by the parse. messageID stays as the fetch left it.
     */
    public String getDynamicPinCode() {
        String pinCode = "";
        List<String> recordList = getEBookHTTPRecordList(GET_PIN_CODE_URL, false);
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(),
                    "getDynamicPinCode : recordList = " + recordList);
        }
        if (recordList.size() == 1) {
            pinCode = recordList.get(0);
            try {
                // Parsed only to check the value; the number itself is discarded.
                Integer.parseInt(pinCode);
            } catch (NumberFormatException nfe) {
                pinCode = "";
                CommonLogger.log(getClass().getSimpleName(),
                        "Receive invalid pin code!");
            }
        }
        return pinCode;
    }

    /**
     * The only caller that passes ignorePrefix true, so records come back with any leading <br>
     * removed. The list is empty on any failure.
     */
    public List<String> getServerInitialData() {
        List<String> recordList = getEBookHTTPRecordList(GET_INITIAL_DATA_URL, true);
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(),
                    "getServerInitialData : recordList = " + recordList);
        }
        return recordList;
    }

    /**
     * Sends SID=deviceOID and PWD=pinCode as a query string, then scans the records. TOKEN= stores
     * the token and sets ROSTER_PASSWORD_CORRECT. USERID= stores the user ID and stops.
     * ERROR,<code> puts that code in messageID and stops. Anything else sets
     * RESPONSE_FORMAT_ERROR. Token and user ID are saved whatever happens, so a failed login
     * clears the earlier ones; for example "TOKEN=ab","USERID=7" yields token ab and user 7.
     */
    public String login(String pinCode) {
        StringBuffer    url = new StringBuffer(LOGIN_URL);
        String          token = "";
        String          userID = "";
        url.append("?");
        url.append("SID").append("=").append(deviceOID);
        url.append("&");
        // pinCode is appended without URL encoding, unlike the text in sendTextMessage.
        url.append("PWD").append("=").append(pinCode);
        List<String> recordList = getEBookHTTPRecordList(url.toString(), false);
        String field = null;
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "login : record size = " + recordList.size());
        }
        // An empty record list skips the loop, leaving messageID as the fetch set it and the token
        // empty.
        Iterator<String> iter = recordList.iterator();
        while (iter.hasNext()) {
            field = iter.next();
            if (field.startsWith(TOKEN_FIELD_KEY)) {
                // Keeps everything after the first "=", so a token that itself contains "=" stays
                // whole.
                token = field.substring(field.indexOf("=") + 1);
                messageID = ROSTER_PASSWORD_CORRECT;
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "Token received");
                }
            }
            else if (field.startsWith(USERID_FIELD_KEY)) {
                userID = field.substring(field.indexOf("=") + 1);
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "UserID = {" + userID + "}");
                }
                // Records after USERID= are not read, so a TOKEN= that comes later is not seen.
                break;
            }
            else if (field.startsWith("ERROR")) {
                String[] errorMessage = field.split(",");
                try {
                    // For example "ERROR,7" gives messageID 7; a non-numeric code becomes
                    // RESPONSE_FORMAT_ERROR.
                    messageID = Integer.parseInt(errorMessage[1]);
                } catch (NumberFormatException nfe) {
                    messageID = RESPONSE_FORMAT_ERROR;
                }
                break;
            }
            else {
                // This does not stop the scan, so a later TOKEN= record can still overwrite this
                // code.
                messageID = RESPONSE_FORMAT_ERROR;
            }
        }
        if (isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "messageID = " + messageID);
        }
        deviceOwnerToken = token;
        deviceOwnerUserID = userID;
        return token;
    }

    /**
     * Parses every record of the group reply, split on commas, into GroupInfo, keeping the
     * server's order. A fetch failure gives an empty list with the code in messageID. A record
     * with fewer than three fields makes parseGroupInfo throw out of this method.
     */
    public List<GroupInfo> getTBLFixedModeGroupList() {
        List<String> recordList =
                getEBookHTTPRecordList(GET_GROUP_INFO_TBL_FIX_MODE_URL, false);
        List<GroupInfo> result = new ArrayList<GroupInfo>();
        String field = null;
        String[] fieldList = null;
        GroupInfo groupInfo = null;
        Iterator<String> iter = recordList.iterator();
        while (iter.hasNext()) {
            field       = iter.next();
            fieldList   = field.split(RECORD_FIELD_SEPERATOR);
            groupInfo   = parseGroupInfo(fieldList);
            if (groupInfo != null) {
                result.add(groupInfo);
            }
        }
        // Clears only the raw records; result is a separate list.
        recordList.clear();
        return result;
    }

    /**
     * Same roster parsing as getStudentList, read from the fixed-mode path.
     */
    public List<StudentInfo> getFixedModeStudentList() {
        return getStudentList(GET_STUDENT_INFO_FIX_MODE_URL);
    }

    public List<StudentInfo> getStudentList() {
        return getStudentList(GET_STUDENT_INFO_URL);
    }

    /**
     * Same selection as getStudentInfo but applied to the group reply. Record deviceOID becomes
     * this device's group, with GROUP_INFO_NOT_FOUND, GET_GROUP_INFO_SUCCESS or ROSTER_ID_OUTRANGE
     * in messageID. It reads the same path as getTBLFixedModeGroupList, which keeps every record,
     * so index i here matches entry i there.
     */
    public GroupInfo        getGroupInfo() {
        GroupInfo result  = null;
        List<String> recordList = getEBookHTTPRecordList(GET_GROUP_INFO_TBL_FIX_MODE_URL, false);
        if (recordList.size() == 0) {
            messageID = GROUP_INFO_NOT_FOUND;
            CommonLogger.log(getClass().getSimpleName(),
                    "getGroupInfo : list size = " + recordList.size());
        }
        else if (deviceOID < recordList.size()) {
            messageID = GET_GROUP_INFO_SUCCESS;
            String record = recordList.get(deviceOID);
            if (isDebugMode) {
                CommonLogger.log(getClass().getSimpleName(),
                        "getGroupInfo : record = " + record);
            }
            if (!record.startsWith(RECORD_PREFIX)) {
                String[] fieldList = record.split(",");
                result = parseGroupInfo(fieldList);
            }
        }
        else {
            messageID = ROSTER_ID_OUTRANGE;
            CommonLogger.log(getClass().getSimpleName(),
                    "getGroupInfo : Group ID out of range");
        }
        return result;
    }

    public StudentInfo getFixedModeStudentInfo() {
        return getStudentInfo(GET_STUDENT_INFO_FIX_MODE_URL);
    }

    public StudentInfo getStudentInfo() {
        return getStudentInfo(GET_STUDENT_INFO_URL);
    }

    // This method does not use submitNotification() to examine error messages
    public void checkServerStatus(ArrayList<String> messageList) {
        List<String> responseList = new ArrayList<String>();
        // For example deviceOID 4 without auth sends "SID=4&P=0"; with requireAuth
        // "&TOKEN=<token>" is added.
        StringBuffer parameterList = new StringBuffer("SID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("P=0");
        if (requireAuth) {
            parameterList.append("&");
            parameterList.append("TOKEN=");
            parameterList.append(deviceOwnerToken);
        }
        httpClient.submit(
                CHECK_SERVER_STATUS_URL,
                parameterList.toString()
        );

        // On success messageID stays 52000 unless the HTML check, a receive exception or an ERROR
        // item replaces it.
        messageID = httpClient.getMessageID();
        // Success on this path is 52000 from a submit, not the 51001 the read paths check. Any
        // other code ends the call.
        if (httpClient.getMessageID() != 52000) {
            exceptionMessage = httpClient.getExceptionMessage();
        }
        else {
            try {
                // If receive throws, the code becomes EXCEPTION_OCCURS, but parsing still goes on
                // with whatever responseList holds.
                httpClient.receive(responseList);
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "checkServerStatus : " +
                            "resultList = " + responseList);
                }
            } catch (Exception e) {
                messageID = EXCEPTION_OCCURS;
                CommonLogger.log(getClass().getSimpleName(),
                        "checkServerStatus : " + e.getMessage());
                e.printStackTrace();
            }
            if (responseList.size() > 0 &&
                    responseList.get(0).toUpperCase().contains("<HTML>")) {
                messageID = UNKNOWN_HOST_EXCEPTION;
                CommonLogger.log(getClass().getSimpleName(),
                        "checkServerStatus : Unknown host ebook ip!");
            }
            else if (responseList.size() > 0) {
                String response = responseList.get(0);
                // Cleared only here, once a reply that is not HTML exists; on every earlier exit
                // the caller's list keeps its old contents.
                messageList.clear();
                // For example "<br>A,1|B,2|x" gives messages "A,1" and "B,2"; "x" has no comma and
                // is dropped.
                String[] messageArray = response.split(RECORD_SEPERATOR_EXPRESSION);
                for (String messageItem : messageArray) {
                    // An ERROR item such as "ERROR,9" sets messageID to 9 and stops the loop.
                    // Items after it are dropped, but items before it stay in messageList.
                    if (messageItem.startsWith("ERROR")) {
                        String[] errorArray = messageItem.split(",");
                        try {
                            messageID = Integer.parseInt(errorArray[1]);
                        } catch (NumberFormatException nfe) {
                            // A non-numeric code maps to EXCEPTION_OCCURS here, whereas login uses
                            // RESPONSE_FORMAT_ERROR.
                            messageID = EXCEPTION_OCCURS;
                        }
                        break;
                    }
                    else {
                        if (messageItem.indexOf(RECORD_FIELD_SEPERATOR) != -1) {
                            // Stripping works as in getEBookHTTPRecordList with ignorePrefix: text
                            // through the first <br> is cut.
                            if (messageItem.indexOf(RECORD_PREFIX) == -1) {
                                messageList.add(messageItem.substring(0));
                            }
                            else {
                                messageList.add(
                                        messageItem.substring(
                                                messageItem.indexOf(RECORD_PREFIX) +
                                                        RECORD_PREFIX.length()
                                        )
                                );
                            }
                        }
                    }
                } // end for {}
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(),
                            "checkServerStatus : messageID = " + messageID +
                            " message list size = " + messageList.size());
                    for (String message : messageList) {
                        CommonLogger.log(getClass().getSimpleName(),
                                "checkServerStatus : message = [" + message + "]");
                    }
                }
            } // end else if {}
        } // end else {}
    }

    /**
     * One attempt with no retry. It posts OID, SID=TEACHER_SID and BID, for example
     * "OID=4&SID=9999&BID=2", and adds the token when requireAuth is set. The outcome is only in
     * messageID and, on failure, exceptionMessage.
     */
    public void sendIRS(int optionID) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=");
        parameterList.append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("BID=");
        parameterList.append(optionID);
        if (requireAuth) {
            parameterList.append("&");
            parameterList.append("TOKEN=");
            parameterList.append(deviceOwnerToken);
        }
        httpClient.submit(
                SEND_IRS_ANSWER_URL,
                parameterList.toString()
        );
        messageID = httpClient.getMessageID();
        if (httpClient.getMessageID() != 52000) {
            exceptionMessage = httpClient.getExceptionMessage();
        }
    }

    /**
     * Same single-attempt post as sendIRS; the message is URL-encoded before it is appended.
     */
    public void sendTextMessage(String message) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=");
        parameterList.append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("TEXT=");
        try {
            // Encoding stops &, = and spaces in the text from breaking the parameter list; for
            // example "a b&c" becomes "a+b%26c".
            parameterList.append(URLEncoder.encode(message, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this raw fallback is not expected to run.
            parameterList.append(message);
        }
        if (requireAuth) {
            parameterList.append("&");
            parameterList.append("TOKEN=");
            parameterList.append(deviceOwnerToken);
        }
        httpClient.submit(
                SEND_TEXT_MESSAGE_URL,
                parameterList.toString()
        );
        messageID = httpClient.getMessageID();
        if (httpClient.getMessageID() != 52000) {
            exceptionMessage = httpClient.getExceptionMessage();
        }
    }

    /**
     * Announces a page upload with retry. Hint carries "pageCount:workingTotalPage", so 3 and 10
     * give Hint=3:10.
     */
    public void sendUploadNotification(
            String fileKey,
            int pageCount,
            int workingTotalPage) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(ACTION_PAGE_PUSH);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(pageCount).append(":").append(workingTotalPage);

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    /**
     * Addressed by GID instead of the teacher SID, and Hint is the page count alone. With SID -1
     * the SID pair is left out; for example GID 2, SID -1 and pageCount 5 give
     * "OID=..&GID=2&File=key&Action=GROUP_PAGE_PUSH&Hint=5".
     */
    public void sendGroupUploadNotification(
            String fileKey,
            int pageCount,
            int GID,
            int SID) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("GID=").append(GID);
        parameterList.append("&");
        // The & is added together with SID, so skipping it leaves no empty pair.
        if (SID != -1) {
            parameterList.append("SID=").append(SID);
            parameterList.append("&");
        }
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(ACTION_GROUP_PAGE_PUSH);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(pageCount);

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    /**
     * Same shape as sendUploadNotification, with Action BEAM_PAGE_PUSH and a fixed Hint of 1.
     */
    public void sendDemoUploadNotification(
            String fileKey) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(ACTION_BEAM_PAGE_PUSH);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(1);

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    // The file name is sent Base64-encoded as hint
    public void sendFileUploadNotification(
            String fileKey,
            String fileName) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(ACTION_FILE_PUSH);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(Base64Utils.encode(fileName));

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }


    // Works for Full Screen & Small Screen
    public void sendScreenShotUploadNotification(
            String fileKey,
            String actionString,
            String resolution) {
        // Nothing is checked or encoded: actionString becomes Action and resolution becomes Hint
        // verbatim.
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(actionString);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(resolution);

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    /**
     * Hint carries the mode number exactly as given.
     */
    public void sendMiniNoteNotification(
            String fileKey,
            int mode) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);
        parameterList.append("&");
        parameterList.append("Action=").append(ACTION_MINI_NOTE);
        parameterList.append("&");
        parameterList.append("Hint=");
        parameterList.append(mode);

        submitNotification(
                FILE_ADD_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    /**
     * Goes to file_download.php instead of file_add.php and carries no Action or Hint, but is
     * retried like the other notifications.
     */
    public void sendDownloadFinishNotification(String fileKey) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("File=");
        parameterList.append(fileKey);

        submitNotification(
                DOWNLOAD_FILE_NOTIFICATION_URL,
                parameterList.toString()
        );
    }

    /**
     * Uses the same retry path as the file notifications. commandString is sent verbatim, so
     * passing CMD_UNDERSTAND sends CMD=KNOW_CLEAR.
     */
    public void sendControlCommand(String commandString) {
        StringBuffer parameterList = new StringBuffer("OID=");
        parameterList.append(deviceOID);
        parameterList.append("&");
        parameterList.append("SID=").append(TEACHER_SID);
        parameterList.append("&");
        parameterList.append("CMD=").append(commandString);
        submitNotification(CONTROL_COMMAND_URL, parameterList.toString());
    }


}
