/*
 * Talks to the IES web server through a single HTTPAccess connection: it holds the server
 * settings, the credentials and the headers sent with API calls, and turns each response into a
 * result code. Callers configure the connection first, then call login to get a member ID and JWT,
 * then make API requests such as device registration. Each request overwrites messageID, and sets
 * exceptionMessage when the transport fails; the caller reads these afterward through the getters.
 * Because these result fields are shared, concurrent callers need to keep each request and its
 * read together, as IESDeviceRegistrator does by locking this object.
 */
package com.velnedor.iesInterface;

import android.util.Base64;

import com.velnedor.commonInterface.JSONInterface;
import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.network.HTTPAccess;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IESHTTPClient implements IESInterface, IESAPIKeyInterface, 
										JSONInterface, CommonNetworkInterface, MessageInterface {
	
	/**
	 * Result code of the most recent request: either the transport code copied from HTTPAccess, or
	 * an IES code set after the response is parsed.
	 */
	private int messageID;
	private String exceptionMessage;
	
	/**
	 * Local selectors passed to setupDevice to choose between POST and DELETE.
	 */
	private static final int TYPE_REGISTER_DEVICE			= 23501;
	private static final int TYPE_UNREGISTER_DEVICE			= 23502;
	
	private String loginID = "";
	private String loginPasswd = "";
	
	private int memberID = 0;
	private String jwtTokenString = "";
	private String apiVersionString = "";
	
	private String protocol = "";
	private String serverAddress = "";
	private String serverPort = "";
	
	private HTTPAccess httpClient = null;
	/**
	 * Extra headers sent by getAPIResultJSONObject; "Ies-jwt" is filled by setJwtTokenString or a
	 * successful login, and "Api-version" by setAPIVersionString.
	 */
	private HashMap<String, String> additionalHeaderMap = new HashMap<String, String>();
	
	private boolean isDebugMode = false;
	
	/**
	 * When set, raw response lines are written to the log.
	 */
	private boolean recordDebugMode = false;
	
	public IESHTTPClient() {
		// The connection starts with an empty address and port; setConnectionConfig or
		// setServerPort later passes real values to this same HTTPAccess.
		httpClient = new HTTPAccess(serverAddress, serverPort);
	}
	
	/**
	 * After destroy, httpClient is null, so any later method that calls into it throws
	 * NullPointerException.
	 */
	public void destroy() {
		if (httpClient != null) {
			httpClient.destroy();
			httpClient = null;
		}
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	public String getServerAddress() {
		return serverAddress;
	}
	
	public String getServerPort() {
		return serverPort;
	}
	
	public String getLoginID() {
		return loginID;
	}
	
	public String getLoginPasswd() {
		return loginPasswd;
	}
	
	public String getJwtTokenString() {
		return jwtTokenString;
	}
	
	public String getApiVersionString() {
		return apiVersionString;
	}
	
	public int getMemberID() {
		return memberID;
	}
	
	@Override
	public int getMessageID() {
		return messageID;
	}
	
	@Override
	public String getExceptionMessage() {
		return exceptionMessage;
	}
		
	public void setConnectionConfig(String protocol, String serverAddress, String serverPort) {
		this.protocol = protocol;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		httpClient.setProtocol(protocol, true);
		httpClient.setServerAddress(serverAddress);
		httpClient.setServerPort(serverPort);
	}
	
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
		httpClient.setServerPort(serverPort);
	}
	
	public void setConnectionTimeout(int timeout) {
		httpClient.setConnectionTimeout(timeout);
	}
	
	public void setReadTimeout(int timeout) {
		httpClient.setReadTimeout(timeout);
	}
	
	public void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
		httpClient.setDebugMode(isDebugMode);
	}
	
	public void setHeaderDebugMode(boolean isHeaderDebugMode) {
		httpClient.setHeaderDebugMode(isHeaderDebugMode);
	}
	
	public void setRecordDebugMode(boolean recordDebugMode) {
		this.recordDebugMode = recordDebugMode;
	}
	
	public void setLoginID(String loginID) {
		this.loginID = loginID;
	}
	
	/**
	 * Also stores the token as the "Ies-jwt" header, so later API calls carry it without logging
	 * in again.
	 */
	public void setJwtTokenString(String jwtTokenString) {
		this.jwtTokenString = jwtTokenString;
		additionalHeaderMap.put("Ies-jwt", jwtTokenString);
		
		if (isDebugMode) {
			CommonLogger.log(getClass().getSimpleName(), "Use existed IES token!");
		}
	}
	
	public void setAPIVersionString(String apiVersionString) {
		this.apiVersionString = apiVersionString;
		additionalHeaderMap.put("Api-version", apiVersionString);
	}
	
	/**
	 * Checks the credentials by opening a path whose last two segments are the trimmed ID and
	 * password, each Base64-encoded and then URL-encoded. The outcome is IES_LOGIN_SUCCESS, which
	 * also sets memberID and the JWT; IES_LOGIN_ID_PWD_ERROR for "fail"; IES_LOGIN_FAIL for any
	 * other result; or a transport or parse code.
	 */
	public void login(String loginID, String loginPasswd) {
		StringBuffer urlPath = new StringBuffer("/Sso/sso_auth/validate");
		String line;
		List<String> resultList = new ArrayList<String>();
		JSONObject resultJSON;
		String resultFlag;
		JSONObject dataJSON;
		String urlEncodeLoginID = "";
		String urlEncodeLoginPasswd = "";
		
		this.loginID = loginID;
		this.loginPasswd = loginPasswd;
		
		byte[] base64ByteLoginID = Base64.encode(loginID.trim().getBytes(), Base64.DEFAULT);
        byte[] base64ByteLoginPasswd = Base64.encode(loginPasswd.trim().getBytes(), Base64.DEFAULT);
        
        // Base64.DEFAULT output ends with a line break, so whitespace and asterisks are removed
        // before the value goes into the path; "abc" encodes to "YWJj\n" and becomes "YWJj".
        String base64EncodeLoginID = new String(base64ByteLoginID).replaceAll("[\\s*\t\n\r]", "");
        String base64EncodeLoginPasswd = new String(base64ByteLoginPasswd).replaceAll("[\\s*\t\n\r]", "");
		
		try {
			// Base64 text can hold '+', '/' and '=', which URLEncoder turns into %2B, %2F and %3D
			// so they cannot split the path; "a/b=" becomes "a%2Fb%3D".
			urlEncodeLoginID = URLEncoder.encode(base64EncodeLoginID, "UTF-8");
			urlEncodeLoginPasswd = URLEncoder.encode(base64EncodeLoginPasswd, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		urlPath.append("/");
		urlPath.append(urlEncodeLoginID);
		urlPath.append("/");
		urlPath.append(urlEncodeLoginPasswd);
		
		// This stays the outcome if a "success" response has no "data" object.
		messageID = IES_LOGIN_FAIL;
		
		httpClient.open(urlPath.toString());
		
		if (httpClient.getMessageID() != CONNECTION_SUCCESS) {
			messageID = httpClient.getMessageID();
			exceptionMessage = httpClient.getExceptionMessage();
		}
		else {
			httpClient.receive(resultList);
			// An empty response keeps CONNECTION_SUCCESS as the final code.
			messageID = CONNECTION_SUCCESS;
			
			if (resultList.size() > 0) {
				// A first line holding an HTML page instead of JSON is treated as reaching the
				// wrong host.
				if (resultList.get(0).toUpperCase().contains("<HTML>")) {
					messageID = UNKNOWN_HOST_EXCEPTION;
					CommonLogger.log(getClass().getSimpleName(), "login : Unknown host IP!");
				}
				else if (resultList.size() > 0) {
					line = resultList.get(0);
					
					if (recordDebugMode) {
						CommonLogger.log(getClass().getSimpleName(), "login : receive line = " + line);
					}
					
					try {
						resultJSON = new JSONObject(line);
						
						resultFlag = resultJSON.optString("result");
						
						if (resultFlag.equals("success")) {
							dataJSON = resultJSON.optJSONObject("data");
							if (dataJSON != null) {
								try {
									// optString gives "" for a missing id, so parseInt throws and
									// memberID falls back to 0; a non-numeric id does the same.
									memberID = Integer.parseInt(dataJSON.optString("id"));
								}catch (NumberFormatException e) {
									memberID = 0;
								}
								
								jwtTokenString = dataJSON.optString("jwt");
								
								additionalHeaderMap.put("Ies-jwt", jwtTokenString);
								
								messageID = IES_LOGIN_SUCCESS;
								
								if (isDebugMode) {
									CommonLogger.log(getClass().getSimpleName(), "Get member ID = " + memberID);
								}
								
								if (isDebugMode) {
									CommonLogger.log(getClass().getSimpleName(), "Get member token, length = " + jwtTokenString.length());
								}
							}
						}
						else if (resultFlag.equals("fail")) {
							messageID = IES_LOGIN_ID_PWD_ERROR;
							CommonLogger.log(getClass().getSimpleName(), "IES login id or pwd error!");
						}
						else {
							messageID = IES_LOGIN_FAIL;
							CommonLogger.log(getClass().getSimpleName(), "IES login fail!");
						}
					} catch (JSONException e) {
						messageID = JSON_OBJ_PARSE_ERROR;
						CommonLogger.log(getClass().getSimpleName(), "login : JSON object parse error!");
					}
				}
			}
		}
		
		resultList.clear();
	}
	
	public boolean registerDevice(String deviceType, String deviceID) {
		return setupDevice(TYPE_REGISTER_DEVICE, deviceType, deviceID);
	}
	
	public boolean unRegisterDevice(String deviceType, String deviceID) {
		return setupDevice(TYPE_UNREGISTER_DEVICE, deviceType, deviceID);
	}
	
	/**
	 * Only TYPE_REGISTER_DEVICE sends POST; any other value sends DELETE. The values are appended
	 * as given, so ("pad", "x1") builds "device_os=android&device_type=pad&device_id=x1". Returns
	 * true only when checkSubmitResult set IES_RESULT_SUCCESS.
	 */
	public boolean setupDevice(int registerType, String deviceType, String deviceID) {
		boolean result = false;
		String httpMethod;
		
		if (registerType == TYPE_REGISTER_DEVICE) {
			httpMethod = "POST";
		}
		else {
			httpMethod = "DELETE";
		}
		
		StringBuffer parameterBuffer = new StringBuffer("device_os");
		parameterBuffer.append("=");
		parameterBuffer.append("android");
		parameterBuffer.append("&");
		parameterBuffer.append("device_type");
		parameterBuffer.append("=");
		parameterBuffer.append(deviceType);
		parameterBuffer.append("&");
		parameterBuffer.append("device_id");
		parameterBuffer.append("=");
		parameterBuffer.append(deviceID);
		
		getAPIResultJSONObject(
				httpMethod, 
				"/api_notify/device", 
				parameterBuffer.toString());
		
		if (messageID == IES_RESULT_SUCCESS) {
			result = true;
		}
		else {
			CommonLogger.log(getClass().getSimpleName(), "Setup Device fail!");
		}
		
		return result;
	}
			
	/**
	 * Sends a request to "/cms/aclass_one" plus urlPath with the stored headers, joins the
	 * response lines and parses them as JSON. Returns the parsed object even when the API result
	 * is not success. Returns null on a transport error, an HTML page, an empty body or a parse
	 * failure; messageID tells which case occurred.
	 */
	public JSONObject getAPIResultJSONObject(String httpMethod, String urlPath, String parameterList) {
		JSONObject resultJSONObject = null;
		List<String> resultList = new ArrayList<String>();
		String line = null;
		StringBuffer lineBuffer;
		
		httpClient.submitAndReceive(
				httpMethod, 
				"/cms/aclass_one" + urlPath, 
				parameterList, 
				additionalHeaderMap, 
				resultList);
		
		messageID = httpClient.getMessageID();
		
		if (recordDebugMode) {
			CommonLogger.log("getAPIResultJSON : httpClient messageID = " + messageID);
		}
		
		if (messageID != CONNECTION_SUCCESS) {
			exceptionMessage = httpClient.getExceptionMessage();
		}			
		else {
			// Only the first line is checked for the HTML marker.
			if (resultList.size() > 0 && resultList.get(0).toUpperCase().contains("<HTML>")) {
				messageID = UNKNOWN_HOST_EXCEPTION;
				CommonLogger.log(getClass().getSimpleName(), "getAPIResultJSON : Unknown host IP!");
			}
			else if (resultList.size() == 1) {
				line = resultList.get(0);
			}
			else if (resultList.size() > 1) {
				lineBuffer = new StringBuffer("");
				
				// Lines are joined with no separator, so ["{\"result\":", "\"success\"}"] becomes
				// one parseable string.
				for (String resultLine : resultList) {
					lineBuffer.append(resultLine);
				}
				line = lineBuffer.toString();
			}
			
			if (line != null) {
				if (recordDebugMode) {
					CommonLogger.log("getAPIResultJSON : receive line = " + line);
				}
				
				try {
					resultJSONObject = new JSONObject(line);
					
					checkSubmitResult(resultJSONObject);
				} 
				catch (JSONException e) {
					messageID = JSON_OBJ_PARSE_ERROR;
					CommonLogger.log(getClass().getSimpleName(), "getAPIResultJSON : JSON object parse error!");
				}
			}
			else {
				// An empty body leaves messageID at CONNECTION_SUCCESS, and the method returns
				// null.
				CommonLogger.log(getClass().getSimpleName(), "getAPIResultJSON : receive response error!");
			}
		}
		
		resultList.clear();
		
		return resultJSONObject;
	}
	
	public boolean getScoreBinaryFile(String parameterList, String filePath, boolean correctSuffix) {
		boolean result = false;
		
		// The stored header map is not passed here, so this download carries neither the JWT nor
		// the API version.
		httpClient.submitAndSaveFile("GET", "/cms/aclass_one/api_exercise/score_file", parameterList, null, filePath, correctSuffix);
		messageID = httpClient.getMessageID();
		
		if (messageID == CONNECTION_SUCCESS) {
			result = true;
		}
		else {
			exceptionMessage = httpClient.getExceptionMessage();
		}
		
		return result;
	}
	
	public boolean getURLResourceFile(String url, String filePath) {
		boolean result = false;
		
		// Calling this with a null url throws NullPointerException. An empty url skips the
		// request, leaving messageID and exceptionMessage as the previous call set them.
		if (!url.equals("")) {
			httpClient.saveURLToFile(url, filePath);
			
			messageID = httpClient.getMessageID();
			
			if (messageID == CONNECTION_SUCCESS) {
				result = true;
			}
			else {
				exceptionMessage = httpClient.getExceptionMessage();
			}
		}
		else {
			CommonLogger.log(getClass().getSimpleName(), "Get url file fail due to empty url!");
		}
		
		return result;
	}
	
	public String getURLString(String urlPath, String parameterList) {
		return httpClient.getURLString(urlPath, parameterList);
	}
	
	/**
	 * Maps the "result" field to an IES code and returns true only for "success". A missing field
	 * reads as "", and any string matching none of the listed values leaves messageID unchanged;
	 * when called from getAPIResultJSONObject it therefore stays CONNECTION_SUCCESS. A null object
	 * gives IES_RESULT_FAIL.
	 */
	public boolean checkSubmitResult(JSONObject resultJSONObject) {
		boolean result = false;
		String apiResultString;
		
		if (resultJSONObject != null) {
			apiResultString = resultJSONObject.optString("result");
			
			if (apiResultString.equals("success")) {
				result = true;
				
				messageID = IES_RESULT_SUCCESS;
			}
			else {
				result = false;
				
				if (apiResultString.equals("fail")) {
					messageID = IES_RESULT_FAIL;
				}
				
				if (apiResultString.equals("error_param")) {
					messageID = IES_RESULT_ERROR_PARAM;
				}
				
				if (apiResultString.equals("not_authorized")) {
					messageID = IES_RESULT_NOT_AUTHORIZED;
				}
				
				if (apiResultString.equals("not_valid_api")) {
					messageID = IES_RESULT_NOT_VALID_API;
				}
				
				if (apiResultString.equals("need_upgrade")) {
					messageID = IES_RESULT_NEED_UPGRADE;
				}
			}
		}
		else {
			messageID = IES_RESULT_FAIL;
		}
		
		return result;
	}
}
