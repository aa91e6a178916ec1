package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, which can't be had here: the status codes
 * that GoogleApiAvailability answers.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
