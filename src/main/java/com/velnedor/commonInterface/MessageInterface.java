/*
 * Defines result codes shared across the program, grouped by range: 41xxx for general operation
 * outcomes and 51xxx for connection and network errors. It also holds storage-space messages and
 * requires implementers to report a result code and an exception message.
 */
package com.velnedor.commonInterface;

public interface MessageInterface {
	
	/* 操作執行成功 */
	int SUCCESS                     =  41001;  			
	
	/* 操作執行失敗 */	
	int FAIL                        =  41002;                   
	
	/* 執行期間發生的 exception */	
	int EXCEPTION_OCCURS            =  41003;  
	
	/* 無法存取指定檔案 */  
	int FILE_NOT_FOUND              =  41004;   
	
	/* 儲存空間剩下不夠的 */  
	int STORAGE_NO_SPACE			= 41005;   
	
	/* 連線建立成功 */
	int CONNECTION_SUCCESS      = 51001;
	
	/* 連結建立失敗 */
	int CONNECTION_FAILURE      = 51002;
	
	/* 連線發生錯誤 */
	int CONNECT_EXCEPTION       = 51003;
	
	/* 連接關閉 */
	int CONNECTION_CLOSE        = 51004;
	
	/* 無法建立 host 連結 */	
	int UNKNOWN_HOST_EXCEPTION  = 51005;
	
	/* 無法建立或關閉連結 */
	int SOCKET_EXCEPTION        = 51006;
	
	/* 連結傳送逾時 */
	int SOCKET_TIMEOUT_EXCEPTION = 51007;
	
	/* I/O 控制發生錯誤 */
	int IO_EXCEPTION            = 51008;
	
	/* Connect 被拒絕 */
	int CONNECT_REFUSE_ERROR      = 51009; 
	
	/* 沒有找到 wi-fi service */                
	int NO_WIFI_SERVICE_ERROR     = 51101;
	
	
	/**
	 * Label prefix; the free-space figure goes after the colon.
	 */
	String MSG_STORAGE_SPACE_LEFT = "Storage freespace(MB) left : ";
	
	/**
	 * Free-space threshold of 10; the label above reports free space in MB.
	 */
	int   STORAGE_SPACE_BOTTOM_LIMIT = 10;
	
	String MSG_STORAGE_NO_SPACE   = "No free external storage space!";
		
	int getMessageID();	
	
	String getExceptionMessage();
}
