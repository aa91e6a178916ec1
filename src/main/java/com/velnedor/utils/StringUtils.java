/*
 * Cuts a line at its first line break and lists a string's UTF-8 bytes in hex.
 */
package com.velnedor.utils;

import java.io.UnsupportedEncodingException;

/**
 * String utility functions
 * 
 * @category Utils
 */

public class StringUtils {

	public static final String WINDOW_CR_CHARACTER = "\r";
	public static final String WINDOW_LF_CHARACTER = "\n";
	
	/**
	 * Truncates at the first \r if there is one, otherwise at the first \n, and drops everything
	 * after it too: "abc\r\ndef" gives "abc".
	 */
	public static String trimWindowNewlineChar(String sourceStr){
		int pos = sourceStr.indexOf(WINDOW_CR_CHARACTER);
		
		if(pos != -1){
			sourceStr = sourceStr.substring(0, pos);
		}else{
			pos = sourceStr.indexOf(WINDOW_LF_CHARACTER);
			if(pos != -1){
				sourceStr = sourceStr.substring(0, pos);
			}
		}
		
		return sourceStr;
	}
	
	public static String getHexString(String dataString){
		
		StringBuffer hexString = new StringBuffer();
		
		try {
			byte [] byteStream = dataString.getBytes("UTF-8");
			
			for(byte ch : byteStream){
				// Bytes are signed, so bytes of 0x80 and above print as eight digits, such as
				// "ffffffc3", and bytes below 0x10 print as a single digit.
				hexString.append(Integer.toHexString((int)ch) + " ");
			}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		
		return hexString.toString();
	}
	
}
