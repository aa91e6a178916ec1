/*
 * Gives implementers a root path, read from external storage once when the interface initializes,
 * and a fixed subdirectory name that starts with a slash.
 */
package com.velnedor.aclassOne.flippedClassInterface;

import android.os.Environment;

public interface FlippedClassHomeFragmentItemViewUploadInterface {
	static String DIRECTFILEPATH = Environment.getExternalStorageDirectory().toString(); //要走訪的目錄
	static String DIRECTSECENDFILE = "/testcard3"; //第一個子目錄
}
