/*
 * Adds a shutdown method, taking an int reason code, to the inherited thread constants.
 */
package com.velnedor.commonInterface;

public interface BaseThread extends BaseThreadInterface {
	
	void shutdown(int reason);
}
