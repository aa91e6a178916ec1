package com.velnedor.hiTeach.metadata.QRCodeInfo;

import com.velnedor.network.metadata.HostServiceInfo;

/**
 * The service information scanned from a QR code: the host fields of HostServiceInfo plus the
 * pin code, roster ID and password that follow them in the code.
 */
public class QRCodeServiceInfo extends HostServiceInfo {
	private String pinCode = "";
	private String rosterID = "";
	private String password = "";
	
	public String getPinCode() {
		return pinCode;
	}
	
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	
	public String getRosterID() {
		return rosterID;
	}
	
	public void setRosterID(String rosterID) {
		this.rosterID = rosterID;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
}
