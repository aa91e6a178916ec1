package com.velnedor.hiTeach.metadata;

import com.velnedor.hiTeach.interfaceDef.HiTeachInterface;

/**
 * Implements HiTeachInterface only to share its constants.
 */
public class HiTeachInitialData implements HiTeachInterface 
{
	/**
	 * Every field starts as "", so getters return non-null until a setter is given null. Setters
	 * store values unchecked.
	 */
	private String className = "";
	private String hiTeachVer = "";
	private String ebookServerVer = "";
	private String resolution = "";
	private String computerName = "";
	private String userName = "";
	
	/** Constructor
	 * 
	 */
	public HiTeachInitialData()
	{

	}

	/** Get Classname
	 * 
	 * @return String
	 */
	public String getClassname()
	{
		return className;
	}
	
	/** Set classname
	 * 
	 * @param classname
	 */
	public void setClassname(String classname)
	{
		this.className = classname;
	}
	
	/** Get HiTeachVer
	 * 
	 * @return
	 */
	public String getHiTeachVer()
	{
		return hiTeachVer;
	}
	
	/** Set HiTeachVer
	 * 
	 * @param hiTeachVer
	 */
	public void setHiTeachVer(String hiTeachVer)
	{
		this.hiTeachVer = hiTeachVer;
	}
	
	/** Get EbookServer version
	 * 
	 * @return String
	 */
	public String getEbookServerVer()
	{
		return ebookServerVer;
	}
	
	/** Get Resolution
	 * 
	 * @return String
	 */
	public String getResolution()
	{
		return resolution;
	}
	
	/** set Resolution
	 * 
	 * @param resolution
	 */
	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}
	
	/** Get ComputerName
	 * 
	 * @return String
	 */
	public String getComputerName()
	{
		return computerName;
	}
	
	/** Set ComputerName
	 * 
	 * @param computerName
	 */
	public void setComputerName(String computerName)
	{
		this.computerName = computerName;
	}
	
	/** Get UserName
	 * 
	 * @return String
	 */
	public String getUserName()
	{
		return userName;
	}
	
	/** Set UserName
	 * 
	 * @param userName
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/** Set EBook server version
	 * 
	 * @param ebookServerVer
	 */
	public void setEbookServerVer(String ebookServerVer)
	{
		// Stored as given, with no check against the EBOOK_VERSION_* constants.
		this.ebookServerVer = ebookServerVer;
	}	
	
}
