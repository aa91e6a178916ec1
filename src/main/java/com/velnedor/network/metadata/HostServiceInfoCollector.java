/*
 * Keeps the host services learned from announcement strings, holding each entry both in a list, in
 * arrival order for index access, and in a map under its address:port key for duplicate lookup.
 * Incoming strings are split on commas and passed by field position to the six-argument
 * addServiceInfo, which stamps an expiry and either stores a new entry or refreshes the expiry of
 * the one with the same key. removeExpiredServiceInfo drops entries whose expiry sorts before the
 * current timestamp; list and map are always changed together.
 */
package com.velnedor.network.metadata;

import com.velnedor.network.interfaceDef.UDPInterface;
import com.velnedor.utils.CommonLogger;
import com.velnedor.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***********************************************************************************************************************
 * Class name: HostServiceInfoCollector
 * Description: used to collect available host service info .
 **********************************************************************************************************************/
public class HostServiceInfoCollector implements UDPInterface {
	/*******************************************************************************************************************
	 * private variables
	 ******************************************************************************************************************/
	// used to maintain a list of available host service info
	private CopyOnWriteArrayList<HostServiceInfo> serviceInfoList = null;
	/**
	 * These scratch fields are reused across calls instead of locals, so each call overwrites what
	 * the previous one left.
	 */
	private HostServiceInfo existedInfo = null;
	
	private HostServiceInfo existedInfoFromMap = null;
	private String infoExpiryTimeStamp;
	
	private String[] infoFields;
	
	private boolean isDebugMode = false;
	
	/**
	 * Keyed by HostServiceInfo.getKey and holding the same objects as the list.
	 */
	private HashMap<String, HostServiceInfo> serviceInfoMap = new HashMap<String, HostServiceInfo>();
	
	/*******************************************************************************************************************
	 * public constructor
	 ******************************************************************************************************************/
	public HostServiceInfoCollector(boolean isDebugMode) {
		serviceInfoList = new CopyOnWriteArrayList<HostServiceInfo>();
		
		this.isDebugMode = isDebugMode;
	}
	
	/*******************************************************************************************************************
	 * public methods
	 ******************************************************************************************************************/
	public void initializeServiceInfoList() {
		// Clears both containers so no map key outlives its list entry.
		serviceInfoMap.clear();
		serviceInfoList.clear();
	}
	
	public void addServiceInfo(String hostIP, String hostPort) {
		// Entries added this way are not flagged as cloud info, unlike those parsed from strings.
		addServiceInfo(hostIP, hostPort, "", "", "", false);
	}
	
	public void addServiceInfo(String receivedString) {
		infoFields = receivedString.split(UDP_FIELD_SEPERATOR);

		if (infoFields != null && infoFields.length > 0) {
			// A lone address leaves the port empty, which the six-argument overload rejects, so
			// nothing is stored.
			if (infoFields.length == 1) {
				// HostIP only
				addServiceInfo(infoFields[0], "", "", "", "", true);
			} else if (infoFields.length == 2) {
				// HostIP, HostPort
				addServiceInfo(infoFields[0], infoFields[1], "", "", "", true);
			} else if (infoFields.length == 3) {
				// HostIP, HostPort, Class
				addServiceInfo(infoFields[0], infoFields[1], infoFields[2], "", "", true);
			} else if (infoFields.length == 4) {
				// HostIP, HostPort, Class, HostName
				addServiceInfo(infoFields[0], infoFields[1], infoFields[2], infoFields[3], "", true);
			} else if (infoFields.length == 5) {
				// HostIP, HostPort, Class, HostName, LoginUser
				addServiceInfo(infoFields[0], infoFields[1], infoFields[2], infoFields[3], infoFields[4], true);
			}
		}
	}
	
	/**
	 * Same as addServiceInfo(String) but without a class field: the third field is the host name
	 * and the fourth the login user, and five or more fields are ignored.
	 */
	public void addServiceInfoForHiTA(String receivedString) {
		infoFields = receivedString.split(UDP_FIELD_SEPERATOR);

		if (infoFields != null && infoFields.length > 0) {
			if (infoFields.length == 1) {
				// HostIP only
				addServiceInfo(infoFields[0], "", "", "", "", true);
			} else if (infoFields.length == 2) {
				// HostIP, HostPort
				addServiceInfo(infoFields[0], infoFields[1], "", "", "", true);
			} else if (infoFields.length == 3) {
				// HostIP, HostPort, HostName
				addServiceInfo(infoFields[0], infoFields[1], "", infoFields[2], "", true);
			} else if (infoFields.length == 4) {
				// HostIP, HostPort, HostName, UserName
				addServiceInfo(infoFields[0], infoFields[1], "", infoFields[2], infoFields[3], true);
			}
		}
	}
	
	public void addServiceInfo(String hostIP, String hostPort, String className, String hostName, String loginUser, boolean isCloudInfo) {
		// Address and port are required because they form the key; null or empty in either drops
		// the call without any log.
		if (hostIP != null && !hostIP.equals("") && 
				hostPort != null &&	!hostPort.equals("")) {
			HostServiceInfo info = new HostServiceInfo(hostIP, hostPort);

			// Optional fields are set only when non-empty, so null inputs leave the empty-string
			// defaults.
			if (className != null && !className.equals("")) {
				info.setClassName(className);
			}
			
			if (hostName != null && !hostName.equals("")) {
				info.setHostName(hostName);
			}
			
			if (loginUser != null && !loginUser.equals("")) {
				info.setLoginUser(loginUser);
			}
			
			info.setCloudInfo(isCloudInfo);
			// Every add, new or repeated, starts a fresh validity window from the DateUtils
			// timestamp for DEFAULT_UDP_VALID_DURATION.
			info.setExpiryTimestamp(DateUtils.getTimeStampString(DEFAULT_UDP_VALID_DURATION));
			
			// if the same service info exists then update the expiry timestamp only
			existedInfo = serviceInfoMap.get(info.getKey());
			
			if (existedInfo == null) {
				serviceInfoMap.put(info.getKey(), info);
				serviceInfoList.add(info);
				
				if (isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), "Add service info = " + hostIP + "/" + 
							hostPort + "/" + className + "/" + hostName + "/" + loginUser);
				}
			} else {
				// Only the expiry moves to the existing entry; a different class, host name, user
				// or cloud flag in the repeat is discarded.
				existedInfo.setExpiryTimestamp(info.getExpiryTimestamp());
				
				if (isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), "Update existed service info className/expiry = " + 
							existedInfo.getClassName() + "/" + existedInfo.getExpiryTimestamp());
				}
			}
		}
	}
	
	public void addTestData() {
		addServiceInfo("192.168.10.103,81,Class5-1,Host5-1,UserA");
		
		addServiceInfo("192.168.0.209,81,Class6-1,WinXP,UserB");
		addServiceInfo("192.168.10.252,81,Class6-9,Host6-9,UserC");
	}
	
	// must check the expiry and then remove it
	public void removeExpiredServiceInfo() {
		if (serviceInfoList != null) {
			for(int infoIndex = 0; infoIndex < serviceInfoList.size(); infoIndex++) {
				existedInfo = serviceInfoList.get(infoIndex);
				existedInfoFromMap = serviceInfoMap.get(existedInfo.getKey());
				
				if (existedInfoFromMap != null) {
					infoExpiryTimeStamp = existedInfoFromMap.getExpiryTimestamp();
				} else {
					infoExpiryTimeStamp = "";
				}
				
				// Timestamps are compared as strings, so ordering holds only when both use the
				// same fixed-width format; an entry absent from the map gets an empty expiry,
				// which sorts first and so is removed.
				if (infoExpiryTimeStamp.compareTo(DateUtils.getTimeStampString()) < 0) {
					// Removes by equality, and HostServiceInfo keeps Object.equals, so this
					// removes exactly this object.
					serviceInfoList.remove(existedInfo);
					serviceInfoMap.remove(existedInfo.getKey());			
					// the next entry has shifted into this index
					infoIndex--;
					
					if (isDebugMode) {
						CommonLogger.log(this.getClass().getSimpleName(), "Remove existedInfo className/expiry = " + 
								existedInfo.getClassName() + "/" + infoExpiryTimeStamp);
					}
					
					if (isDebugMode) {
						CommonLogger.log(this.getClass().getSimpleName(), "After remove serviceInfoList size = " + 
								serviceInfoList.size() + "/" + serviceInfoMap.size());
					}
				}
			}
		}
	}
	
	public List<HostServiceInfo> getServiceInfoList() {
		// Returns the live list, not a copy, so callers see later adds and removals; iterating it
		// walks a snapshot, as CopyOnWriteArrayList does.
		return serviceInfoList;
	}
	
	public int getServiceInfoListSize() {
		return serviceInfoList.size();
	}
	
	public HostServiceInfo getServiceInfo(int index) {
		return serviceInfoList.get(index);
	}
	
	public void cleanResources() {
		serviceInfoMap.clear();
		// After this, adding, sizing or getting entries, or calling cleanResources again,
		// dereferences a null container; only removeExpiredServiceInfo checks for null.
		serviceInfoMap = null;
		
		if (serviceInfoList != null) {
			serviceInfoList.clear();
		}
		
		serviceInfoList = null;
		existedInfo = null;
	}
}
