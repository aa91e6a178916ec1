/*
 * Tells whether any activity can handle an intent, so a caller can check before starting it.
 */
package com.velnedor.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PackageInfoUtils {

	public static boolean existIntentPackage(Intent intent, Context context)
	{
		boolean isExist = false;				
		PackageManager packageManager = context.getPackageManager();		
		
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
		// implicit start can reach; any match gives true.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			
		if (list.size() > 0) 
		{
			isExist = true;
		}
		else
		{
			isExist = false;
		}		
		
		return isExist;
		
	}
}
