package com.velnedor.hiTeach.metadata;

/** IRSNote
 */
public class IRSNote extends RosterInfo
{
	/**
	 * deviceOID is a string kept apart from the inherited integer id, which holds the roster ID.
	 */
	private String deviceOID; //DeviceID
	private String irsData; //IRS data
	
	/**
	 * The IRS, text and url fields start null until set.
	 */
	private String textData; //Note text
	private String urlData; //Note url
	
	/** setDeviceOID
	 * 
	 * @param deviceOID
	 */
	public void setDeviceOID(String deviceOID)
	{
		this.deviceOID = deviceOID;
	}
	
	/** getDeviceOID
	 * 
	 * @return String
	 */
	public String getDeviceOID()
	{
		return this.deviceOID;
	}
	
	/** setRosterID
	 * 
	 * @param rosterID
	 */
	public void setRosterID(int rosterID)
	{
		// Sets the roster ID that getRosterID returns.
		this.id = rosterID;
	}

	/** getRosterID
	 *
	 * @return int
	 */
	public int getRosterID()
	{
		return this.id;
	}
	
	/** setRosterName
	 * 
	 * @param roster_Name
	 */
	public void setRosterName(String roster_Name)
	{
		this.name = roster_Name;
	}

	/** getRosterName
	 * 
	 * @return String
	 */
	public String getRosterName()
	{
		return this.name;
	}
	
	/** setIrsData
	 * 
	 * @param irsData
	 */
	public void setIrsData(String irsData)
	{
		this.irsData = irsData;
	}
	
	/** setTextData
	 * 
	 * @param textData
	 */
	public void setTextData (String textData)
	{
		this.textData = textData;
	}
	
	/** setUrlData
	 * 
	 * @param urlData
	 */
	public void setUrlData (String urlData)
	{
		this.urlData = urlData;
	}
	
	/** getIrsData
	 * 
	 * @return String
	 */
	public String getIrsData()
	{
		return this.irsData;
	}
	
	/** getTextData
	 * 
	 * @return textData
	 */
	public String getTextData()
	{
		return this.textData;
	}
	
	/** getUrlData
	 * 
	 * @return urlData
	 */
	public String getUrlData()
	{
		return this.urlData;
	}
}
