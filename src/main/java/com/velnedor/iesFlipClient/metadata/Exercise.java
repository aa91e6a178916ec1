/*
 * Holds one exercise's definition and the current user's outcome on it as plain fields with
 * getters and setters, each starting empty or zero. The my-prefixed fields carry the user's own
 * completion flag, completion time in three parts, star rank and result; the rest describe the
 * exercise itself.
 */
package com.velnedor.iesFlipClient.metadata;

public class Exercise
{
    private int exNo = 0;
    private String exName = "";
    private String exType = "";
    private String desc = "";
    /**
     * Score and rate start at 0.0, so an unset value reads the same as a real zero.
     */
    private double totalScore = 0.0d;
    private double trueRate = 0.0d;
    private String myIsComplete = "";
    private String myCompleteDTDate = "";
    private String myCompleteDTTimeZone = "";
    private int myCompleteDTTimeZoneType = 0;
    /**
     * Stored as an int, while the EX_STAR_RANK_TYPE_ codes are the strings "1" to "3", so one side
     * must be converted before comparing.
     */
    private int myStarRank = 0;
    /**
     * Holds a result text; the setter does not restrict it to the EX_RESULT_TYPE_ values.
     */
    private String myResult = "";
    
	public int getExNo()
	{
		return (exNo);
	}
	public void setExNo(int exNo)
	{
		this.exNo = exNo;
	}
	public String getExName()
	{
		return (exName);
	}
	public void setExName(String exName)
	{
		this.exName = exName;
	}
	public String getExType()
	{
		return (exType);
	}
	public void setExType(String exType)
	{
		this.exType = exType;
	}
	public String getDesc()
	{
		return (desc);
	}
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	public double getTotalScore()
	{
		return (totalScore);
	}
	public void setTotalScore(double totalScore)
	{
		this.totalScore = totalScore;
	}
	public double getTrueRate()
	{
		return (trueRate);
	}
	public void setTrueRate(double trueRate)
	{
		this.trueRate = trueRate;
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
	public int getMyStarRank()
	{
		return (myStarRank);
	}
	public void setMyStarRank(int myStarRank)
	{
		this.myStarRank = myStarRank;
	}
	public String getMyResult()
	{
		return (myResult);
	}
	public void setMyResult(String myResult)
	{
		this.myResult = myResult;
	}
}
