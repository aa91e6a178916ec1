/*
 * Shared integer codes: message codes for shutdown and upload events, and reason codes for
 * stopping.
 */
package com.velnedor.commonInterface;

public interface BaseThreadInterface {
		
	int MSG_USER_SHUTDOWN = 62001;	
	
	int MSG_UPLOAD_FINISH = 63001;	
	
	int MSG_UPLOAD_RETRY = 63002;
	
	int REASON_STOP_BY_USER = 82101;
	
	int REASON_STOP_BY_TIMER = 82102;
}
