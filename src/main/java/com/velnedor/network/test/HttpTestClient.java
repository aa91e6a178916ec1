/*
 * Drives HTTPAccess for manual testing: setConnectionConfig creates the client, and the setters
 * that forward port, timeouts and debug flags to it need it to exist, so it must be called first.
 * submitAndGetResultJSON sends one request, records the result code and any error text for
 * getMessageID and getExceptionMessage, and turns the response lines into a JSONObject.
 * parseHttpBinFormData logs chosen fields of such a response, and destroy releases the client.
 */
package com.velnedor.network.test;

import com.velnedor.commonInterface.JSONInterface;
import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.network.HTTPAccess;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTestClient implements JSONInterface, CommonNetworkInterface, MessageInterface {
	private String exceptionMessage;
	private String serverIP;
	private String serverPort;
	private HTTPAccess httpClient;
	private HashMap<String, String> additionalHeaderMap = new HashMap<String, String>();
	private int messageID;
	
	private boolean isDebugMode = false;
	/**
	 * Separate from isDebugMode: only this flag logs the raw response text.
	 */
	private boolean recordDebugMode = false;
	
	private JSONObject formJSONObject;
	private JSONObject headerJSONObject;

	public void destroy() {
		if (httpClient != null) {
			httpClient.destroy();
			// With the client nulled, the forwarding setters and submitAndGetResultJSON need
			// setConnectionConfig again before use.
			httpClient = null;
		}

		serverIP = null;
		exceptionMessage = null;
	}
	
	@Override
	public int getMessageID() {
		return messageID;
	}
	
	@Override
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	
	public void setConnectionConfig(String serverIP, String serverPort) {
		this.serverIP = serverIP;
		this.serverPort = serverPort;
		
		// Each call builds a new client, so port, timeouts and debug flags set through the
		// forwarding setters went to the previous client and must be set again.
		httpClient = new HTTPAccess(this.serverIP, this.serverPort);
	}
	
	public void setServerPort(String serverPort) {
		httpClient.setServerPort(serverPort);
	}
	
	public void setConnectionTimeout(int connectionTimeout) {
		httpClient.setConnectionTimeout(connectionTimeout);
	}
	
	public void setReadTimeout(int readTimeout) {
		httpClient.setReadTimeout(readTimeout);
	}
	
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
		
		httpClient.setDebugMode(isDebugMode);
	}
	
	public void setHeaderDebugMode(boolean isHeaderDebugMode) {
		httpClient.setHeaderDebugMode(isHeaderDebugMode);
	}
	
	public void setRecordDebugMode(boolean recordDebugMode) {
		this.recordDebugMode = recordDebugMode;
	}
	
	public JSONObject submitAndGetResultJSON(String httpMethod, String urlPath, String parameterList) {
		JSONObject resultJSON = null;
		List<String> resultList = new ArrayList<String>();
		String line = null;

		// HTTPAccess fills resultList with the response lines and sets its own message ID, which
		// is copied right after.
		httpClient.submitAndReceive(httpMethod, urlPath, parameterList, additionalHeaderMap, resultList);
		messageID = httpClient.getMessageID();
		
		if (messageID != CONNECTION_SUCCESS) {
			exceptionMessage = httpClient.getExceptionMessage();
		} else {
			// an HTML response is treated as an unknown host
			if (resultList.size() > 0 && resultList.get(0).toUpperCase().contains(HTML_TAG_PREFIX)) {
				// Uppercasing first makes the match case-insensitive, so a first line containing
				// "<html>" also lands here; no JSON is parsed and null is returned.
				messageID = UNKNOWN_HOST_EXCEPTION;
				CommonLogger.log(this.getClass().getSimpleName(), "submitAndGetResultJSON : Unknown host IP!");
			} else {
				if (resultList.size() == 1) {
					line = resultList.get(0);
				} else if (resultList.size() > 1) {
					// Lines are joined with no separator, so a JSON body spread over several lines
					// parses as one text.
					StringBuffer lineBuffer = new StringBuffer("");
					
					for(String resultLine : resultList) {
						lineBuffer.append(resultLine);
					}
					
					line = lineBuffer.toString();
				}
				
				// An empty line list leaves line null, so the method returns null while messageID
				// still reports success.
				if (line != null) {
					if (recordDebugMode) {
						CommonLogger.log(this.getClass().getSimpleName(), "submitAndGetResultJSON : receive line = " + line);
					}
					
					try {
						resultJSON = new JSONObject(line);
					} catch (JSONException e) {
						// On a parse failure the caller gets null and can tell it from a transport
						// failure by this code.
						messageID = JSON_OBJ_PARSE_ERROR;
						CommonLogger.log(this.getClass().getSimpleName(), "submitAndGetResultJSON : JSON object parse error!");
					}
				}
			}
		}
		
		resultList.clear();
		
		return resultJSON;
	}
	
	public void parseHttpBinFormData(JSONObject resultJSONObject) {
		if (resultJSONObject != null) {
			// optJSONObject returns null and optString an empty string for missing keys instead of
			// throwing, so a missing section is skipped and a missing field logs as empty.
			formJSONObject = resultJSONObject.optJSONObject("form");
			
			if (formJSONObject != null) {
				CommonLogger.log(this.getClass().getSimpleName(), "t1 = " + formJSONObject.optString("t1"));
				CommonLogger.log(this.getClass().getSimpleName(), "t2 = " + formJSONObject.optString("t2"));
			}
			
			headerJSONObject = resultJSONObject.optJSONObject("headers");
			
			if (headerJSONObject != null) {
				CommonLogger.log(this.getClass().getSimpleName(), HEADER_CONTENT_TYPE + "=" + 
						headerJSONObject.optString(HEADER_CONTENT_TYPE));
				
				CommonLogger.log(this.getClass().getSimpleName(), HEADER_CONTENT_LENGTH + "=" + 
						headerJSONObject.optString(HEADER_CONTENT_LENGTH));
			}
		}
	}
}
