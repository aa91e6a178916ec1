/*
 * Offers the same create, move, copy and delete operations as static methods, plus reading a whole
 * file into a byte array and building a timestamped file name. Outcomes go into static fields that
 * every call overwrites, read through getStaticMessageID and getStaticExceptionMessage; the
 * instance getters from MessageInterface return fixed values, 0 and null, instead. Codes up to
 * 51010 match FileProcess, but FILE_NOT_FOUND and FOLDER_EXISTED have different values here, so
 * codes from the two classes are not interchangeable.
 */
package com.velnedor.file;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.device.StorageInfoUtils;
import com.velnedor.utils.CommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils implements MessageInterface {
	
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
	/**
	 * Result codes for getByteArrayFromFile.
	 */
	public static final int WRITE_BYTE_SUCCESS = 51011;
	public static final int WRITE_BYTE_FAILURE = 51012;
	public static final int FILE_NOT_FOUND = 51013;
	public static final int FOLDER_EXISTED = 51014;
	
	/**
	 * Extensions include the leading dot, ready to pass to getTimeStampFileName.
	 */
	public static final String JPG_EXTENSION = ".jpg";
	public static final String PNG_EXTENSION = ".png";
	public static final String GIF_EXTENSION = ".gif";

	/**
	 * Shared by all static calls in the process; each operation overwrites it.
	 */
	private static int messageID;
	private static String exceptionMessage;

	@Override
	public int getMessageID() {
		
		// Fixed value; the real result is read through getStaticMessageID.
		return 0;
	}

	@Override
	public String getExceptionMessage() {
		
		return null;
	}

	public static int getStaticMessageID() {
		
		return messageID;
	}

	public static String getStaticExceptionMessage() {
		
		return exceptionMessage;
	}

	public static void createFolder(String dirPath) {
		
		if (dirPath != null && !dirPath.equals("")) {
			File file = new File(dirPath);
			// A path that exists as a regular file also yields FOLDER_EXISTED.
			if (!file.exists()) {
				boolean status = file.mkdirs();
				if(status)
					messageID = CREATE_FOLDER_SUCCESS;
				else {
					messageID = CREATE_FOLDER_FAILURE;
					CommonLogger.log(FileUtils.class.getSimpleName(), 
							dirPath + " create failure");
				}
			}
			else {
				messageID = FOLDER_EXISTED;
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(FileUtils.class.getSimpleName(), 
					"Invalid file path error!");
		}
	}

	public static void moveFile(String oldPath, String toPath) {
		
		if (oldPath != null && !oldPath.equals("") &&
			toPath != null && !toPath.equals("")) {
			File oldFile = new File(oldPath);
			File newFile = new File(toPath);			
			// A false result from renameTo, rather than an exception, signals failure.
			boolean status = oldFile.renameTo(newFile);
			if(status)
				messageID = RENAME_FILE_SUCCESS;
			else {
				messageID = RENAME_FILE_FAILURE;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						oldPath + " move failure");
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(FileUtils.class.getSimpleName(), 
					"Invalid file path error!");
		}
	}
	
	public static void copyFile(String oldPath, String toPath) {
		
		if (oldPath != null && !oldPath.equals("") &&
			toPath != null && !toPath.equals("")) {		
			byte[] buffer = new byte[4096];
			try {																	
				// If opening the source fails, nothing is open yet and the catch below handles it
				// directly.
				FileInputStream fin = new FileInputStream(oldPath);
				FileOutputStream fout = null;
				try {
				// Opening the destination can also throw FileNotFoundException, which is reported
				// as FILE_NOT_FOUND too.
				fout = new FileOutputStream(toPath);
				int size;																
				while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
					fout.write(buffer, 0, size);																								
				}
				messageID = COPY_FILE_SUCCESS;				
				fin.close();
				fout.close();
				}
				finally {
					// The nested finally closes the output first and still closes the input if
					// that close throws.
					try {
						if (fout != null)
							fout.close();
					}
					finally {
						fin.close();
					}
				}
			}
			catch(FileNotFoundException e) {
				messageID = FILE_NOT_FOUND;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						"File not found!");
			}
			catch(IOException e) {
				messageID = COPY_FILE_FAILURE;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						"copyFile fail : " + e.getMessage());
				
				// A free-space reading below 10, which the log labels as megabytes, turns the
				// failure into the interface's STORAGE_NO_SPACE code and sets exceptionMessage.
				if(StorageInfoUtils.getPrimaryExternalStorageFreeSpace() < 10) {
					messageID = STORAGE_NO_SPACE;
					exceptionMessage = "No free external storage space!";
					CommonLogger.log(FileUtils.class.getSimpleName(), 
						"Storage freespace(MB) left : " + 
						StorageInfoUtils.getPrimaryExternalStorageFreeSpace());
				}
			}			
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(FileUtils.class.getSimpleName(), 
					"Invalid file path error!");
		}
	}
	
	public static void deleteFile(String filePath) {
		
		if (filePath != null && !filePath.equals("")) {			
			File file = new File(filePath);			
			boolean status = file.delete();
			if(status)			
				messageID = DELETE_FILE_SUCCESS;
			else {
				messageID = DELETE_FILE_FAILURE;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						filePath + " delete failure");
			}
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(FileUtils.class.getSimpleName(), 
					"invalid file path error!");
		}
	}
	
	public static byte[] getByteArrayFromFile(String sourcePath) {
		
		// Created before validation so every path returns an array: empty for an invalid path or a
		// missing file, and holding whatever was read before an I/O error.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (sourcePath != null && !sourcePath.equals("")) {			
			byte[] buffer = new byte[4096];			
			FileInputStream fin = null;
			try {	
				fin = new FileInputStream(sourcePath);	
				int size;									
				while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
					out.write(buffer, 0, size);
				}				
				// Callers must check getStaticMessageID, since an empty array can mean either an
				// empty file or a failure.
				messageID = WRITE_BYTE_SUCCESS;				
			}
			catch(FileNotFoundException e) {
				messageID = FILE_NOT_FOUND;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						"File not found!");
			}
			catch(IOException e) {
				messageID = WRITE_BYTE_FAILURE;
				CommonLogger.log(FileUtils.class.getSimpleName(), 
						"getByteArrayFromFile fail : " + e.getMessage());				
			}
			finally {
				try { 	
					if (fin != null) 		
						fin.close();		
				} 
				catch (IOException e) {}
			}									
		}
		else {
			messageID = INVALID_FILE_NAME;
			CommonLogger.log(FileUtils.class.getSimpleName(), 
					"Invalid file path error!");
		}
		
		return out.toByteArray();
	}
	
	/**
	 * Formats the current time from year down to millisecond as 17 digits in the default time zone
	 * and appends extension unchanged; two calls in the same millisecond give the same name.
	 */
	public static String getTimeStampFileName(String extension) {
		
		SimpleDateFormat dateFormatter = 
			  new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = dateFormatter.format(new Date());
		
		return timeStamp + extension; 
	}
}
