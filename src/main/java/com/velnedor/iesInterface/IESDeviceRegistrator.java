/*
 * Registers or unregisters a device for push notifications, each call on its own background
 * thread, through a shared IESHTTPClient, and reports the outcome to the main thread. Each worker
 * locks the client while it sends the request and reads the client's message ID. It then stores
 * that ID here and posts it to mainThreadHandler as arg1 of a finish message, whose what value
 * tells which operation ended.
 */
package com.velnedor.iesInterface;

import android.os.Handler;
import android.os.Message;

import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

public class IESDeviceRegistrator implements IESInterface {
	
	/**
	 * Result code from whichever worker thread finished most recently; it stays 0 until one has.
	 */
	private int messageID;
	
	private IESHTTPClient iesHTTPClient = null;
	private boolean isDebugMode = false;
	
	private Handler mainThreadHandler;
	
	public IESDeviceRegistrator(
			IESHTTPClient iesHTTPClient, 
			Handler mainThreadHandler, boolean isDebugMode) {
		this.iesHTTPClient = iesHTTPClient;
		this.mainThreadHandler = mainThreadHandler;
		this.isDebugMode = isDebugMode;
	}
	
	public int getMessageID() {
		return messageID;
	}
	
	public void registerDeviceForGCM(final String deviceID) {
		new Thread() {
			
			public void run() {
				int messageID;
				
				CommonLogger.startTimeLog();
				
				// Holding the client's lock stops another thread's request from overwriting the
				// client's messageID between this call and the read that follows it.
				synchronized (iesHTTPClient) {
					iesHTTPClient.registerDevice("pad", deviceID);
					
					messageID = iesHTTPClient.getMessageID();
				}
				IESDeviceRegistrator.this.messageID = messageID;
				
				// arg1 carries the result code and arg2 is always 0.
				Message msg = mainThreadHandler
									.obtainMessage(MSG_POST_DEVICE_STATUS_FINISH, messageID, 0);
				
				mainThreadHandler.sendMessage(msg);
				
				CommonLogger.endTimeLog(getClass().getSimpleName(), "Register device");
				
				if (isDebugMode) {
					CommonLogger.log(getClass().getSimpleName(), "Register device finish with message id = " + messageID);
				}
			}
		}.start();
	}
	
	public void unregisterDeviceForGCM(final String deviceID) {
		new Thread() {
			
			public void run() {
				int messageID;
				
				CommonLogger.startTimeLog();
				
				synchronized (iesHTTPClient) {
					iesHTTPClient.unRegisterDevice("pad", deviceID);
					
					messageID = iesHTTPClient.getMessageID();
				}
				IESDeviceRegistrator.this.messageID = messageID;
				
				Message msg = mainThreadHandler
									.obtainMessage(MSG_DELETE_DEVICE_STATUS_FINISH, messageID, 0);
				
				mainThreadHandler.sendMessage(msg);
				
				CommonLogger.endTimeLog(getClass().getSimpleName(), "Unregister device");
				
				if (isDebugMode) {
					CommonLogger.log(getClass().getSimpleName(), "Unregister device finish with message id = " + messageID);
				}
			}
		}.start();
	}
}
