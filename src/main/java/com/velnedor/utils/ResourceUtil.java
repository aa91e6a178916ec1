/*
 * Reads a string resource that holds a size and returns its integer part, or 0 when the string
 * does not end in a recognised unit.
 */
package com.velnedor.utils;

import android.content.Context;

/**
 * The utility for resource access
 * 
 * @category Utils
 */

public class ResourceUtil {

	private static ResourceUtil instance = new ResourceUtil();

	private ResourceUtil() {

	}

	public ResourceUtil getInstance() {
		return instance;
	}

	public static int getResourceInteger(Context context, int nResID) {
		String strNumber = context.getString(nResID);
		int nSize = 0;

		// Drops five characters, so a value like "16.0dip" gives 16; likewise "16.0sp" loses four
		// characters below, and plain "16dp" or "16sp" reach the last check. A
		// NumberFormatException from parseInt is not caught.
		if (strNumber.endsWith("dip")) {
			strNumber = strNumber.substring(0, strNumber.length() - 5);
			nSize = Integer.parseInt(strNumber);
		}

		if (strNumber.endsWith("sp") && strNumber.contains(".")) {
			strNumber = strNumber.substring(0, strNumber.length() - 4);
			nSize = Integer.parseInt(strNumber);
		}

		if (strNumber.endsWith("dp") || strNumber.endsWith("sp")) {
			strNumber = strNumber.substring(0, strNumber.length() - 2);
			nSize = Integer.parseInt(strNumber);
		}

		return nSize;
	}

}
