/*
 * Splits a comma-separated QR scan string into positional fields and maps them onto a
 * QRCodeServiceInfo: host IP, port, class name, an optional Base64 class name, a Base64 login
 * user, PIN code, roster ID and password.
 */
package com.velnedor.hiTeach.metadata.QRCodeInfo;

import com.velnedor.utils.Base64Utils;

public class QRCodeServiceInfoUtils {
	public static final String RECORD_FIELD_SEPERATOR = ",";
	
	public static String[] dumpFields(String qrScanResultString)
	{
		String[]	resultFields = null;
		
		if(qrScanResultString != null) {
			resultFields = qrScanResultString.split(RECORD_FIELD_SEPERATOR);
		}
		
		return resultFields;
	}
	
	public static QRCodeServiceInfo parseFields(String qrScanResultString)
	{
		QRCodeServiceInfo		info = new QRCodeServiceInfo();
		
		// Null input returns an info with no setters called; String.split drops trailing empty
		// fields, so a string ending in commas yields fewer fields and the later setters are
		// skipped.
		if(qrScanResultString != null) {
			String[]	resultFields = qrScanResultString.split(RECORD_FIELD_SEPERATOR);
			
			if(resultFields.length > 0)
			{
				info.setHostIP(resultFields[0]);
			}

			if(resultFields.length > 1)
			{
				info.setListenPort(resultFields[1]);
			}
			
			if(resultFields.length > 2)
			{
				info.setClassName(resultFields[2]);
			}
			
			// A non-empty field 3 that decodes to non-null replaces the plain class name set from
			// field 2; otherwise field 2 stays.
			if(resultFields.length > 3 && !resultFields[3].equals(""))
			{
				String base64DecodedString = Base64Utils.decode(resultFields[3]);
				if(base64DecodedString != null)
				{
					info.setClassName(base64DecodedString);
				}
			}
			
			if(resultFields.length > 4)
			{
				String base64DecodedString = Base64Utils.decode(resultFields[4]);
				if(base64DecodedString != null)
				{
					info.setLoginUser(base64DecodedString);
				}
			}
			
			if(resultFields.length > 5)
			{
				info.setPinCode(resultFields[5]);
			}
			
			if(resultFields.length > 6)
			{
				info.setRosterID(resultFields[6]);
			}
			
			if(resultFields.length > 7)
			{
				info.setPassword(resultFields[7]);
			}

		}
		
		return info;
	}

}
