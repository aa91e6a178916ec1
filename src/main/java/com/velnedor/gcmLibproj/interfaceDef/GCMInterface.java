/*
 * Codes for handler messages: one message code, with its success or fail result carried in arg1.
 */
package com.velnedor.gcmLibproj.interfaceDef;

// add message : 8755xx

public interface GCMInterface 
{
	public static final int MSG_GET_REGISTRATION_TOKEN_FINISH = 87551;
	public static final int GCM_GET_REGISTRATION_TOKEN_SUCCESS = 87951;
	public static final int GCM_GET_REGISTRATION_TOKEN_FAIL = 87952;
}
