/*
 * Writes debug messages either to the Android log or to one open file, chosen by the static
 * outputMode field, and puts defaultPrefix and a space before each message. All state is static.
 * File mode needs openLogFile to be called after outputMode is set to WRITE_LOGFILE; until then
 * log writes nothing. startTimeLog and endTimeLog share one start time to report elapsed seconds.
 */
package com.velnedor.utils;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Simple debugging log facility
 * 
 * @category Utils
 */

public class CommonLogger {

	/** Default log mode writes to the Android debug log */
	public static final int DEBUG_OUTPUT = 1001;
	/** Log facility will output message to file */
	public static final int WRITE_LOGFILE = 1002;

	private static CommonLogger logger = new CommonLogger();
	private static FileOutputStream fileOutputStream = null;

	/** Time benchmark variable */
	private static long startTime;

	private static long endTime;

	public static int outputMode = DEBUG_OUTPUT;

	public static String defaultPrefix = "";
	public static String defaultTag = "";

	/**
	 * Initialize a common logger
	 */

	private CommonLogger() {

	}

	public static CommonLogger getInstance() {
		return logger;
	}

	public static void log(String message) {
		log(defaultTag, message);
	}

	public static void log(String tag, String message) {

		StringBuffer outputMessage = new StringBuffer(defaultPrefix);
		outputMessage.append(' ');
		outputMessage.append(message);

		if (outputMode == DEBUG_OUTPUT) {
			Log.d(tag, outputMessage.toString());
			// Dropping the stream here means that switching back to file mode needs a fresh
			// openLogFile call.
			fileOutputStream = null;
		} else if (outputMode == WRITE_LOGFILE) {
			try {
				if (fileOutputStream != null) {
					// Each entry is the current time in DEFAULT_TIME_FORMAT_STR, which ends in a
					// space, then the message and a newline. All three are written in the platform
					// default charset, and write errors are ignored.
					fileOutputStream.write(DateUtils.getCurrentTimeString("")
							.getBytes());
					fileOutputStream.write(outputMessage.toString().getBytes());
					fileOutputStream.write("\n".getBytes());
				}
			} catch (IOException e) {

			}
		}
	}

	/**
	 * Ignores outputMode and defaultPrefix, and logs under defaultTag only when debugMode is true.
	 */
	public static void log(boolean debugMode, String prefix, String message) {

		if (debugMode) {
			StringBuffer output = new StringBuffer(prefix);
			output.append(' ');
			output.append(message);
			Log.d(defaultTag, output.toString());
		}

	}

	public static void openLogFile(String fileName) {

		if (outputMode == DEBUG_OUTPUT) {
			fileOutputStream = null;
		} else if (outputMode == WRITE_LOGFILE) {
			try {
				closeLogFile();
				// FileOutputStream(String) truncates an existing file; the previous stream was
				// closed just above.
				fileOutputStream = new FileOutputStream(fileName);
				Log.d(defaultTag, "Open file success " + fileName);
			} catch (FileNotFoundException e) {
				Log.d(defaultTag, "Open file failure " + fileName);
			}
		}
	}

	public static void closeLogFile() {
		try {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (IOException e) {
			Log.d(defaultTag, "Close file failure");
		}

	}

	/**
	 * Set the starting point to log
	 */

	public static void startTimeLog() {
		startTime = new Date().getTime();
	}

	/**
	 * Set the ending point to log
	 */

	public static void endTimeLog(String tag, String message) {
		endTime = new Date().getTime();
		// Elapsed milliseconds are divided by 1000 as a float, so 1500 ms prints "1.5 sec".
		// Without an earlier startTimeLog the start is 0, and the result is the time since the
		// epoch.
		log(tag, message + " time = "
				+ ((float) (endTime - startTime)) / 1000.0f + " sec");
	}
}
