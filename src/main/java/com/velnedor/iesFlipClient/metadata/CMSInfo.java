/*
 * Holds one content item's details as plain fields with getters and setters: a numeric rid, names,
 * type codes, video, thumbnail, download and web addresses, and an update time split into date
 * text, time zone text and an int time zone type. Every String field starts as an empty string and
 * every int as 0, so a fresh instance reads as empty, not null; the setters store whatever they
 * get, null included, without checks.
 */
package com.velnedor.iesFlipClient.metadata;

public class CMSInfo
{
    private int rid = 0;
    private String rname = "";
    private String type = "";
    private String videoURL = "";
    private String videoVgaURL = "";
    private String thumbnail = "";
    private String classType = "";
    private String youTubeId = "";
    /**
     * Kept as a String, while the CMS_PLAYER_TYPE_ codes are ints, so comparing the two needs a
     * conversion.
     */
    private String playerType = "";
    private String fileDownloadURL = "";
    private String webURL = "";
    /**
     * The update time is carried in three parts that are set separately; nothing here keeps them
     * consistent with each other.
     */
    private String updateDTDate = "";
    private String updateDTTimeZone = "";
    private int updateDTTimeZoneType = 0;
    
	public int getRid()
	{
		return (rid);
	}
	public void setRid(int rid)
	{
		this.rid = rid;
	}
	public String getRname()
	{
		return (rname);
	}
	public void setRname(String rname)
	{
		this.rname = rname;
	}
	public String getType()
	{
		return (type);
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getVideoURL()
	{
		return (videoURL);
	}
	public void setVideoURL(String videoURL)
	{
		this.videoURL = videoURL;
	}
	public String getVideoVgaURL()
	{
		return (videoVgaURL);
	}
	public void setVideoVgaURL(String videoVgaURL)
	{
		this.videoVgaURL = videoVgaURL;
	}
	public String getThumbnail()
	{
		return (thumbnail);
	}
	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
	public String getClassType()
	{
		return (classType);
	}
	public void setClassType(String classType)
	{
		this.classType = classType;
	}
	public String getYouTubeId()
	{
		return (youTubeId);
	}
	public void setYouTubeId(String youTubeId)
	{
		this.youTubeId = youTubeId;
	}
	public String getPlayerType()
	{
		return (playerType);
	}
	public void setPlayerType(String playerType)
	{
		this.playerType = playerType;
	}
	public String getFileDownloadURL()
	{
		return (fileDownloadURL);
	}
	public void setFileDownloadURL(String fileDownloadURL)
	{
		this.fileDownloadURL = fileDownloadURL;
	}
	public String getWebURL()
	{
		return (webURL);
	}
	public void setWebURL(String webURL)
	{
		this.webURL = webURL;
	}
	public String getUpdateDTDate()
	{
		return (updateDTDate);
	}
	public void setUpdateDTDate(String updateDTDate)
	{
		this.updateDTDate = updateDTDate;
	}
	public String getUpdateDTTimeZone()
	{
		return (updateDTTimeZone);
	}
	public void setUpdateDTTimeZone(String updateDTTimeZone)
	{
		this.updateDTTimeZone = updateDTTimeZone;
	}
	public int getUpdateDTTimeZoneType()
	{
		return (updateDTTimeZoneType);
	}
	public void setUpdateDTTimeZoneType(int updateDTTimeZoneType)
	{
		this.updateDTTimeZoneType = updateDTTimeZoneType;
	}
}
