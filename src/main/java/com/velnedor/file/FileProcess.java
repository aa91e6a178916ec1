/*
 * Creates folders and moves, copies and deletes files, reporting each outcome through a code
 * instead of a return value or exception. A single shared instance stores the last code in
 * messageID, which every operation overwrites, so a caller reads getMessageID right after the call
 * it cares about. Null or empty paths are rejected up front with INVALID_FILE_NAME, and failures
 * are also logged through CommonLogger.
 */
package com.velnedor.file;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.device.StorageInfoUtils;
import com.velnedor.utils.CommonLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileProcess implements MessageInterface {

	public static final int CREATE_FOLDER_SUCCESS = 51000;
	public static final int CREATE_FOLDER_FAILURE = 51001;
	public static final int INVALID_FILE_NAME = 51002;
	public static final int SAVE_FILE_SUCCESS = 51003;
	public static final int SAVE_FILE_FAILURE = 51004;
	public static final int RENAME_FILE_SUCCESS = 51005;
	public static final int RENAME_FILE_FAILURE = 51006;
	public static final int COPY_FILE_SUCCESS = 51007;
	public static final int COPY_FILE_FAILURE = 51008;
	public static final int DELETE_FILE_SUCCESS = 51009;
	public static final int DELETE_FILE_FAILURE = 51010;
	public static final int FILE_NOT_FOUND = 51011;
	public static final int FOLDER_EXISTED = 51012;
	/**
	 * Written by every public operation; concurrent callers of the shared instance overwrite each
	 * other's result.
	 */
	private int messageID;
	/**
	 * Set only when a copy fails with low free space; no other operation resets it, so it can
	 * still hold that text after later calls.
	 */
	private String exceptionMessage;
	private static FileProcess processor = new FileProcess();

	private FileProcess() {
		
	}
	
	public static FileProcess getInstance() {
		return processor;
	}
	
	@Override
	public int getMessageID() {
		
		return messageID;
	}

	@Override
	public String getExceptionMessage() {
		
		return exceptionMessage;
	}

	public void createFolder(String dirPath) {
		
		if (dirPath != null && !dirPath.equals("")) {
			File file = new File(dirPath);
			
			// exists() is also true for a regular file, so such a path reports FOLDER_EXISTED;
			// mkdirs also creates any missing parent folders.
			if (!file.exists()) {
				boolean status = file.mkdirs();
				if(status)
					messageID = CREATE_FOLDER_SUCCESS;
				else {
					messageID = CREATE_FOLDER_FAILURE;
					CommonLogger.log(getClass().getSimpleName(), 
							dirPath + " create failure");
				}
			}
			else {
				messageID = FOLDER_EXISTED;
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(getClass().getSimpleName(), 
					"Invalid file path error!");
		}
	}

	public void moveFile(String oldPath, String toPath) {
		
		if (oldPath != null && !oldPath.equals("") &&
			toPath != null && !toPath.equals("")) {
			File oldFile = new File(oldPath);
			File newFile = new File(toPath);
			
			// renameTo reports failure by returning false rather than throwing, and that maps to
			// RENAME_FILE_FAILURE.
			boolean status = oldFile.renameTo(newFile);
			if(status)
				messageID = RENAME_FILE_SUCCESS;
			else {
				messageID = RENAME_FILE_FAILURE;
				CommonLogger.log(getClass().getSimpleName(), 
						oldPath + " move failure");
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(getClass().getSimpleName(), 
					"Invalid file path error!");
		}
	}
	
	public void copyFile(String oldPath, String toPath) {
		
		if (oldPath != null && !oldPath.equals("") &&
			toPath != null && !toPath.equals("")) {
			
			// Copies in 4096-byte chunks; read returns -1 at end of stream, and each write uses
			// the actual count, so a short last chunk is not padded.
			byte[] buffer = new byte[4096];
			FileInputStream fin = null;
			FileOutputStream fout = null;
			
			try {																	
				fin = new FileInputStream(oldPath);
				fout = new FileOutputStream(toPath);		
				
				int size;																
				while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
					fout.write(buffer, 0, size);																								
				}
				messageID = COPY_FILE_SUCCESS;
				
				fin.close();
				fout.close();
			}
			catch(FileNotFoundException e) {
				// Either stream's constructor can throw FileNotFoundException, so an unwritable
				// destination also reports FILE_NOT_FOUND; the finally block still runs after this
				// return.
				messageID = FILE_NOT_FOUND;
				CommonLogger.log(getClass().getSimpleName(), 
						"File not found! " + oldPath);
				return;
			}
			catch(IOException e) {
				messageID = COPY_FILE_FAILURE;
				CommonLogger.log(getClass().getSimpleName(), 
						"copyFile fail : " + e.getMessage());
				
				// After any other I/O error, a free-space reading below 10, which the log labels
				// as megabytes, replaces COPY_FILE_FAILURE with the interface's STORAGE_NO_SPACE
				// code.
				if(StorageInfoUtils.getPrimaryExternalStorageFreeSpace() < 10) {
					messageID	= STORAGE_NO_SPACE;
					exceptionMessage = "No free external storage space!";
					CommonLogger.log(getClass().getSimpleName(), 
						"Storage freespace(MB) left : " + 
						StorageInfoUtils.getPrimaryExternalStorageFreeSpace());
				}
			}
			finally {
				// Closes whichever streams were opened, ignoring close errors so they cannot
				// replace the code already set.
				if (fin != null) {
					try { fin.close(); } catch (IOException ignored) { }
				}
				if (fout != null) {
					try { fout.close(); } catch (IOException ignored) { }
				}
			}			
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(getClass().getSimpleName(), 
					"Invalid file path error!");
		}
	}
	
	public void deleteFile(String filePath) {
		
		if (filePath != null && !filePath.equals("")) {
			
			File file = new File(filePath);			
			// delete returns false for a missing file or a non-empty directory, and both give
			// DELETE_FILE_FAILURE.
			boolean status = file.delete();
			if(status)			
				messageID = DELETE_FILE_SUCCESS;
			else {
				messageID = DELETE_FILE_FAILURE;
				CommonLogger.log(getClass().getSimpleName(), 
						filePath + " delete failure");
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(getClass().getSimpleName(), 
					"invalid file path error!");
		}
	}
}
