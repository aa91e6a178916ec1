/*
 * Holds one host service entry: address, port, optional class, host and login names, an expiry
 * timestamp string, and a flag set when the entry came from a received announcement. getKey joins
 * address and port so that HostServiceInfoCollector can spot repeats of the same service and
 * refresh only its expiry. All text fields start as empty strings.
 */
package com.velnedor.network.metadata;

import com.velnedor.network.interfaceDef.UDPInterface;

/***********************************************************************************************************************
 * Class name: HostServiceInfo
 * Description: Used to verify the existed host service information .
 **********************************************************************************************************************/
public class HostServiceInfo implements UDPInterface {
	/*******************************************************************************************************************
	 * private variables
	 ******************************************************************************************************************/
	private String hostIP = "";
	private String listenPort = "";
	private String className = "";
	private String hostName = "";
	private String loginUser = "";
	
	/**
	 * Kept as a string because the collector decides expiry by comparing this string with the
	 * current timestamp string.
	 */
	private String expiryTimestamp = "";
	private boolean isCloudInfo = false;
	
	/**
	 * Rebuilt on every getKey call; it carries nothing from one call to the next.
	 */
	private StringBuffer keyStringBuffer;
	
	/*******************************************************************************************************************
	 * public constructor
	 ******************************************************************************************************************/
	public HostServiceInfo() {
	}
	
	/**
	 * Sets only the two key fields; the others keep their empty defaults.
	 */
	public HostServiceInfo(String hostIP, String listenPort) {
		this.hostIP = hostIP;
		this.listenPort = listenPort;
	}
	
	/*******************************************************************************************************************
	 * public methods
	 ******************************************************************************************************************/
	public String getKey() {
		keyStringBuffer = new StringBuffer();
		keyStringBuffer.append(hostIP);
		keyStringBuffer.append(SERVICE_PORT_SEPERATOR);
		keyStringBuffer.append(listenPort);
		
		return keyStringBuffer.toString();
	}
	
	public String getHostIP() {
		return hostIP;
	}
	
	/**
	 * Changing the address or port changes getKey, so an entry already stored by the collector
	 * would no longer match the key it is mapped under.
	 */
	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}
	
	public String getListenPort() {
		return listenPort;
	}
	
	public void setListenPort(String listenPort) {
		this.listenPort = listenPort;
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public String getLoginUser() {
		return loginUser;
	}
	
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}
	
	public String getExpiryTimestamp() {
		return expiryTimestamp;
	}
	
	public void setExpiryTimestamp(String expiryTimestamp) {
		this.expiryTimestamp = expiryTimestamp;
	}
	
	public boolean isCloudInfo() {
		return isCloudInfo;
	}
	
	public void setCloudInfo(boolean isCloudInfo) {
		this.isCloudInfo = isCloudInfo;
	}
}
