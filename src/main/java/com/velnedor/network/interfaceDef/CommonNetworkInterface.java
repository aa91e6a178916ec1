/*
 * Shared constants for building HTTP request strings, naming HTTP methods and headers, and
 * reporting result codes; classes pick them up by implementing the interface, as the UDP and HTTP
 * classes here do.
 */
package com.velnedor.network.interfaceDef;

public interface CommonNetworkInterface {
	String HTTP_PROTOCOL = "http://";
	String HTTPS_PROTOCOL = "https://";
	String URL_SECTION_SEPERATOR = "/";
	
	String PARAMETER_LIST_STARTER = "?";
	String SERVICE_PORT_SEPERATOR = ":";
	
	String FORM_PARAMETER_SEPERATOR = "&";
	String FORM_VALUE_SEPERATOR = "=";
	
	int URL_FORMAT_ERROR = 42001;
	int IMAGE_DECODE_ERROR = 42002;
	
	int NO_NETWORK_SERVICE_ERROR = 52201;
	
	String HTTP_GET = "GET";
	String HTTP_POST = "POST";
	String HTTP_DELETE = "DELETE";
	String HTTP_PUT = "PUT";
	
	String HTML_TAG_PREFIX = "<HTML>";
	
	String HEADER_CONTENT_TYPE = "Content-Type";
	String HEADER_CONTENT_LENGTH = "Content-Length";
}
