package com.velnedor.hiTeach.metadata;

import com.velnedor.hiTeach.interfaceDef.HiTeachInterface;

/** EBookServerMessage(For DataTool)
 */
public class EBookServerMessage implements HiTeachInterface 
{
	/**
	 * Marks a message without a file. The one-argument constructor uses both values.
	 */
	public static final String NULL_FILE_KEY = "";
	public static final int NULL_FILE_COUNT = -1;
	
	private int messageType; //Message type
	private String fileKey; //EBook File Key
	private int fileCount; //EBook File count
	private int senderID; //Sender id

	/** Constructor
	 * 
	 * @param msgType
	 * @param fileKey
	 * @param count
	 * @param id
	 */
	public EBookServerMessage(int msgType, String fileKey, int count, int id)
	{
		this.messageType = msgType;
		this.fileKey = fileKey;
		this.fileCount = count;
		this.senderID = id;
	}
	
	/**
	 * A message without a file: empty key, count -1, sender TEACHER_SID (9999).
	 */
	public EBookServerMessage(int msgType)
	{
		this.messageType = msgType;
		this.fileKey = NULL_FILE_KEY;
		this.fileCount = NULL_FILE_COUNT;
		this.senderID = TEACHER_SID;
	}
	
	/** getMessageType
	 * 
	 * @return int
	 */
	public int getMessageType()
	{
		return this.messageType;
	}
	
	/** get Ebook file key
	 * 
	 * @return String
	 */
	public String getFileKey()
	{
		return this.fileKey;
	}
	
	/**get EBook file count
	 * 
	 * @return int
	 */
	public int getFileCount()
	{
		return this.fileCount;
	}
	
	/** getSenderID
	 * 
	 * @return int
	 */
	public int getSenderID()
	{
		return this.senderID;
	}
}
