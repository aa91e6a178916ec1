/*
 * Holds constants shared by client classes: result and message codes, dialog types, default flags
 * and the default UDP port, -1 sentinels, field separators and Android API levels. Classes such as
 * ServiceListAdapter implement this interface so they can use the names without qualification.
 */
package com.velnedor.commonClient.interfaceDef;

import android.os.Build;

public interface CommonClientInterface
{
	public static final int SYSTEM_ERROR = 199901;
	public static final int UPDATE_SUCCESS = 199902;
	public static final int UPDATE_FAIL = 199903;
	public static final boolean DEFAULT_DEBUG_MODE = false;
	public static final boolean DEFAULT_LOG_FILE = true;
	public static final int DEFAULT_UDP_PORT = 1818;
	//dialog type
	public static final int COMMON_DIALOG_TYPE_ONE_BUTTON = 198801;
	public static final int COMMON_DIALOG_TYPE_TWO_BUTTON = 198802;
	public static final int MSG_CODE_NULL = 989101;
	public static final int MSG_CODE_CONFIRM = 989102;
	public static final int MSG_CODE_CANCEL = 989103;
	/**
	 * ServiceListAdapter compares view IDs against this value to decide whether to fill its
	 * optional host and user fields.
	 */
	public static final int NULL_ARGUMENT = -1;
	public static final int NULL_INDEX = -1;
	
	// Field separators
	public static final String COMMON_FIELD_SEPERATOR = "+";
	/**
	 * Prefixed to the host name and login user in service list rows.
	 */
	public static final String COMMON_SERVICE_FIELD_SEPERATOR = "/";
	public static final String ALTER_FIELD_SEPERATOR = ",";
  // Android SDK levels
	public static final int SDK_4_0 = 14;   // 4.0 - 4.0.2 / API 14
	public static final int SDK_4_0_3 = 15; // 4.0.3 / API 15
	public static final int SDK_4_1 = 16;   // 4.1 / API 16
	public static final int SDK_4_2 = 17;   // 4.2 / API 17
	public static final int SDK_4_3 = 18;   // 4.3 / API 18
	public static final int SDK_4_4 = 19;   // 4.4 / API 19
	public static final int SDK_5_0 = 21;   // 5.0 / API 21 
	public static final int SDK_5_1 = 22;   // 5.1 / API 22
	public static final int SDK_6_0 = 23;   // 6.0 / API 23

  // SDK level of the running device
  public static final int SDK_LEVEL = Build.VERSION.SDK_INT;
}
