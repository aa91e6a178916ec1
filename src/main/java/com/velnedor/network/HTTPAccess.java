package com.velnedor.network;

import android.webkit.MimeTypeMap;

import com.velnedor.utils.CommonLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * HTTP client of one server over java.net.HttpURLConnection. Request URLs are protocol + server
 * address + ":" + port (left out when the port is empty) + path. Like FTPAccess, methods report
 * the outcome through messageID and exceptionMessage instead of throwing: 51001 request done
 * (52000 for submit), 51002 the server answered with a status other than 2xx, and the exception
 * codes of FTPAccess (51003 connection refused, 51005 unknown host, 51006 socket, 51007 timeout,
 * 51008 I/O, 42001 malformed URL, 41004 local file not writable, 41003 any other exception).
 * Parameter lists are sent as given ("k=v&k=v", not URL-encoded): in the query for GET, as a
 * form body for the other methods. The one-call requests are synchronized, as the data layer's
 * threads share one client.
 */
public class HTTPAccess extends URLAccess {
    /** Connection timeout until setConnectionTimeout() is called. (4000 ms) */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 4000;
    /** Read timeout until setReadTimeout() is called. (10000 ms) */
    private static final int DEFAULT_READ_TIMEOUT = 10000;
    /** Content type of the form body sent by every method but GET. */
    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /** Protocol with its separator, "http://" or "https://". */
    private String protocol = HTTP_PROTOCOL;
    /** Server address and port. */
    private String serverAddress, serverPort;
    /** Connection and read timeout in milliseconds. */
    private int connectionTimeout = DEFAULT_CONNECTION_TIMEOUT, readTimeout = DEFAULT_READ_TIMEOUT;
    /** Log each request and its status; log request and response headers. */
    private boolean isDebugMode = false, isHeaderDebugMode = false;
    /** Connection that open() or submit() leaves for receive(). */
    private HttpURLConnection connection;

    /**
     * Constructor of HTTPAccess object.
     * @param serverAddress - Server address (host name or IP).
     * @param serverPort - Server port; an empty string leaves the port out of the URL.
     */
    public HTTPAccess(String serverAddress, String serverPort) {
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    /**
     * Constructor of HTTPAccess object with no port, so the protocol's default port is used.
     * @param serverIP - Server IP address.
     */
    public HTTPAccess(String serverIP) {
        this(serverIP, "");
    }

    /**
     * Set the protocol of the request URLs.
     * @param protocol - Protocol with its separator, HTTP_PROTOCOL or HTTPS_PROTOCOL.
     * @param useProtocol - True to build URLs with this protocol, false to go back to HTTP_PROTOCOL.
     */
    public void setProtocol(String protocol, boolean useProtocol) {
        this.protocol = useProtocol ? protocol : HTTP_PROTOCOL;
    }

    /**
     * Set server address.
     * @param serverAddress - Server address (host name or IP).
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Set server port.
     * @param serverPort - Server port; an empty string leaves the port out of the URL.
     */
    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Set connection timeout.
     * @param timeout - Connection timeout value in milliseconds.
     */
    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    /**
     * Set read timeout.
     * @param timeout - Read timeout value in milliseconds.
     */
    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    /**
     * Set debug mode: log each request URL and its response status.
     * @param isDebugMode - True to log.
     */
    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    /**
     * Set header debug mode: log the request headers given and the response headers.
     * @param isHeaderDebugMode - True to log.
     */
    public void setHeaderDebugMode(boolean isHeaderDebugMode) {
        this.isHeaderDebugMode = isHeaderDebugMode;
    }

    /**
     * Clean resource about HTTPAccess.
     */
    public void destroy() {
        disconnect();
        url = null;
        exceptionMessage = null;
    }

    /**
     * Get the URL string of a path on the server.
     * @param urlPath - Path starting with "/".
     * @param parameterList - Query parameters ("k=v&k=v"), appended after "?" when not empty.
     * @return protocol + address [+ ":" + port] + path [+ "?" + parameters].
     */
    public String getURLString(String urlPath, String parameterList) {
        StringBuffer urlBuffer = new StringBuffer(getServerURLString());

        urlBuffer.append(urlPath);

        if (parameterList != null && !parameterList.equals("")) {
            urlBuffer.append(PARAMETER_LIST_STARTER);
            urlBuffer.append(parameterList);
        }

        return urlBuffer.toString();
    }

    /**
     * GET a path (its query included). On 51001 the response stays open for receive().
     * @param urlPath - Path starting with "/", with its query string if any.
     */
    public void open(String urlPath) {
        try {
            if (request(HTTP_GET, getServerURLString() + urlPath, null, null))
                messageID = CONNECTION_SUCCESS;
        }catch(Exception e) {
            setExceptionMessageID(e);
            disconnect();
        }
    }

    /**
     * POST a form to a path. On 52000 the response stays open for receive().
     * @param urlPath - Path starting with "/".
     * @param parameterList - Form body ("k=v&k=v").
     */
    public void submit(String urlPath, String parameterList) {
        try {
            if (request(HTTP_POST, getServerURLString() + urlPath, parameterList, null))
                messageID = 52000;
        }catch(Exception e) {
            setExceptionMessageID(e);
            disconnect();
        }
    }

    /**
     * Append the lines of the response left open by open() or submit(), then close it. Does
     * nothing when no response is open. messageID changes only on exceptions.
     * @param resultList - List the response lines are appended to.
     */
    public void receive(List<String> resultList) {
        if (connection != null) {
            try {
                readLines(resultList);
            }catch(Exception e) {
                setExceptionMessageID(e);
            }finally {
                disconnect();
            }
        }
    }

    /**
     * Send a request and append the response lines to resultList; 51001 on success.
     * @param httpMethod - HTTP_GET, HTTP_POST, HTTP_PUT or HTTP_DELETE.
     * @param urlPath - Path starting with "/".
     * @param parameterList - Query for GET (only when not empty), form body for the other methods.
     * @param headerMap - Request headers, or null.
     * @param resultList - List the response lines are appended to.
     */
    public synchronized void submitAndReceive(String httpMethod, String urlPath, String parameterList,
                                 Map<String, String> headerMap, List<String> resultList) {
        try {
            if (sendRequest(httpMethod, urlPath, parameterList, headerMap)) {
                readLines(resultList);
                messageID = CONNECTION_SUCCESS;
            }
        }catch(Exception e) {
            setExceptionMessageID(e);
        }finally {
            disconnect();
        }
    }

    /**
     * Send a request and write the response body to a file; 51001 on success. The file is
     * written only for a 2xx answer.
     * @param httpMethod - HTTP_GET, HTTP_POST, HTTP_PUT or HTTP_DELETE.
     * @param urlPath - Path starting with "/".
     * @param parameterList - Query for GET (only when not empty), form body for the other methods.
     * @param headerMap - Request headers, or null.
     * @param filePath - Path of the local file.
     * @param correctSuffix - True when filePath already ends with the correct suffix; false to
     * append the suffix of the response's content type (when it has a known one).
     */
    public synchronized void submitAndSaveFile(String httpMethod, String urlPath, String parameterList,
                                  Map<String, String> headerMap, String filePath, boolean correctSuffix) {
        try {
            if (sendRequest(httpMethod, urlPath, parameterList, headerMap)) {
                saveToFile(correctSuffix ? filePath : filePath + getContentTypeSuffix());
                messageID = CONNECTION_SUCCESS;
            }
        }catch(Exception e) {
            setExceptionMessageID(e);
        }finally {
            disconnect();
        }
    }

    /**
     * GET an absolute URL and write the response body to a file; 51001 on success. The file is
     * written only for a 2xx answer.
     * @param urlString - Absolute URL.
     * @param filePath - Path of the local file.
     */
    public synchronized void saveURLToFile(String urlString, String filePath) {
        try {
            if (request(HTTP_GET, urlString, null, null)) {
                saveToFile(filePath);
                messageID = CONNECTION_SUCCESS;
            }
        }catch(Exception e) {
            setExceptionMessageID(e);
        }finally {
            disconnect();
        }
    }

    /**
     * protocol + address [+ ":" + port].
     */
    private String getServerURLString() {
        StringBuffer urlBuffer = new StringBuffer(protocol);

        urlBuffer.append(serverAddress);

        if (serverPort != null && !serverPort.equals("")) {
            urlBuffer.append(SERVICE_PORT_SEPERATOR);
            urlBuffer.append(serverPort);
        }

        return urlBuffer.toString();
    }

    /**
     * Parameters go into the query for GET and into the form body for the other methods.
     */
    private boolean sendRequest(String httpMethod, String urlPath, String parameterList,
                                Map<String, String> headerMap) throws IOException {
        if (HTTP_GET.equals(httpMethod))
            return request(httpMethod, getURLString(urlPath, parameterList), null, headerMap);
        else
            return request(httpMethod, getServerURLString() + urlPath, parameterList, headerMap);
    }

    /**
     * Open the connection, send headers and form body, read the status. A 2xx status returns true
     * with the connection open; any other sets 51002 and closes it.
     * @param formBody - Form body, or null to send none.
     */
    private boolean request(String httpMethod, String urlString, String formBody,
                            Map<String, String> headerMap) throws IOException {
        disconnect();

        url = new URL(urlString);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectionTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(httpMethod);

        if (headerMap != null) {
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());

                if (isHeaderDebugMode)
                    CommonLogger.log(getClass().getSimpleName(), "Request header " + header.getKey() + ": " + header.getValue());
            }
        }

        if (isDebugMode)
            CommonLogger.log(getClass().getSimpleName(), httpMethod + " " + urlString);

        if (formBody != null) {
            byte[] body = formBody.getBytes("UTF-8");

            connection.setDoOutput(true);
            connection.setRequestProperty(HEADER_CONTENT_TYPE, FORM_CONTENT_TYPE);
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }

        int responseCode = connection.getResponseCode();

        if (isDebugMode)
            CommonLogger.log(getClass().getSimpleName(), "Response " + responseCode + " " + connection.getResponseMessage());

        if (isHeaderDebugMode) {
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
                CommonLogger.log(getClass().getSimpleName(), "Response header " + header.getKey() + ": " + header.getValue());
        }

        if (responseCode / 100 != 2) {
            messageID = CONNECTION_FAILURE;
            exceptionMessage = "HTTP " + responseCode + " " + connection.getResponseMessage();
            disconnect();
            return false;
        }

        return true;
    }

    /**
     * Append the response body's lines (UTF-8) to resultList.
     */
    private void readLines(List<String> resultList) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        String line;

        try {
            while ((line = reader.readLine()) != null)
                resultList.add(line);
        }finally {
            reader.close();
        }
    }

    /**
     * Write the response body to the file, creating or truncating it.
     */
    private void saveToFile(String filePath) throws IOException {
        InputStream in = connection.getInputStream();
        FileOutputStream out = null;
        byte[] buffer = new byte[8192];
        int length;

        try {
            out = new FileOutputStream(filePath);

            while ((length = in.read(buffer)) != -1)
                out.write(buffer, 0, length);
        }finally {
            in.close();

            if (out != null)
                out.close();
        }
    }

    /**
     * "." + the extension of the response's content type, or "" when it has no known one.
     */
    private String getContentTypeSuffix() {
        String contentType = connection.getContentType();
        String extension = null;

        if (contentType != null) {
            // Drop parameters such as "; charset=UTF-8".
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                    contentType.split(";")[0].trim().toLowerCase());
        }

        return extension == null ? "" : "." + extension;
    }

    /**
     * Close the open connection, if any.
     */
    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Map an exception to its message id, as FTPAccess does. The narrower classes are tested
     * before their superclasses (MalformedURLException, FileNotFoundException and
     * UnknownHostException are IOExceptions, ConnectException a SocketException).
     */
    private void setExceptionMessageID(Exception e) {
        if (e instanceof MalformedURLException)
            messageID = URL_FORMAT_ERROR;
        else if (e instanceof ConnectException)
            messageID = CONNECT_EXCEPTION;
        else if (e instanceof UnknownHostException)
            messageID = UNKNOWN_HOST_EXCEPTION;
        else if (e instanceof SocketException)
            messageID = SOCKET_EXCEPTION;
        else if (e instanceof SocketTimeoutException)
            messageID = SOCKET_TIMEOUT_EXCEPTION;
        else if (e instanceof FileNotFoundException)
            messageID = FILE_NOT_FOUND;
        else if (e instanceof IOException)
            messageID = IO_EXCEPTION;
        else
            messageID = EXCEPTION_OCCURS;

        exceptionMessage = e.getMessage();

        if (isDebugMode)
            CommonLogger.log(getClass().getSimpleName(), "Exception " + messageID + ": " + exceptionMessage);
    }
}
