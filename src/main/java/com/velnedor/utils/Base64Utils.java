/*
 * Converts text to and from Base64 over its UTF-8 bytes with Android's Base64 class. Null or empty
 * input becomes an empty string, and bad input is logged rather than thrown. The encoder also
 * percent-escapes two characters, and none of the decoders undo this.
 */
package com.velnedor.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

	private static Base64Utils util = new Base64Utils();
	
	private Base64Utils(){
		
	}
	
	public static Base64Utils getInstance(){
		return util;
	}
	
	public static String encode(String textString){
		
		String base64Encoded = null;
		
		if(textString != null && !textString.equals("")){
			byte [] textBytes = null;
			try {
				textBytes = textString.getBytes("UTF-8");
			}catch(UnsupportedEncodingException e){
				CommonLogger.log("Base64Utils", "getBytes error!");
			}
			if(textBytes != null){
				// NO_WRAP keeps the output on one line with no trailing newline.
				base64Encoded = Base64.encodeToString(textBytes, Base64.NO_WRAP);
				if(base64Encoded != null){
					// Escapes '+' and '/' but leaves '=' padding as it is; for example, "???"
					// encodes to "Pz8/" and is returned as "Pz8%2F".
					base64Encoded = base64Encoded.replace("+", "%2B").replace("/", "%2F");
				}
			}
		}else{
			base64Encoded = "";	
		}
		
		return base64Encoded;
	}
	
	public static String decode(String encodedString){
		return decode(encodedString, Base64.DEFAULT);
	}
	
	/**
	 * flag is passed straight to Base64.decode, and a decoding failure gives an empty string
	 * rather than null.
	 */
	public static String decode(String encodedString, int flag){
		
		String base64Decoded = null;
		
		if(encodedString != null && !encodedString.equals("")){
			byte [] encodedBytes = null;
			try {
				encodedBytes = encodedString.getBytes("UTF-8");
			}catch(UnsupportedEncodingException e){
				CommonLogger.log("Base64Utils", "getBytes error!");
			}
			if(encodedBytes != null){
				try {
					byte [] bytesDecoded = Base64.decode(encodedBytes, flag);
					base64Decoded = new String(bytesDecoded, "UTF-8");
				}catch(IllegalArgumentException e){
					base64Decoded = "";
					CommonLogger.log("Base64Utils", "Base64 encoded string contains incorrect padding!");
				}catch(UnsupportedEncodingException e){
					base64Decoded = "";
					CommonLogger.log("Base64Utils", "getBytes error!");
				}
			}
			
		}else{
			base64Decoded = "";
		}
		
		return base64Decoded;
	}
	
	/**
	 * Unlike the String overloads, a null array returns null rather than an empty string, and
	 * decoding always uses Base64.DEFAULT.
	 */
	public static String decode(byte [] encodedBytes){
		
		String base64Decoded = null;
		
		if(encodedBytes != null){
			try {
				byte [] byteBase64Decoded = Base64.decode(encodedBytes, Base64.DEFAULT);
				base64Decoded = new String(byteBase64Decoded, "UTF-8");
			}catch(IllegalArgumentException e){
				base64Decoded = "";
				CommonLogger.log("Base64Utils", "Base64 encoded string contains incorrect padding!");
			}catch(UnsupportedEncodingException e){
				base64Decoded = "";
				CommonLogger.log("Base64Utils", "getBytes error!");
			}
		}
		
		return base64Decoded;
	}
}
