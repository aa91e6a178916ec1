/*
 * Asks Google's InstanceID for a GCM registration token on the IntentService's worker thread, then
 * posts a MSG_GET_REGISTRATION_TOKEN_FINISH message to the handler. The message carries the
 * success or fail code in arg1 and the token in obj, which is empty on failure. The sender ID and
 * handler are static, so a three-argument construction must have stored them before an intent is
 * handled; otherwise mainThreadHandler is null when the message is posted.
 */
package com.velnedor.gcmLibproj;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.iid.InstanceID;
import com.velnedor.gcmLibproj.interfaceDef.GCMInterface;
import com.velnedor.utils.CommonLogger;

import java.io.IOException;

public class GCMRegistrationService extends IntentService implements GCMInterface
{
	private static InstanceID instanceID;
	private static String senderID;
	private static Handler mainThreadHandler;
	
	private int messageID;
	private String token;
	
	/**
	 * Android creates the service with this constructor; it asks with the sender ID and handler
	 * that the last GCMRegistrationService(name, senderID, handler) gave.
	 */
	public GCMRegistrationService()
	{
		super(GCMRegistrationService.class.getSimpleName());
	}
	
	public GCMRegistrationService(String name, String senderID, Handler mainThreadHandler)
	{
		super(name);
		// These assignments go to static fields through this, so every instance, including the one
		// Android creates, shares the values last set.
		this.senderID = senderID;	
		this.mainThreadHandler = mainThreadHandler;
	}
	
	@Override
	protected void onHandleIntent(Intent intentObj) 
	{	
		Message msg;
		
		// Fetched from the application context on each intent and kept in a static field.
		instanceID = InstanceID.getInstance(getApplicationContext());
			
		CommonLogger.log(this.getClass().getSimpleName(), "Start to get registration token!");
		
		try 
		{
			token = instanceID.getToken(senderID, "GCM", null);
			messageID = GCM_GET_REGISTRATION_TOKEN_SUCCESS;
			
			CommonLogger.log(this.getClass().getSimpleName(), "Get registration token success!");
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
	}
}
