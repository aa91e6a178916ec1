/*
 * Keeps an in-memory map of login records (login ID, password, member ID) and mirrors it to the
 * app-private text file "userAuthInfo.meta", one comma-separated record per line.
 * loadAllUserAuthInfo fills the map from the file. addUserAuthInfo and updateUserAuthInfo change
 * it and set a dirty flag, and saveAllUserAuthInfo rewrites the whole file only while that flag is
 * set. A single "current" record is shared by the getters and updates and is moved by load, add
 * and setCurrentUserAuthInfo.
 */
package com.velnedor.iesClient.metadata;

import android.content.Context;

import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.utils.CommonLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserAuthInfoSynchronizer implements IESClientInterface{
	private boolean isDebugMode = false;
	/**
	 * Dirty flag: set by add and update, cleared at the end of every load, and checked before any
	 * save.
	 */
	private boolean isModified = false;
	private Iterator<Map.Entry<String, UserAuthInfo>> userAuthInfoIterator;
	private HashMap<String, UserAuthInfo> userAuthInfoMap;
	/**
	 * The record that the getters and updateUserAuthInfo act on; after a load it is the record
	 * from the last line read.
	 */
	private UserAuthInfo currentUserAuthInfo;
	private Context context;
	
	public UserAuthInfoSynchronizer(Context context){
		this.context = context;
		userAuthInfoMap = new HashMap<String, UserAuthInfo>();
	}
	
	public void setDebugMode(boolean isDebugMode){
		this.isDebugMode = isDebugMode;
	}
	
	public void loadAllUserAuthInfo(){
		BufferedReader bufferedReader = null;
		String logMessage = "";
		try {
			// If the file is absent, the FileNotFoundException branch runs and the map keeps its
			// existing entries.
			bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("userAuthInfo.meta")));
			String inputLine = null;
			String[] tmpStringArray = null;
			
			// Each line: loginID,loginPasswd,memberID
			while ((inputLine = bufferedReader.readLine()) != null){
				// String.split drops trailing empty fields, so "bob,pw," yields two parts and that
				// record's member ID is left unset.
				tmpStringArray = inputLine.split(",");
				
				// More than three parts means the password itself holds commas, so the first and
				// last commas bound it: "bob,a,b,7" gives ID "bob", password "a,b" and member ID
				// "7".
				if (tmpStringArray.length > 3){
					int firstComma = inputLine.indexOf(',');
					int lastComma = inputLine.lastIndexOf(',');
					tmpStringArray = new String[]{inputLine.substring(0, firstComma),
							inputLine.substring(firstComma + 1, lastComma),
							inputLine.substring(lastComma + 1)};
				}
				
				if (tmpStringArray.length > 0){
					currentUserAuthInfo = new UserAuthInfo();
					currentUserAuthInfo.setLoginID(tmpStringArray[0]);
				}
				
				if (tmpStringArray.length > 1)
					currentUserAuthInfo.setLoginPasswd(tmpStringArray[1]);
				
				if (tmpStringArray.length > 2){
					int tmpMemberID = 0;
	  				
					try{
						// A member ID field that is not a number is stored as 0 rather than
						// skipping the line.
						tmpMemberID = Integer.parseInt(tmpStringArray[2]);
					}catch(Exception idNumberFormatError){
						tmpMemberID = 0;
					}
					
					currentUserAuthInfo.setMemberID(tmpMemberID);
				}
				
				// A later line with the same key replaces an earlier one.
				userAuthInfoMap.put(currentUserAuthInfo.getPKString(), currentUserAuthInfo);
				
				if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Load user auth info = " + currentUserAuthInfo.getMemberID() + " with " + currentUserAuthInfo.getPKString());
			}
			
			if (isDebugMode)
				CommonLogger.log(this.getClass().getSimpleName(),
											"Load " + userAuthInfoMap.size() + " user auth info!");
			
		}catch(FileNotFoundException userAuthInfoMetaNoExistedError){
			logMessage = "User auth info meta file not existed!";
			CommonLogger.log(this.getClass().getSimpleName(), logMessage);
		}catch(Exception loadUserAuthInfoError){
			logMessage = "loadAllUserAuthInfo : " + loadUserAuthInfoError.getMessage();
			CommonLogger.log(this.getClass().getSimpleName(), logMessage );
			loadUserAuthInfoError.printStackTrace();
		}finally{
			if (bufferedReader != null){
				try {
					bufferedReader.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
		}
		
		// Cleared even when reading failed, so a save makes no write until add or update runs.
		isModified = false;
	}
	
	public void saveAllUserAuthInfo(){
		PrintWriter printWriter = null;
		StringBuffer stringBuffer = null;
		String logMessage = "";
		
		if (!isModified){
			logMessage = "No save user auth info meta file!";
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), logMessage);
			
			return;
		}
			
		try{
			// The file is truncated and fully rewritten. Lines come out in HashMap iteration
			// order, not the order they were loaded or added.
			printWriter = new PrintWriter(context.openFileOutput("userAuthInfo.meta", Context.MODE_PRIVATE));
			userAuthInfoIterator = userAuthInfoMap.entrySet().iterator();
			
			while (userAuthInfoIterator.hasNext()){
				UserAuthInfo savedUserAuthInfo = userAuthInfoIterator.next().getValue();
				stringBuffer = new StringBuffer();
				stringBuffer.append(savedUserAuthInfo.getLoginID());
				stringBuffer.append(",");
				stringBuffer.append(savedUserAuthInfo.getLoginPasswd());
				stringBuffer.append(",");
				stringBuffer.append(savedUserAuthInfo.getMemberID());
				
				// Same three-field layout the loader parses; a password containing commas is
				// recovered there by the first/last comma split.
				printWriter.println(stringBuffer);
			}
			
			printWriter.flush();
			
			if (isDebugMode)
				CommonLogger.log(this.getClass().getSimpleName(),
										"Save " + userAuthInfoMap.size() + " user info!");
		}catch(FileNotFoundException metaFileNotExistedError){
			logMessage = "User auth info meta file not existed!";
			CommonLogger.log(this.getClass().getSimpleName(), logMessage);
		}catch(Exception saveUserAuthInfoError){
			logMessage = "saveAllUserAuthInfo : " + saveUserAuthInfoError.getMessage();
			CommonLogger.log(this.getClass().getSimpleName(), logMessage);
			saveUserAuthInfoError.printStackTrace();
		}finally{
			if (printWriter != null){
				printWriter.close();
			}
		}
	}
	
	public boolean setCurrentUserAuthInfo(String loginID){
		// The lookup uses loginID, while entries are stored under getPKString(), so this finds a
		// record only when that key equals the login ID. On a miss the current record becomes
		// null.
		currentUserAuthInfo = userAuthInfoMap.get(loginID);
		boolean isSetSuccess = true;
		
		if (currentUserAuthInfo == null){
			isSetSuccess = false;
			CommonLogger.log(this.getClass().getSimpleName(), "User auth info not found!");
		}
		
		return isSetSuccess;
	}
	
	public UserAuthInfo getCurrentUserAuthInfo(){
		return currentUserAuthInfo;
	}
	
	public void updateUserAuthInfo(String loginPasswd, int memberID){
		if (currentUserAuthInfo != null){
			currentUserAuthInfo.setLoginPasswd(loginPasswd);
			currentUserAuthInfo.setMemberID(memberID);
			
			if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Update user auth info = " + currentUserAuthInfo.getMemberID() + " with " + currentUserAuthInfo.getPKString());
		}else{
			CommonLogger.log(this.getClass().getSimpleName(), "No user auth info update!");
		}
		
		// Set in both branches, so a save follows even when no current record existed.
		isModified = true;
	}
	
	public void addUserAuthInfo(String loginID, String loginPasswd, int memberID){
		currentUserAuthInfo = new UserAuthInfo();
		currentUserAuthInfo.setLoginID(loginID);
		currentUserAuthInfo.setLoginPasswd(loginPasswd);
		currentUserAuthInfo.setMemberID(memberID);
		// Replaces any entry with the same key, and the new record becomes current.
		userAuthInfoMap.put(currentUserAuthInfo.getPKString(), currentUserAuthInfo);
		
		isModified = true;
		
		if (isDebugMode) CommonLogger.log(this.getClass().getSimpleName(), "Add user auth info = " + currentUserAuthInfo.getMemberID() + " with " + currentUserAuthInfo.getPKString());
	}
	
	public String getLoginID(){
		// With no current record, the getters return "" or 0 instead of null.
		return currentUserAuthInfo == null ? "" : currentUserAuthInfo.getLoginID();
	}
	
	public String getLoginPasswd(){
		return currentUserAuthInfo == null ? "" : currentUserAuthInfo.getLoginPasswd();
	}
	
	public int getMemberID(){
		return currentUserAuthInfo == null ? 0 : currentUserAuthInfo.getMemberID();
	}
	
	public void cleanResources(){
		// The map field is null afterwards, so the instance is not used for map operations after
		// this.
		userAuthInfoMap.clear();
		userAuthInfoMap = null;
	}
}
