package com.velnedor.network;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.utils.CommonLogger;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketAccess implements MessageInterface {
	/** Easy way to connect to Java server WebSocket. */
	public static final String WS_URI_PREFIX = "ws://";
	/** Easy way to connect to Java server WebSocket over secure connection. */
	public static final String WSS_URI_PREFIX = "wss://";

	/** URI PORT prefix character. */
	public static final String URI_PORT_PREFIX = ":";
	/** Message ID for status update of WebSocket. */
	public static final int MSG_WEBSOCKET_STATUS = 71001;
	/** Message id for websocket create success. */
	public static final int CREATE_WEBSOCKET_SUCCESS = 56001;
	/** Invalid connection info, such as IP address or port number. */
	public static final int INVALID_IPADDRESS_OR_PORT = 56002;
	/** Message id for invalid format of URI. */
	public static final int URL_FORMAT_ERROR = 56003;
	/** Message id for connecting with a websocket client that cannot be reused. */
	public static final int CONNECT_FAIL_DUETO_OBJECT_UNREUSEABLE = 56101;
	/** Not yet connected to websocket server. */
	public static final int NOT_YET_CONNECTION_EXCEPTION = 56102;
	/** Error from websocket server. */
	public static final int WEBSOCKET_ERROR = 56103;
	/** Message id for send string message successful. */
	public static final int SEND_STRING_SUCCESS = 56104;
	/** Message id for send bytes message successful. */
	public static final int SEND_BYTES_SUCCESS = 56105;
	/** Message id for receive message from websocket server. */
	public static final int RECEIVE_MESSAGE = 56106;

	private StringBuffer hostURIString;
	private URI hostURI;
	private boolean isDebugMode;
	private String exceptionMessage;
	/** Main thread handler. */
	private Handler mainThreadHandler;
	/** ID of current status. */
	private int messageID;
    private WebSocketClient webSocketClient;

    @Override
    public int getMessageID() {
        return messageID;
    }

    @Override
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public String getHostURIString() {
    	// Throws NullPointerException when host or port was null, and after destroy().
    	return hostURIString.toString();
    }
    
    /**
     * Constructor of a WebSocket object.
     * @param hostIPAddress - IP address of WebSocket.
     * @param hostPort - Port number of WebSocket.
     * @param mainThreadHandler - Handler of main thread for sending message.
     * @param isDebugMode - Debug Mode.
     */
    public WebSocketAccess(String hostIPAddress, String hostPort,
                           Handler mainThreadHandler, boolean isDebugMode) {
    	hostURIString = null;
        this.mainThreadHandler = mainThreadHandler;
        this.isDebugMode = isDebugMode;

    	// On null input webSocketClient stays null, so connect, send and close become no-ops.
    	if((hostIPAddress == null) || (hostPort == null)) {
            messageID = INVALID_IPADDRESS_OR_PORT;
			CommonLogger.log(this.getClass().getSimpleName(), "hostIPAddress or hostPort is null!");
    	}else{
	        hostURIString = new StringBuffer(WS_URI_PREFIX);
	        hostURIString.append(hostIPAddress);

	        if(!hostPort.equals("")) {
	        	hostURIString.append(URI_PORT_PREFIX);
	        	hostURIString.append(hostPort);
	        }

	        if(isDebugMode)
                CommonLogger.log(this.getClass().getSimpleName(), "New instance URI = " +
                        hostURIString);

	        try {
	            hostURI = new URI(hostURIString.toString());
	        } catch (URISyntaxException use) {
                messageID = URL_FORMAT_ERROR;
                CommonLogger.log(this.getClass().getSimpleName(), "URI format error : " +
						use.getMessage());
	        	return;
	        }
	        
	        // These callbacks run on the library's own thread. That is why they post through
	        // updateUI instead of touching views, and why messageID can change between calls made
	        // from the main thread.
	        webSocketClient = new WebSocketClient(hostURI) {
	    		@Override
	    		public void onOpen(ServerHandshake handshakeData) {
                    messageID = CONNECTION_SUCCESS;
					String messageString = "Connect to " + hostURIString;

                    if(isDebugMode)
						CommonLogger.log("WebSocketClient", messageString);

                    updateUI(messageID, messageString);
					//TODO - Web Socket send, need to improve !!!
					if(isDebugMode)
						webSocketClient.send("Hello from " + Build.MODEL);
	    		}
	
	    		@Override
	    		public void onClose(int code, String reason, boolean remote) {
                    messageID = CONNECTION_CLOSE;
    				String messageString = "Websocket close by " + ( remote ? "host" : "client" );

    				if(isDebugMode)
						CommonLogger.log("WebSocketClient", messageString);

                    updateUI(messageID, messageString);
	    		}
	
	    		@Override
	    		public void onMessage(String message) {
                    messageID = RECEIVE_MESSAGE;
                    String messageString = "Receive message = " + message;

    				if(isDebugMode)
						CommonLogger.log("WebSocketClient", messageString);

                    // The raw message, not the logged "Receive message = " text, goes to the UI.
                    updateUI(messageID, message);
	    		}
	
	    		@Override
	    		public void onError(Exception ex) {
                    messageID = WEBSOCKET_ERROR;
                    exceptionMessage = ex.getMessage();
    				String messageString = ex.getMessage();

					// getMessage() may return null. The empty string keeps the message object
					// non-null, but exceptionMessage may still be null.
					if(messageString == null)
						messageString = "";

    				if(isDebugMode)
						CommonLogger.log("WebSocketClient", messageString);

                    updateUI(messageID, messageString);
	    		}
	    	};

            messageID = CREATE_WEBSOCKET_SUCCESS;
    	}
    }

    /**
     * Connect to websocket server.
     */
    public void connect() {
    	if(webSocketClient != null) {
            try {
				if(isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), "Connecting " +
							hostURIString);
				}

            	// connect() returns at once, and success arrives later in onOpen. A
            	// WebSocketClient connects only once, so a second call, even after close(), throws
            	// IllegalStateException. Reconnecting needs a new WebSocketAccess.
            	webSocketClient.connect();
            }catch(IllegalStateException ie) {
                messageID = CONNECT_FAIL_DUETO_OBJECT_UNREUSEABLE;
                exceptionMessage = ie.getMessage();
				if(isDebugMode) {
					CommonLogger.log(this.getClass().getSimpleName(), "Connect error = " +
							ie.getMessage());
				}
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                CommonLogger.log(this.getClass().getSimpleName(), "Connect error = " +
						e.getMessage());
                e.printStackTrace();
            }
    	}
    }

    /**
     * Close the connection to websocket server.
     */
    public void close() {
    	if(webSocketClient != null) {
    		if(isDebugMode) {
				CommonLogger.log(this.getClass().getSimpleName(), "Closing connection from " +
						hostURIString);
			}

    		webSocketClient.close();
    	}
    }

    /**
     * Send string message to host.
     * @param dataString - Message string.
     */
    public void sendString(String dataString) {
    	if(webSocketClient != null) {
            try {
            	// Sending before onOpen throws WebsocketNotConnectedException, which leaves
            	// exceptionMessage unchanged. SEND_STRING_SUCCESS means only that send() returned.
            	webSocketClient.send(dataString);
                messageID = SEND_STRING_SUCCESS;
            }catch(WebsocketNotConnectedException ne) {
                messageID = NOT_YET_CONNECTION_EXCEPTION;
                CommonLogger.log(this.getClass().getSimpleName(), "sendString : " +
						"Not yet connected error !");
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                CommonLogger.log(this.getClass().getSimpleName(), "sendString : " +
						"error = " + e.getMessage());
                e.printStackTrace();
            }
    	}
    }

    /**
     * Send byte array to host.
     * @param dataBytes - Byte array data.
     */
    public void sendBytes(byte[] dataBytes) {
    	if(webSocketClient != null) {
            try {
            	webSocketClient.send(dataBytes);
                messageID = SEND_BYTES_SUCCESS;
            }catch(WebsocketNotConnectedException ne) {
                messageID = NOT_YET_CONNECTION_EXCEPTION;
                CommonLogger.log(this.getClass().getSimpleName(), "sendBytes : " +
						"Not yet connected error !");
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                CommonLogger.log(this.getClass().getSimpleName(), "sendBytes : " +
						"error = " + e.getMessage());
                e.printStackTrace();
            }
    	}
    }

    /**
     * Send the message to UI handler.
     * @param messageID - The ID of current status.
     * @param messageString - Output message.
     */
    public void updateUI(int messageID, String messageString) {
        Message msg;

        // With a null handler the status is still kept in messageID, but nothing is posted.
        if(mainThreadHandler != null) {
			msg = mainThreadHandler.obtainMessage(MSG_WEBSOCKET_STATUS, messageID, 0,
					messageString);
            mainThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Clean resource.
     */
    public void destroy() {
    	// Drops references without closing the connection, so call close() first if one is open.
    	hostURIString = null;
    	hostURI = null;
    	webSocketClient = null;
    }
}
