package com.velnedor.hiTeach;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.network.FTPAccess;
import com.velnedor.utils.CommonLogger;

/** EBookFTPClient(For MainCtrl)
 */
public class EBookFTPClient implements MessageInterface
{
	public static final int UPLOAD_FILE = 1001; //FTP upload
	public static final int DOWNLOAD_FILE = 1002; //FTP download
	
	private FTPAccess ftpClient; //FTP Client
	private String serverIP; //Server IP
	private String serverPort; //Server port
	private String userID; //User id
	private String userPWD; //User password
	/**
	 * Defaults to active mode. The two-argument accessFile uses passive mode only after
	 * setPassiveMode(true).
	 */
	private boolean ftpPassiveMode = false; //use active mode to access FTP server
	private int messageID; //Message ID
	private String exceptionMessage; //Exception message
	
	/** EBookFTPClient
	 * 
	 * @param strServerIP
	 * @param strServerPort
	 * @param strUserID
	 * @param strUserPWD
	 */
	public EBookFTPClient(String strServerIP, String strServerPort, String strUserID, String strUserPWD)
	{
		// Only stores the settings. No connection is made until accessFile.
		ftpClient = new FTPAccess();
		serverIP = strServerIP;
		serverPort = strServerPort;
		userID = strUserID;
		userPWD = strUserPWD;
	}
	
	/** destroy
	 * 
	 */
	public void destroy()
	{
		ftpClient.destroy();
		// After destroy, every method except close, the getters and the setters that only assign
		// fields throws NullPointerException.
		ftpClient = null;
		
		serverIP = null;
		serverPort = null;
		userID = null;
		userPWD = null;
		
		exceptionMessage = null;
	}
		
	/* (non-Javadoc)
	 * @see com.velnedor.commonInterface.MessageInterface#getExceptionMessage()
	 */
	public String getExceptionMessage()
	{
		return exceptionMessage;
	}
	
	/* (non-Javadoc)
	 * @see com.velnedor.commonInterface.MessageInterface#getMessageID()
	 */
	public int getMessageID()
	{
		return messageID;
	}

	/** setServerIP
	 * 
	 * @param ip
	 */
	public void setServerIP(String ip)
	{
		serverIP = ip;
	}
	
	/**
	 * set the config data of FTPServer
	 * @param ip
	 * @param port
	 * @param user
	 * @param password
	 */
	 public void setServerConfig(String ip, String port, String user, String password)
	 {
		 serverIP = ip;
		 serverPort = port;
		 userID = user;
		 userPWD = password;
	 }
	
	/** setDownloadPath
	 * 
	 * @param strDownloadPath
	 */
	public void setDownloadPath(String strDownloadPath)
	{
		ftpClient.setDownloadPath(strDownloadPath);
	}
	
	/** setPassiveMode
	 * 
	 * @param isPassiveMode
	 */
	public void setPassiveMode(boolean isPassiveMode)
	{
		this.ftpPassiveMode = isPassiveMode;
	}
	
	/** setDefaultTimeout
	 * 
	 * @param timeout
	 */
	public void setDefaultTimeout(int timeout)
	{
		ftpClient.setDefaultTimeout(timeout);
		CommonLogger.log(getClass().getSimpleName(), "Set FTPClient DefaultTimeout = " + ftpClient.getDefaultTimeout());
	}
	
	/** setConnectionTimeout
	 * 
	 * @param timeout
	 */
	public void setConnectionTimeout(int timeout)
	{
		ftpClient.setConnectionTimeout(timeout);
		CommonLogger.log(getClass().getSimpleName(), "Set FTPClient ConnectionTimeout = " + ftpClient.getConnectionTimeout());
	}
	
	/** setDataTimeout
	 * 
	 * @param timeout
	 */
	public void setDataTimeout(int timeout)
	{
		ftpClient.setDataTimeout(timeout);
		CommonLogger.log(getClass().getSimpleName(), "Set FTPClient DataTimeout = " + ftpClient.getDataTimeout());
	}
	
	/** accessFile
	 * 
	 * @param accessMode
	 * @param fileName
	 * @return boolean
	 */
	public boolean accessFile(int accessMode, String fileName)
	{
		// Uses the passive flag stored by setPassiveMode.
		return accessFile(accessMode, fileName, ftpPassiveMode);
	}
	
	/** accessFile
	 * 
	 * @param accessMode
	 * @param fileName
	 * @param isPassiveMode
	 * @return boolean
	 */
	public boolean accessFile(int accessMode, String fileName, boolean isPassiveMode)
	{
		boolean runSuccess = false;
		
		// Every call opens its own connection. A message ID other than 51001 gets exactly one
		// retry after one second, and the retry still runs if the sleep is interrupted.
		ftpClient.connect(serverIP, serverPort, userID, userPWD);
		//51001: connection accessed
		if(ftpClient.getMessageID() != CONNECTION_SUCCESS)
		{
			try {
				Thread.sleep(1000); 
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			ftpClient.connect(serverIP, serverPort, userID, userPWD);
			CommonLogger.log(getClass().getSimpleName(), "accessFile : Reconnect to EBook FTP Server!");
		}
		
		// Re-read after the possible retry, so the branch follows the latest connect attempt.
		if(ftpClient.getMessageID() == CONNECTION_SUCCESS)
		{
			// Passive mode is set per connection, after connecting and before the transfer.
			if(isPassiveMode)
				ftpClient.setPassiveMode();
			//Download file
			if(accessMode == DOWNLOAD_FILE)
			{
				ftpClient.downloadFile(fileName);
				messageID = ftpClient.getMessageID();
				//53006: download success
				if(messageID == FTPAccess.DOWNLOAD_FILE_SUCCESS)
				{
					exceptionMessage = null;
					runSuccess = true;
				}
				else
				{
					exceptionMessage = ftpClient.getExceptionMessage();
					runSuccess = false;	
				}	
			}
			//Upload file
			else if(accessMode == UPLOAD_FILE)
			{
				ftpClient.uploadFile(fileName);

				messageID = ftpClient.getMessageID();
				//53004: upload success
				if(messageID == FTPAccess.UPLOAD_FILE_SUCCESS)
				{
					exceptionMessage = null;
					runSuccess = true;
				}
				else
				{
					exceptionMessage = ftpClient.getExceptionMessage();
					runSuccess = false;
				}
			}
			//Show exception message
			if(exceptionMessage != null)
			{	
				CommonLogger.log(getClass().getSimpleName(), "accessFile : " + "Exception = " + exceptionMessage + " messageID = " + messageID);
			}
			
			// Closed after each transfer, whether it succeeded or failed.
			ftpClient.close();
		}
		//Connection failure
		else
		{
			// On connection failure the FTPAccess codes are copied, so getMessageID and
			// getExceptionMessage report why.
			messageID = ftpClient.getMessageID();
			exceptionMessage = ftpClient.getExceptionMessage();
			runSuccess = false;
			
			CommonLogger.log(getClass().getSimpleName(), "accessFile : Connection failure");
			CommonLogger.log(getClass().getSimpleName(), "accessFile : IP/Port = " + serverIP + "/" + serverPort);
			
			if(exceptionMessage != null)
				CommonLogger.log(getClass().getSimpleName(), "accessFile : " + exceptionMessage);
		}
		return runSuccess;
	}
	
	/** close
	 * 
	 */
	public void close()
	{
		if(ftpClient != null)
		{
			ftpClient.close();
			
			//Update message status (51004: connection closed)
			messageID = CONNECTION_CLOSE;
			exceptionMessage = "Connection close by client";
		}		
	}

	/** abortTransfer the FTP connection
	 * 
	 * @return true:success, false:failure
	 */
	public boolean abortTransfer() {
		// ftpClient is not checked for null here, unlike in close.
		return ftpClient.abortTransfer();
	}
}
