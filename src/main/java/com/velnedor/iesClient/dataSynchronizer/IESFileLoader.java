/*
 * Downloads score-related files on background threads through an IESHTTPClient: one note, OMR or
 * cloud report file per exam, or a batch of per-item images. loadDocumentFile builds a query
 * string and a local target path from the requested type, calls the client and posts the result
 * code to the main-thread Handler. batchLoadResourceFile saves each item's image under a per-exam
 * folder and only logs how many succeeded. Both threads read the paths from setFileStoragePath, so
 * set them before starting a load.
 */
package com.velnedor.iesClient.dataSynchronizer;

import android.os.Handler;
import android.os.Message;

import com.velnedor.file.FileUtils;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.IESHTTPClient;
import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.network.interfaceDef.CommonNetworkInterface;
import com.velnedor.utils.CommonLogger;

import java.util.List;

public class IESFileLoader implements IESInterface, IESAPIKeyInterface, IESClientInterface, CommonNetworkInterface
{
    //H派API    
    private IESHTTPClient iesHTTPClient = null; //介接H派API之HTTPClient
    private Handler      mainThreadHandler;		//主UI執行緒的handler

    //載入檔案路徑
    private String notePath  = "/sdcard/";     //note.pdf存放地點
    private String reportPath= "/sdcard/";     //report.pdf存放地點
    private String omrPath   = "/sdcard/";     //omr.png存放地點
    private String testItemPath="/sdcard/"; //題目解析圖檔案存放地點
    
    private boolean isDebugMode = false;
    	
    public IESFileLoader(IESHTTPClient iesHTTPClient,Handler mainThreadHandler,boolean isDebugMode)
    {
    	this.iesHTTPClient = iesHTTPClient;	
    	this.mainThreadHandler = mainThreadHandler;
    	this.isDebugMode = isDebugMode;
    }
    
    /**
     * Note, report and OMR paths are joined directly to the exam number, so each needs a trailing
     * separator like the "/sdcard/" defaults; testItemPath gets one appended in
     * batchLoadResourceFile.
     */
    public void setFileStoragePath(String notePath,String reportPath,String omrPath,String testItemPath)
    {
        this.notePath 	= notePath;
        this.reportPath = reportPath;
        this.omrPath    = omrPath;
        this.testItemPath=testItemPath;
    }

    /*
     * 呼叫介接H派API傳回作答結果檔案
     */
    public void loadDocumentFile(final int memberID,final int exNo,final String type,final int loadFileMode)
    {
    	// type must be non-null. Example: memberID 7, exNo 42 and type "_hiteach" send
    	// "member_id=7&ex_no=42&type=note" and save to notePath + "42_hiteach.pdf".
    	new Thread()
    	{
    		public void run()
    		{
    			CommonLogger.startTimeLog();
    			//組合request parameter list
    	    	StringBuffer    parameterList        = new StringBuffer("");
            	int 			requestMessageID;
    			parameterList.append("member_id");
    			parameterList.append("=");
    			parameterList.append(memberID);
    			
    			parameterList.append("&");
    			
    			parameterList.append("ex_no");
    			parameterList.append("=");
    			parameterList.append(exNo);
    			
    			parameterList.append("&");
    			
    			parameterList.append("type");
    			parameterList.append("=");
    			
    			// Both note variants are requested as type note; they differ only in the local
    			// file name suffix.
    			if (type.equals("_hiteach") || type.equals("_other"))
    			    parameterList.append("note");
    			else
    			    parameterList.append(type);

                //建立PDF及OMR檔存放路徑
    			StringBuffer fileStoragePath = new StringBuffer("");
    			
    			//建立筆記PDF檔存放路徑
    			if(type.equals("_hiteach") || type.equals("note"))
    			{
    				// Plain "note" gets the same _hiteach file name as "_hiteach", so the two
    				// write to the same file.
    				fileStoragePath.append(notePath);
    				fileStoragePath.append(exNo);
    				fileStoragePath.append("_hiteach");
    				fileStoragePath.append(".pdf");
    			}

                //建立其他題筆記PDF檔存放路徑
                if(type.equals("_other"))
                {
                    fileStoragePath.append(notePath);
                    fileStoragePath.append(exNo);
                    fileStoragePath.append("_other");
                    fileStoragePath.append(".pdf");
                }
    			
    			//建立OMR圖檔存放路徑
    			if(type.equals("omr"))
    			{
    				fileStoragePath.append(omrPath);
    				fileStoragePath.append(exNo);
    				fileStoragePath.append(".png");
    			}
                //建立雲端報告PDF檔存放路徑
                if(type.equals("cloudas"))
                {
                    fileStoragePath.append(reportPath);
                    fileStoragePath.append(exNo);
                    fileStoragePath.append(".pdf");
                }
    				
    			//呼叫API Service 下載OMR圖檔或筆記及雲端報告PDF檔
    			if(!fileStoragePath.toString().equals(""))
    			{
    				if(isDebugMode)
    					CommonLogger.log(getClass().getSimpleName(),"File path to load = " + fileStoragePath);
        			iesHTTPClient.getScoreBinaryFile(parameterList.toString(),fileStoragePath.toString(),true);
        			// The client's message ID after the call is the result code posted to the
        			// handler.
        			requestMessageID = iesHTTPClient.getMessageID(); 
        		}
    			else
    			{
    				// Reached for any type other than note, _hiteach, _other, omr or cloudas,
    				// because those leave the path empty; no request is made.
    				requestMessageID = DOWNLOAD_FILE_PATH_INVALID;

    	       		if(isDebugMode)
    	       			CommonLogger.log(getClass().getSimpleName(),"File path invalid = " + fileStoragePath);
    			}
    			
    			//通知上一層Handler作答結果檔案下載狀況
    			Message msg = mainThreadHandler.obtainMessage(MSG_GET_SCORE_FILE_FINISH,requestMessageID, loadFileMode,type);
    			// The message carries the result code in arg1, the caller's loadFileMode in arg2
    			// and the requested type in obj, so the handler can tell which request finished.
    			mainThreadHandler.sendMessage(msg);
    			CommonLogger.endTimeLog("IESFileLoader","Request scoreFile API");
    			
    			if(isDebugMode)
    				CommonLogger.log("IESFileLoader","Request scoreFile finish with message id = " + requestMessageID);
    		}
    	
    	}.start();
    }
    
	/**
	 * 	啟動另一Thread批次下載所有題目筆記圖檔
	 */
	public void batchLoadResourceFile(final List<TestItemInfo> testItemResourceList)
	{
		// Returns at once; downloads run one after another on the new thread, and no message is
		// sent to the main-thread handler.
		new Thread()
    	{
    		public void run()
    		{
    			//批次下載所有題目筆記圖檔
    			int loadFileCount = 0;
    			StringBuffer fileStoragePath= null;
    			CommonLogger.startTimeLog();
				if(testItemResourceList != null && testItemResourceList.size() > 0)
				{
					for(TestItemInfo info:testItemResourceList)
    				{
						fileStoragePath = new StringBuffer("");
						
						//解析路徑字串(e.g. ~/exNo/itemIndex.jpg)
						fileStoragePath.append(testItemPath);
						fileStoragePath.append("/");
						fileStoragePath.append(info.getExNo());
						// The per-exam folder is created before the file name is appended: for
						// item 3 of exam 12 the folder is testItemPath + "/12" and the image lands
						// at testItemPath + "/12/3.jpg".
						FileUtils.createFolder(fileStoragePath.toString());
						fileStoragePath.append("/");
						fileStoragePath.append(info.getItemIndex());
						fileStoragePath.append(".jpg");
						
						if(isDebugMode)
			    			CommonLogger.log(getClass().getSimpleName(),"File path to load = " + fileStoragePath);
						//下載圖片
						if(iesHTTPClient.getURLResourceFile(info.getOmrURL(), fileStoragePath.toString()))
							loadFileCount++;
						
					}
	    			
	    			// Only this log uses the success count; failed downloads are neither retried
	    			// nor reported.
	    			if(isDebugMode)
	    			{
	    				CommonLogger.log(getClass().getSimpleName(),"Total/loaded resource file = " + testItemResourceList.size() + "/" + loadFileCount);
	    			}
				}
				CommonLogger.endTimeLog("IESFileLoader","Batch load score resource file ");
    		}

    	}.start();
    	
	}

}
