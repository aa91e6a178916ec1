package com.velnedor.network;

import com.velnedor.commonInterface.MessageInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Wraps one Apache Commons FTPClient. Methods report outcome through messageID and
 * exceptionMessage instead of throwing, so callers read getMessageID() after each call.
 * exceptionMessage is set only on exceptions and never cleared, so it may still hold text from an
 * earlier failure.
 */
public class FTPAccess implements MessageInterface {
    /** Default connection timeout value. (4000 ms) */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 4000;
    /** Default data timeout value. (4000 ms) */
    public static final int DEFAULT_DATA_TIMEOUT = DEFAULT_CONNECTION_TIMEOUT;
    /** Default timeout value. (4000 ms) */
    public static final int DEFAULT_TIMEOUT = DEFAULT_CONNECTION_TIMEOUT;
    /** Default FTP download path. */
    public static final String DEFAULT_FTP_DOWNLOAD_PATH = "/sdcard/download/";

    /** Error message ID for invalid user or password. */
    public static final int USER_PASSWORD_ERROR = 53001;
    /** Message id for invalid name of upload file. */
    public static final int UPLOAD_FILENAME_INVALID = 53002;
    /** Message id for upload file doesn't exist. */
    public static final int UPLOAD_FILE_NOT_EXIST = 53003;
    /** Message id for upload file transfer success. */
    public static final int UPLOAD_FILE_SUCCESS = 53004;
    /** Message id for upload file transfer fail. */
    public static final int UPLOAD_FILE_FAILURE = 53005;
    /** Message id for download file transfer success. */
    public static final int DOWNLOAD_FILE_SUCCESS = 53006;
    /** Message id for download file transfer fail. */
    public static final int DOWNLOAD_FILE_FAILURE = 53007;
    /** Message id for delete remote file success. */
    public static final int DELETE_REMOTE_FILE_SUCCESS = 53008;
    /** Message id for delete remote file failure. */
    public static final int DELETE_REMOTE_FILE_FAILURE = 53009;

    /** Status message id and data timeout value. */
    private int messageID, dataTimeout;
    /** Exception message. */
    private String exceptionMessage;
    /** Download path. */
    private String downloadPath = DEFAULT_FTP_DOWNLOAD_PATH;
    /** FTP client object. */
    private FTPClient ftpClient = new FTPClient();

    @Override
    public int getMessageID() {
        return messageID;
    }

    @Override
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Set download path.
     * @param downloadPath - Download path.
     */
    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * FTP client constructor.
     */
    public FTPAccess(){
        // Every timeout starts at 4000 ms. The dataTimeout field is not set here, so
        // getDataTimeout() returns 0 until setDataTimeout() is called.
        ftpClient.setDefaultTimeout(DEFAULT_TIMEOUT);
        ftpClient.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
        ftpClient.setDataTimeout(DEFAULT_DATA_TIMEOUT);
    }

    /**
     * Connection to FTP server.
     * @param serverIP - FTP server IP address.
     * @param serverPort - Connection port.
     * @param userID - User id for logging.
     * @param passwd - User password.
     */
    public void connect(String serverIP, String serverPort, String userID, String passwd) {
        // Port 21 is the fallback when serverPort is null or not a number. Integer.parseInt throws
        // NumberFormatException for both cases, and the exception is swallowed.
        int port = 21;

        try {
            port = Integer.parseInt(serverPort);
        }catch (NumberFormatException ne) {}

        try {
            ftpClient.connect(serverIP, port);
            // An open socket does not mean the server accepted the session. A non-positive
            // greeting disconnects at once and reports 51009 without attempting a login.
            if(!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                ftpClient.disconnect();
                messageID = CONNECT_REFUSE_ERROR;
                return;
            }

            if(ftpClient.login(userID, passwd)) {
                messageID = CONNECTION_SUCCESS;
                // Binary mode is set only after a successful login, so files transfer byte for
                // byte with no line-ending conversion.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            }else {
                messageID = USER_PASSWORD_ERROR;
                // close() logs out and disconnects, so a rejected login leaves no connection open.
                close();
            }
        }catch(ConnectException ce) {
            // ConnectException and UnknownHostException must stay above SocketException and
            // IOException, which are their superclasses. In the other order the narrower catch is
            // unreachable and the class does not compile.
            messageID = CONNECT_EXCEPTION;
            exceptionMessage = ce.getMessage();
        }catch(UnknownHostException ue){
            messageID = UNKNOWN_HOST_EXCEPTION;
            exceptionMessage = ue.getMessage();
        }catch(SocketException se) {
            messageID = SOCKET_EXCEPTION;
            exceptionMessage = se.getMessage();
        }catch(SocketTimeoutException se1){
            messageID = SOCKET_TIMEOUT_EXCEPTION;
            exceptionMessage = se1.getMessage();
        }catch(IOException ie) {
            messageID = IO_EXCEPTION;
            exceptionMessage = ie.getMessage();
            ie.printStackTrace();
        }catch(Exception e) {
            messageID = EXCEPTION_OCCURS;
            exceptionMessage = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Close FTP connection.
     */
    public void close() {
        try {
            // Both steps share one try block. disconnect() runs even if logout() throws.
            try {
                ftpClient.logout();
            } finally {
                ftpClient.disconnect();
            }
        }catch(IOException ie) {
            exceptionMessage = ie.getMessage();
            ie.printStackTrace();
        }catch(Exception e) {
            exceptionMessage = e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Clean resource about FTPAccess.
     */
    public void destroy() {
        // After destroy() ftpClient is null, so any later call other than destroy() throws
        // NullPointerException.
        if(ftpClient != null) {
            close();
            ftpClient = null;
        }

        downloadPath = null;
        exceptionMessage = null;
    }

    /**
     * Abort current FTP transfer.
     * FTP command - ABOR.
     * @return True if successfully completed, false if not.
     */
    public boolean abortTransfer() {
        // Stays false when abort() throws IOException.
        boolean result = false;

        try{
            result = ftpClient.abort();
        }catch(IOException ie) {
            ie.printStackTrace();
        }

        return result;
    }

    /**
     * Enter local active data mode (default mode).
     */
    public void setActiveMode() {
        ftpClient.enterLocalActiveMode();
    }

    /**
     * Enter local passive data mode.
     */
    public void setPassiveMode() {
        ftpClient.enterLocalPassiveMode();
    }

    /**
     * Set default timeout: connection and data timeout.
     * @param timeout - Timeout value.
     */
    public void setDefaultTimeout(int timeout) {
        ftpClient.setDefaultTimeout(timeout);
    }

    /**
     * Get default timeout value.
     * @return Default timeout value in milliseconds.
     */
    public int getDefaultTimeout() {
        return ftpClient.getDefaultTimeout();
    }

    /**
     * Set connection timeout.
     * @param timeout - Connection timeout value.
     */
    public void setConnectionTimeout(int timeout) {
        ftpClient.setConnectTimeout(timeout);
    }

    /**
     * Get connection timeout.
     * @return Connection timeout value in milliseconds.
     */
    public int getConnectionTimeout() {
        return ftpClient.getConnectTimeout();
    }

    /**
     * Set data timeout.
     * @param timeout - Data timeout value.
     */
    public void setDataTimeout(int timeout) {
        // Kept here because getDataTimeout() reports this field, not the client's value.
        dataTimeout = timeout;
        ftpClient.setDataTimeout(timeout);
    }

    /**
     * Get data timeout value.
     * @return Data timeout value.
     */
    public int getDataTimeout() {
        return dataTimeout;
    }

    /**
     * List the filenames in the current directory.
     * @return The list of names of files contained in the current working directory.
     * null will be returned if a data connection cannot be opened or if the current
     * working directory does not exist.
     */
    public String[] listAllFiles() {
        // The result is null after an exception and also when the server gives no list. messageID
        // changes only on exceptions.
        String fileList[] = null;

        try {
            //collect files list
            fileList = ftpClient.listNames();
        }catch(SocketException se) {
            messageID = SOCKET_EXCEPTION;
            exceptionMessage = se.getMessage();
        }catch(SocketTimeoutException se1){
            messageID = SOCKET_TIMEOUT_EXCEPTION;
            exceptionMessage = se1.getMessage();
        }catch(IOException ie){
            messageID = IO_EXCEPTION;
            exceptionMessage = ie.getMessage();
            ie.printStackTrace();
        }catch(Exception e) {
            messageID = EXCEPTION_OCCURS;
            exceptionMessage = e.getMessage();
            e.printStackTrace();
        }

        return fileList;
    }

    /**
     * Upload local file to FTP server.
     * @param filePath - The absolute path of file.
     */
    public void uploadFile(String filePath) {
        File uploadFile = new File(filePath);

        // Only local existence is checked. The connection state is not checked first.
        if(!uploadFile.exists())
            messageID = UPLOAD_FILE_NOT_EXIST;
        else {
            try {
                FileInputStream in = new FileInputStream(uploadFile);
                // The remote name is the local file's bare name, stored in the server's current
                // working directory.
                try {
                    if(ftpClient.storeFile(uploadFile.getName(), in))
                        messageID = UPLOAD_FILE_SUCCESS;
                    else
                        messageID = UPLOAD_FILE_FAILURE;
                } finally {
                    in.close();
                }
            }catch (FileNotFoundException fe) {
                messageID = FILE_NOT_FOUND;
                exceptionMessage = fe.getMessage();
            }catch(SocketException se) {
                messageID = SOCKET_EXCEPTION;
                exceptionMessage = se.getMessage();
            }catch(SocketTimeoutException se1){
                messageID = SOCKET_TIMEOUT_EXCEPTION;
                exceptionMessage = se1.getMessage();
            }catch(IOException ie){
                messageID = IO_EXCEPTION;
                exceptionMessage = ie.getMessage();
                ie.printStackTrace();
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Download FTP server's file to local.
     * @param filePath - The absolute path of file.
     */
    public void downloadFile(String filePath) {
        FileOutputStream out;
        // Keeps the text after the last '/'. For example, "a/b/c.pdf" gives "c.pdf", and a path
        // with no '/' is used whole. The local target is downloadPath + name, so downloadPath must
        // end with a separator.
        String fileName = filePath.substring(filePath.lastIndexOf('/')+1);

        // When not connected, nothing happens and messageID keeps its previous value.
        if(ftpClient.isConnected()) {
            try {
                // FileOutputStream creates or truncates the local file before the transfer starts.
                // A failed retrieve can therefore leave an empty or partial file.
                out = new FileOutputStream(downloadPath + fileName);
                try {
                    if(ftpClient.retrieveFile(filePath, out))
                        messageID = DOWNLOAD_FILE_SUCCESS;
                    else
                        messageID = DOWNLOAD_FILE_FAILURE;
                } finally {
                    out.close();
                }
            }catch (FileNotFoundException fe) {
                messageID = FILE_NOT_FOUND;
                exceptionMessage = fe.getMessage();
            }catch(SocketException se) {
                messageID = SOCKET_EXCEPTION;
                exceptionMessage = se.getMessage();
            }catch(SocketTimeoutException se1){
                messageID = SOCKET_TIMEOUT_EXCEPTION;
                exceptionMessage = se1.getMessage();
            }catch(IOException ie){
                messageID = IO_EXCEPTION;
                exceptionMessage = ie.getMessage();

                // An IOException whose message contains "copy" is reported as 41005 with a fixed
                // out-of-storage message.
                if(exceptionMessage != null && exceptionMessage.contains("copy")) {
                    messageID = STORAGE_NO_SPACE;
                    exceptionMessage = "No free external storage space!";
                }

                ie.printStackTrace();
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete specified file on the FTP server.
     * @param filePath - The pathname of file on the FTP server to be deleted.
     */
    public void deleteRemoteFile(String filePath) {
        // When not connected, nothing happens and messageID keeps its previous value.
        if(ftpClient.isConnected()) {
            try {
                if(ftpClient.deleteFile(filePath))
                    messageID = DELETE_REMOTE_FILE_SUCCESS;
                else
                    messageID = DELETE_REMOTE_FILE_FAILURE;
            }catch(SocketException se) {
                messageID = SOCKET_EXCEPTION;
                exceptionMessage = se.getMessage();
            }catch(SocketTimeoutException se1){
                messageID = SOCKET_TIMEOUT_EXCEPTION;
                exceptionMessage = se1.getMessage();
            }catch(IOException ie){
                messageID = IO_EXCEPTION;
                exceptionMessage = ie.getMessage();
                ie.printStackTrace();
            }catch(Exception e) {
                messageID = EXCEPTION_OCCURS;
                exceptionMessage = e.getMessage();
                e.printStackTrace();
            }
        }
    }
}
