package com.velnedor.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {

	/**
	 * The versionCode of the manifest of the context's package, or 1 when the package is not
	 * found.
	 */
	public static int getVersionCode(Context context)
	{
		int versionCode = 1;
		
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return versionCode;
	}
}
