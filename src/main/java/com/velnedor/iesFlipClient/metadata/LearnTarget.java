/*
 * Holds one learning target with its description, the user's completion state, a download file, an
 * upload file with its upload time, a comment reply, and links to an outline and an exercise. Each
 * field starts empty or zero and is read and written through a plain getter and setter. The
 * exercise is kept both as the number exNo and as a nested Exercise object, and the two are set
 * independently.
 */
package com.velnedor.iesFlipClient.metadata;

public class LearnTarget
{
    private int id = 0;
    /**
     * Holds a type code as text; the LEARNING_TARGET_TYPE_ constants are digit strings, and the
     * setter accepts any value.
     */
    private String type = "";
    private String name = "";
    private String desc = "";
    private int completeCount = 0;
    private String myIsComplete = "";
    private String myCompleteDTDate = "";
    private String myCompleteDTTimeZone = "";
    private int myCompleteDTTimeZoneType = 0;
    /**
     * Download and upload files are each described by a separate name and address pair, set
     * independently of each other.
     */
    private String fileDownloadName = "";
    private String fileDownloadURL = "";
    private String fileUploadName = "";
    private String fileUploadURL = "";
    /**
     * The upload time follows the same three-part pattern as the completion time: date text, time
     * zone text and an int time zone type, with nothing tying the parts together.
     */
    private String fileUploadTimeDate = "";
    private String fileUploadTimeTimeZone = "";
    private int fileUploadTimeTimeZoneType = 0;
    private String commentReply = "";
    private int outlineId = 0;
    private int exNo = 0;
    /**
     * Created eagerly, so getExercise returns an empty Exercise instead of null until replaced;
     * its exNo is not synced with the exNo field above.
     */
    private Exercise exercise = new Exercise();
    
	public int getId()
	{
		return (id);
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getType()
	{
		return (type);
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getName()
	{
		return (name);
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getDesc()
	{
		return (desc);
	}
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	public int getCompleteCount()
	{
		return (completeCount);
	}
	public void setCompleteCount(int completeCount)
	{
		this.completeCount = completeCount;
	}
	public String getMyIsComplete()
	{
		return (myIsComplete);
	}
	public void setMyIsComplete(String myIsComplete)
	{
		this.myIsComplete = myIsComplete;
	}
	public String getMyCompleteDTDate()
	{
		return (myCompleteDTDate);
	}
	public void setMyCompleteDTDate(String myCompleteDTDate)
	{
		this.myCompleteDTDate = myCompleteDTDate;
	}
	public String getMyCompleteDTTimeZone()
	{
		return (myCompleteDTTimeZone);
	}
	public void setMyCompleteDTTimeZone(String myCompleteDTTimeZone)
	{
		this.myCompleteDTTimeZone = myCompleteDTTimeZone;
	}
	public int getMyCompleteDTTimeZoneType()
	{
		return (myCompleteDTTimeZoneType);
	}
	public void setMyCompleteDTTimeZoneType(int myCompleteDTTimeZoneType)
	{
		this.myCompleteDTTimeZoneType = myCompleteDTTimeZoneType;
	}
	public String getFileDownloadName()
	{
		return (fileDownloadName);
	}
	public void setFileDownloadName(String fileDownloadName)
	{
		this.fileDownloadName = fileDownloadName;
	}
	public String getFileDownloadURL()
	{
		return (fileDownloadURL);
	}
	public void setFileDownloadURL(String fileDownloadURL)
	{
		this.fileDownloadURL = fileDownloadURL;
	}
	public String getFileUploadName()
	{
		return (fileUploadName);
	}
	public void setFileUploadName(String fileUploadName)
	{
		this.fileUploadName = fileUploadName;
	}
	public String getFileUploadURL()
	{
		return (fileUploadURL);
	}
	public void setFileUploadURL(String fileUploadURL)
	{
		this.fileUploadURL = fileUploadURL;
	}
	public String getFileUploadTimeDate()
	{
		return (fileUploadTimeDate);
	}
	public void setFileUploadTimeDate(String fileUploadTimeDate)
	{
		this.fileUploadTimeDate = fileUploadTimeDate;
	}
	public String getFileUploadTimeTimeZone()
	{
		return (fileUploadTimeTimeZone);
	}
	public void setFileUploadTimeTimeZone(String fileUploadTimeTimeZone)
	{
		this.fileUploadTimeTimeZone = fileUploadTimeTimeZone;
	}
	public int getFileUploadTimeTimeZoneType()
	{
		return (fileUploadTimeTimeZoneType);
	}
	public void setFileUploadTimeTimeZoneType(int fileUploadTimeTimeZoneType)
	{
		this.fileUploadTimeTimeZoneType = fileUploadTimeTimeZoneType;
	}
	public String getCommentReply()
	{
		return (commentReply);
	}
	public void setCommentReply(String commentReply)
	{
		this.commentReply = commentReply;
	}
	public int getOutlineId()
	{
		return (outlineId);
	}
	public void setOutlineId(int outlineId)
	{
		this.outlineId = outlineId;
	}
	public int getExNo()
	{
		return (exNo);
	}
	public void setExNo(int exNo)
	{
		this.exNo = exNo;
	}
	public Exercise getExercise()
	{
		return (exercise);
	}
	/**
	 * Stores the given reference as is, null included, and leaves exNo unchanged.
	 */
	public void setExercise(Exercise exercise)
	{
		this.exercise = exercise;
	}
}
