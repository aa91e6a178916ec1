package com.velnedor.hiTeach.metadata;

/** StudentInfo
 */
public class StudentInfo extends RosterInfo
{
	/**
	 * gender starts as "". The SID and name live in the inherited id and name fields.
	 */
	private String gender = ""; //Student gender
	
	/** Constructor
	 * 
	 */
	public StudentInfo()
	{

	}
	
	/** getStudentSID
	 * 
	 * @return int
	 */
	public int getStudentSID()
	{
		return this.id;
	}
	
	/** setStudentSID
	 * 
	 * @param studentSID
	 */
	public void setStudentSID(int studentSID)
	{
		this.id = studentSID;
	}
	
	/** getStudentName
	 * 
	 * @return
	 */
	public String getStudentName()
	{
		return this.name;
	}
	
	/** setStudentName
	 * 
	 * @param studentName
	 */
	public void setStudentName(String studentName)
	{
		this.name = studentName;
	}	
	
	/** getGender
	 * 
	 * @return String
	 */
	public String getGender()
	{
		return gender;
	}
	
	/** setGender
	 * 
	 * @param gender
	 */
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	
	
}
