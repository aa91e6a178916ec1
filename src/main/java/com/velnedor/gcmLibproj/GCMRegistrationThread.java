/*
 * Gets a GCM registration token on its own thread and posts a MSG_GET_REGISTRATION_TOKEN_FINISH
 * message to the given handler. The message carries the success or fail code in arg1 and the token
 * in obj, which is empty on failure. The sender ID and handler belong to each instance, but
 * InstanceID is static and set in the constructor, so constructing another thread replaces it for
 * all of them.
 */
package com.velnedor.gcmLibproj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.iid.InstanceID;
import com.velnedor.gcmLibproj.interfaceDef.GCMInterface;
import com.velnedor.utils.CommonLogger;

import java.io.IOException;

public class GCMRegistrationThread extends Thread implements GCMInterface 
{
	private boolean isDebugMode;
	private static InstanceID instanceID;
	private String senderID;
	private Handler mainThreadHandler;
	
	private int messageID;
	private String token;
	
	public GCMRegistrationThread(Context context, String senderID, Handler mainThreadHandler, boolean debugMode)
	{
		isDebugMode = false;
		
		instanceID = InstanceID.getInstance(context);
		this.senderID = senderID;
		this.mainThreadHandler = mainThreadHandler;
		isDebugMode = debugMode;
	}
	
	@Override
	public void run()
	{
		Message msg;
			
		CommonLogger.log(this.getClass().getSimpleName(), "Start Get registration token thread!");
		
		try 
		{
			token = instanceID.getToken(senderID, "GCM", null);
			messageID = GCM_GET_REGISTRATION_TOKEN_SUCCESS;
			
			// The token itself reaches the log only when the constructor was given debugMode true.
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Get registration token = " + token);
		} 
		catch (IOException e) 
		{
			token = "";
			messageID = GCM_GET_REGISTRATION_TOKEN_FAIL;
			
			CommonLogger.log(this.getClass().getSimpleName(), "Get registration token fail!");
			e.printStackTrace();
		}
			
		msg = mainThreadHandler.obtainMessage(MSG_GET_REGISTRATION_TOKEN_FINISH, messageID, 0, token);
		mainThreadHandler.sendMessage(msg);
		
		CommonLogger.log(this.getClass().getSimpleName(), "Stop Get registration token thread!");
	}
}
