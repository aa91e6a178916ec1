/*
 * Defines a command key name and the one command value shown here.
 */
package com.velnedor.commonInterface;

public interface PreferenceInterface {
		
	String PREF_COMMAND_KEY   = "COMMAND"; 
	
	String CMD_SHOW_PREFERENCE        = "SHOW_PREFERENCE";
}
