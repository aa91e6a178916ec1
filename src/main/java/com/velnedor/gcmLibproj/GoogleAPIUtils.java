/*
 * Checks whether Google Play services are usable on the device and returns true only when the
 * check reports SUCCESS.
 */
package com.velnedor.gcmLibproj;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velnedor.utils.CommonLogger;

public class GoogleAPIUtils
{
	// Data
	private static GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
	
	public static boolean checkGooglePlayService(Context context, boolean playServiceErrorResove)
	{
		boolean success = false;
		int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
		
		if (errorCode == ConnectionResult.SUCCESS) success = true;
		else
		{
			if (googleApiAvailability.isUserResolvableError(errorCode) && playServiceErrorResove)
			{
				CommonLogger.log("Try to resolve play service error by user interaction!");
				// Showing the dialog needs the context to be an Activity, or the cast throws
				// ClassCastException. The method still returns false here, because whatever the
				// user does happens after this returns.
				googleApiAvailability.getErrorDialog((Activity) context, errorCode, 0).show();
			}
			else CommonLogger.log("Google play service not supported on current device!");
		}
		
		return success;
	}
}
