/*
 * Holds one learning resource's description, the user's completion state and its links to an
 * outline and a content item, as plain fields with getters and setters. The content item is kept
 * twice, as the number cmsInfoRid and as a nested CMSInfo object, and the setters change each
 * independently.
 */
package com.velnedor.iesFlipClient.metadata;

public class LearnResource
{
    private int id = 0;
    private String name = "";
    private String desc = "";
    private String keyword = "";
    private String publisher = "";
    /**
     * A free String; the setter does not check it against the RES_DISPLAY_TYPE_ codes.
     */
    private String displayType = "";
    private int completeCount = 0;
    private String myIsComplete = "";
    private String myCompleteDTDate = "";
    private String myCompleteDTTimeZone = "";
    private int myCompleteDTTimeZoneType = 0;
    /**
     * Matches an Outline id only by value; nothing here looks the outline up or checks that it
     * exists.
     */
    private int outlineId = 0;
    private int cmsInfoRid = 0;
    /**
     * Created eagerly, so getCMSInfo returns a usable empty object rather than null until
     * setCMSInfo replaces it; passing null to setCMSInfo makes the getter return null.
     */
    private CMSInfo cmsInfo = new CMSInfo();
    
	public int getId()
	{
		return (id);
	}
	public void setId(int id)
	{
		this.id = id;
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
	public String getKeyword()
	{
		return (keyword);
	}
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	public String getPublisher()
	{
		return (publisher);
	}
	public void setPublisher(String publisher)
	{
		this.publisher = publisher;
	}
	public String getDisplayType()
	{
		return (displayType);
	}
	public void setDisplayType(String displayType)
	{
		this.displayType = displayType;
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
	public int getOutlineId()
	{
		return (outlineId);
	}
	public void setOutlineId(int outlineId)
	{
		this.outlineId = outlineId;
	}
	public int getCmsInfoRid()
	{
		return (cmsInfoRid);
	}
	public void setCmsInfoRid(int cmsInfoRid)
	{
		this.cmsInfoRid = cmsInfoRid;
	}
	public CMSInfo getCMSInfo()
	{
		return (cmsInfo);
	}
	/**
	 * Stores the given reference without copying it and without updating cmsInfoRid, so a caller
	 * changing one has to set the other as well to keep them matching.
	 */
	public void setCMSInfo(CMSInfo cmsInfo)
	{
		this.cmsInfo = cmsInfo;
	}	
}
