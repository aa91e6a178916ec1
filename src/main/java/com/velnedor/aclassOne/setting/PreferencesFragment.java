/*
 * Stores and reads the app's settings in the default SharedPreferences of a Context. The fragment
 * shows a preference screen built from the pref XML resource. The static get/set pairs let any
 * code read or write the same keys without a fragment instance. Each getter supplies a default
 * when its key is absent; the default comes from a constant in this class, a literal, or a
 * constant resolved through the implemented interfaces. Numeric settings are kept as strings: they
 * are written with Integer.toString and, in the int getters, read back with Integer.parseInt. Each
 * setter commits at once, so a later getter call sees the new value.
 */
package com.velnedor.aclassOne.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.network.interfaceDef.UDPInterface;

/**
 * The unqualified constants DEFAULT_HTTP_TIMEOUT, DEFAULT_UDP_PORT, DEFAULT_ACADEMIC_YEAR,
 * DEFAULT_UPLOAD_RETRY_DELAY and DEFAULT_UPLOAD_TIMEOUT are not declared in this class and resolve
 * through the three implemented interfaces.
 */
public class PreferencesFragment extends PreferenceFragment implements IESClientInterface, UDPInterface, CommonNetworkInterface {

    // default value
    public static final String DEFAULT_LOG_PATH = "/sdcard/AclassOne/log/";

    /**
     * getLogPath and setLogPath keep the log directory under this key; when it is unset,
     * getLogPath returns DEFAULT_LOG_PATH.
     */
    public static final String LOG_PATH_KEY = "LOG_PATH";

    /**
     * Each key must be read with the typed getter that matches how it was written. LOG_FILE,
     * DEBUG_MODE, DEV_MODE, NO_GCM_SERVICE, FTP_PASSIVE_MODE, IS_LOGIN and REGISTER_DEVICE hold
     * booleans, and every other key holds a string. SharedPreferences throws ClassCastException
     * when, for example, a stored boolean is read with getString.
     */
    public static final String LOG_FILE_KEY = "LOG_FILE";
    public static final String DEBUG_MODE_KEY = "DEBUG_MODE";
    public static final String DEV_MODE_KEY = "DEV_MODE";
    public static final String NO_GCM_SERVICE_KEY = "NO_GCM_SERVICE";
    public static final String API_VERSION_KEY = "API_VERSION";
    public static final String SERVER_PROTOCOL_KEY = "SERVER_PROTOCOL";
    public static final String SERVER_ADDRESS_KEY = "SERVER_ADDRESS";
    public static final String SERVER_PORT_KEY = "SERVER_PORT";
    public static final String SSO_SERVER_PORT_KEY = "SSO_SERVER_PORT";
    public static final String HTTP_TIMEOUT_KEY = "HTTP_TIMEOUT";
    public static final String HTTP_RETRY_COUNT_KEY = "HTTP_RETRY_COUNT";
    public static final String FTP_PORT_KEY = "FTP_PORT";
    public static final String FTP_ID_KEY = "FTP_ID";
    public static final String FTP_PWD_KEY = "FTP_PWD";
    public static final String FTP_PASSIVE_MODE_KEY = "FTP_PASSIVE_MODE";
    public static final String FTP_CONNECTION_TIMEOUT_KEY = "FTP_CONNECTION_TIMEOUT";
    public static final String FTP_DATA_TIMEOUT_KEY = "FTP_DATA_TIMEOUT";
    public static final String FTP_OPEN_TIMEOUT_KEY = "FTP_OPEN_TIMEOUT";
    public static final String UDP_PORT_KEY = "UDP_PORT";
    public static final String UDP_LISTEN_DELAY_KEY = "UDP_LISTEN_DELAY";
    public static final String UDP_RECEIVE_TIMEOUT_KEY = "UDP_RECEIVE_TIMEOUT";
    public static final String IS_LOGIN_KEY = "IS_LOGIN";
    public static final String LOGIN_ID_KEY = "LOGIN_ID";
    public static final String LOGIN_TOKEN_KEY = "LOGIN_TOKEN";
    public static final String REGISTER_DEVICE_KEY = "REGISTER_DEVICE";
    public static final String CURRENT_YEAR_KEY = "CURRENT_YEAR";
    public static final String CURRENT_SORDER_KEY = "CURRENT_SORDER";
    /**
     * The constant's name and its key string are spelled differently. Only the string reaches
     * storage, so renaming the constant changes nothing stored, but editing the string leaves
     * values saved under the old key unread.
     */
    public static final String CURRENT_SMESTER_COURSE_NO_KEY = "CURRENT_SEMESTER_COURSE_NO";
    public static final String UPLOAD_RETRY_DELAY_KEY = "UPLOAD_RETRY_DELAY";
    public static final String UPLOAD_TIMEOUT_KEY = "UPLOAD_TIMEOUT";

    /**
     * getFTPPassiveMode returns this when FTP_PASSIVE_MODE has never been written.
     */
    public static final boolean DEFAULT_FTP_PASSIVE_MODE = true;
    /**
     * getCurrentSemesterFirstCourseNo turns this into the string "0" before the lookup, because
     * that key stores strings, and then parses the result back to an int.
     */
    public static final int DEFAULT_COURSE_NO = 0;

    /**
     * The server defaults are returned as strings without parsing; getServerPort gives the text
     * "80" when unset, not an int.
     */
    public static final String DEFAULT_SERVER_PROTOCOL = "http://";
    public static final String DEFAULT_SERVER_ADDRESS = "server.example";
    public static final String DEFAULT_SERVER_PORT = "80";
    public static final String DEFAULT_FTP_PORT = "21";
    public static final String DEFAULT_FTP_ID = "test";
    public static final String DEFAULT_FTP_PWD = "FTP_PASSWORD_PLACEHOLDER";
    /**
     * The FTP timeout defaults are strings because their getters return the stored text unparsed,
     * while their setters take an int and convert it. For example, setFTPOpenTimeout(context,
     * 5000) stores "5000", and getFTPOpenTimeout then returns "5000".
     */
    public static final String DEFAULT_FTP_OPEN_TIMEOUT = "70000";
    public static final String DEFAULT_FTP_CONNECTION_TIMEOUT = "6000";
    public static final String DEFAULT_FTP_DATA_TIMEOUT = "60000";

    /**
     * Each path suffix starts and ends with a slash.
     */
    public static final String REPORT_PATH_SUFFIX = "/Reports/";
    public static final String OMR_PATH_SUFFIX = "/OMR/";
    public static final String TESTITEM_PATH_SUFFIX = "/TestItem/";
    public static final String NOTE_PATH_SUFFIX = "/Notes/";
    public static final String DEFAULT_USER_PATH = "/sdcard/AclassOne/user/";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the preference hierarchy from R.xml.pref once the base fragment has been set up.
        // With no custom storage name set here, those preferences are backed by the default
        // SharedPreferences that the static methods below use.
        addPreferencesFromResource(R.xml.pref);
    }

    /**
     * File logging is on unless it is explicitly turned off: an absent key gives true, unlike the
     * debug and dev flags, which give false.
     */
    public static boolean getLogFile(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(LOG_FILE_KEY, true);
    }

    /**
     * Every setter follows this pattern: get an editor, put one value, then commit. commit writes
     * synchronously and blocks the calling thread until the write finishes, and its boolean result
     * is discarded here.
     */
    public static void setLogFile(Context context, boolean logFile) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(LOG_FILE_KEY, logFile);
        editor.commit();
    }

    public static boolean getDebugMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(DEBUG_MODE_KEY, false);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DEBUG_MODE_KEY, debugMode);
        editor.commit();
    }

    public static boolean getDevMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(DEV_MODE_KEY, false);
    }

    public static void setDevMode(Context context, boolean devMode) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(DEV_MODE_KEY, devMode);
        editor.commit();
    }

    /**
     * The default is the literal "1.0", not a named constant, and it is returned as text.
     */
    public static String getAPIVersion(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(API_VERSION_KEY, "1.0");
    }

    public static void setAPIVersion(Context context, String apiVersion) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(API_VERSION_KEY, apiVersion);
        editor.commit();
    }

    public static boolean getNoGCMService(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(NO_GCM_SERVICE_KEY, false);
    }

    public static void setNoGCMService(Context context, boolean noGCMService) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(NO_GCM_SERVICE_KEY, noGCMService);
        editor.commit();
    }

    public static String getServerProtocol(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(SERVER_PROTOCOL_KEY, DEFAULT_SERVER_PROTOCOL);
    }

    /**
     * Pairs with getServerProtocol through SERVER_PROTOCOL_KEY, even though the method names
     * differ.
     */
    public static void setServeProtocol(Context context, String serverProtocol) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SERVER_PROTOCOL_KEY, serverProtocol);
        editor.commit();
    }


    public static String getServerAddress(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(SERVER_ADDRESS_KEY, DEFAULT_SERVER_ADDRESS);
    }

    public static void setServerAddress(Context context, String serverAddress) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SERVER_ADDRESS_KEY, serverAddress);
        editor.commit();
    }

    public static String getServerPort(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(SERVER_PORT_KEY, DEFAULT_SERVER_PORT);
    }

    public static void setServerPort(Context context, String serverPort) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SERVER_PORT_KEY, serverPort);
        editor.commit();
    }

    /**
     * Returns the stored text, while setHTTPTimeout takes an int. DEFAULT_HTTP_TIMEOUT goes
     * straight to getString as the fallback, so it must be a String for this to compile.
     */
    public static String getHTTPTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(HTTP_TIMEOUT_KEY, DEFAULT_HTTP_TIMEOUT);
    }

    /**
     * Example: setHTTPTimeout(context, 15000) stores "15000", which getHTTPTimeout returns as the
     * string "15000".
     */
    public static void setHTTPTimeout(Context context, int httpTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(HTTP_TIMEOUT_KEY, Integer.toString(httpTimeout));
        editor.commit();
    }

    /**
     * Stored as text and parsed on every read. With no stored value, the literal "3" parses to 3.
     * Stored text such as "three" makes Integer.parseInt throw NumberFormatException, which
     * reaches the caller.
     */
    public static int getHttpRetryCount(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(HTTP_RETRY_COUNT_KEY, Integer.toString(3)));
    }

    public static void setHttpRetryCount(Context context, int httpRetryCount) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(HTTP_RETRY_COUNT_KEY, Integer.toString(httpRetryCount));
        editor.commit();
    }

    /**
     * Takes and returns the FTP port as text and gives "21" when unset; unlike the UDP port, it is
     * never converted to an int.
     */
    public static String getFTPPort(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_PORT_KEY, DEFAULT_FTP_PORT);
    }

    public static void setFTPPort(Context context, String serverPort) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_PORT_KEY, serverPort);
        editor.commit();
    }

    public static String getFTPID(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_ID_KEY, DEFAULT_FTP_ID);
    }

    public static void setFTPID(Context context, String userID) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_ID_KEY, userID);
        editor.commit();
    }

    /**
     * Returns whatever string setFTPPWD last stored, or DEFAULT_FTP_PWD if it has never been set.
     */
    public static String getFTPPWD(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_PWD_KEY, DEFAULT_FTP_PWD);
    }

    public static void setFTPPWD(Context context, String passwd) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_PWD_KEY, passwd);
        editor.commit();
    }

    /**
     * Unlike most boolean getters here, this one takes its default from a named constant,
     * DEFAULT_FTP_PASSIVE_MODE, which is true.
     */
    public static boolean getFTPPassiveMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(FTP_PASSIVE_MODE_KEY, DEFAULT_FTP_PASSIVE_MODE);
    }

    public static void setFTPPassiveMode(Context context, boolean passiveMode) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(FTP_PASSIVE_MODE_KEY, passiveMode);
        editor.commit();
    }
    
    /**
     * The getter returns a String while its setter accepts an int; the connection and data timeout
     * pairs below have the same shape.
     */
    public static String getFTPOpenTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_OPEN_TIMEOUT_KEY, DEFAULT_FTP_OPEN_TIMEOUT);
    }

    public static void setFTPOpenTimeout(Context context, int ftpOpenTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_OPEN_TIMEOUT_KEY, Integer.toString(ftpOpenTimeout));
        editor.commit();
    }

    public static String getFTPConnectionTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_CONNECTION_TIMEOUT_KEY, DEFAULT_FTP_CONNECTION_TIMEOUT);
    }

    public static void setFTPConnectionTimeout(Context context, int ftpConnectionTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_CONNECTION_TIMEOUT_KEY, Integer.toString(ftpConnectionTimeout));
        editor.commit();
    }

    public static String getFTPDataTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_DATA_TIMEOUT_KEY, DEFAULT_FTP_DATA_TIMEOUT);
    }

    public static void setFTPDataTimeout(Context context, int ftpDataTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FTP_DATA_TIMEOUT_KEY, Integer.toString(ftpDataTimeout));
        editor.commit();
    }


    /**
     * DEFAULT_UDP_PORT is turned into text for the getString fallback and then parsed back, so
     * with nothing stored this returns that constant unchanged. Any non-numeric stored text throws
     * NumberFormatException.
     */
    public static int getUDPPort(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(UDP_PORT_KEY, Integer.toString(DEFAULT_UDP_PORT)));
    }

    /**
     * Stores the port as decimal text; for example, 5000 becomes "5000", and getUDPPort parses it
     * back to 5000.
     */
    public static void setUDPPort(Context context, int udpPort) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UDP_PORT_KEY, Integer.toString(udpPort));
        editor.commit();
    }

    /**
     * Both the listen delay and the receive timeout below default to 2000 when unset, through the
     * string "2000"; like the other parsed getters, they throw NumberFormatException on
     * non-numeric text.
     */
    public static int getUDPListenDelay(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(UDP_LISTEN_DELAY_KEY, Integer.toString(2000)));
    }

    public static void setUDPListenDelay(Context context, int udpListenDelay) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UDP_LISTEN_DELAY_KEY, Integer.toString(udpListenDelay));
        editor.commit();
    }

    public static int getUDPReceiveTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(UDP_RECEIVE_TIMEOUT_KEY, Integer.toString(2000)));
    }

    public static void setUDPReceiveTimeout(Context context, int udpReceiveTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UDP_RECEIVE_TIMEOUT_KEY, Integer.toString(udpReceiveTimeout));
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no login ID has been stored.
     */
    public static String getLoginID(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(LOGIN_ID_KEY, "");
    }

    public static void setLoginID(Context context, String loginID) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOGIN_ID_KEY, loginID);
        editor.commit();
    }

    /**
     * The login token, login ID and IS_LOGIN flag are separate keys with separate setters, so
     * changing one leaves the other two as they were.
     */
    public static String getLoginToken(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(LOGIN_TOKEN_KEY, "");
    }

    public static void setLoginToken(Context context, String loginToken) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOGIN_TOKEN_KEY, loginToken);
        editor.commit();
    }

    /**
     * Login state defaults to false when the key has never been written.
     */
    public static boolean getIsLogin(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(IS_LOGIN_KEY, false);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN_KEY, isLogin);
        editor.commit();
    }

    /**
     * Device registration defaults to false when the key has never been written.
     */
    public static boolean getRegisterDevice(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(REGISTER_DEVICE_KEY, false);
    }

    public static void setRegisterDevice(Context context, boolean registerDevice) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(REGISTER_DEVICE_KEY, registerDevice);
        editor.commit();
    }

    /**
     * The year is stored as text. When it is unset, DEFAULT_ACADEMIC_YEAR is turned into text and
     * parsed back, so the result equals that constant.
     */
    public static int getCurrentYear(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(CURRENT_YEAR_KEY, Integer.toString(DEFAULT_ACADEMIC_YEAR)));
    }

    public static void setCurrentYear(Context context, int currentYear) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CURRENT_YEAR_KEY, Integer.toString(currentYear));
        editor.commit();
    }

    /**
     * Defaults to 0 when unset, through the string "0".
     */
    public static int getCurrentSorder(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(CURRENT_SORDER_KEY, Integer.toString(0)));
    }

    public static void setCurrentSorder(Context context, int currentSorder) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CURRENT_SORDER_KEY, Integer.toString(currentSorder));
        editor.commit();
    }

    /**
     * Reads CURRENT_SMESTER_COURSE_NO_KEY, whose stored key is CURRENT_SEMESTER_COURSE_NO; when
     * that is unset it returns DEFAULT_COURSE_NO, which is 0.
     */
    public static int getCurrentSemesterFirstCourseNo(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(CURRENT_SMESTER_COURSE_NO_KEY, Integer.toString(DEFAULT_COURSE_NO)));
    }

    public static void setCurrentSemesterFirstCourseNo(Context context, int currentCourseNo) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CURRENT_SMESTER_COURSE_NO_KEY, Integer.toString(currentCourseNo));
        editor.commit();
    }
    
    /**
     * Throws NumberFormatException on non-numeric stored text, whereas getUploadTimeout catches
     * that exception and falls back to its default.
     */
    public static int getUploadRetryDelay(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(pref.getString(UPLOAD_RETRY_DELAY_KEY, Integer.toString(DEFAULT_UPLOAD_RETRY_DELAY)));
    }

    public static void setUploadRetryDelay(Context context, int uploadRetryDelay) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UPLOAD_RETRY_DELAY_KEY, Integer.toString(uploadRetryDelay));
        editor.commit();
    }

    public static int getUploadTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Starting at the default lets one variable serve both as the getString fallback and as
        // the result when parsing fails.
        int uploadTimeout = DEFAULT_UPLOAD_TIMEOUT;
        try {
            // Example: stored "90000" gives 90000. Stored "abc" makes parseInt throw before the
            // assignment, so DEFAULT_UPLOAD_TIMEOUT is returned.
            uploadTimeout = Integer.parseInt(pref.getString(UPLOAD_TIMEOUT_KEY, Integer.toString(uploadTimeout)));
        } catch (NumberFormatException e) {
            // keep the default timeout when the stored value is not a number
        }
        return uploadTimeout;
    }

    public static void setUploadTimeout(Context context, int uploadTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(UPLOAD_TIMEOUT_KEY, Integer.toString(uploadTimeout));
        editor.commit();
    }

    /**
     * Returns the log directory, or DEFAULT_LOG_PATH when unset.
     */
    public static String getLogPath(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(LOG_PATH_KEY, DEFAULT_LOG_PATH);
    }

    /**
     * Stores the given path as is; nothing here adds a trailing slash or checks the path.
     */
    public static void setLogPath(Context context, String logPath) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LOG_PATH_KEY, logPath);
        editor.commit();
    }

}
