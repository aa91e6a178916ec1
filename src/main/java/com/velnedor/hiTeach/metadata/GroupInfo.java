package com.velnedor.hiTeach.metadata;

/** GroupInfo
 */
public class GroupInfo extends RosterInfo
{
	/**
	 * GroupInfo's group ID and name are the id and name inherited from RosterInfo. groupNumber is
	 * separate and starts at 0.
	 */
	private int groupNumber; //Group number
	
	/** getGroupID
	 *
	 * @return
	 */
	public int getGroupID()
	{
		return this.id;
	}
	
	/** setGroupID
	 * 
	 * @param groupID
	 */
	public void setGroupID(int groupID)
	{
		this.id = groupID;
	}
	
	/** getGroupName
	 * 
	 * @return String
	 */
	public String getGroupName()
	{
		return this.name;
	}
	
	/** setGroupName
	 * 
	 * @param groupName
	 */
	public void setGroupName(String groupName)
	{
		this.name = groupName;
	}
	
	/** getGroupNumber
	 * 
	 * @return int
	 */
	public int getGroupNumber()
	{
		return this.groupNumber;
	}
	
	/** setGroupNumber
	 * 
	 * @param groupNumber
	 */
	public void setGroupNumber(int groupNumber)
	{
		this.groupNumber = groupNumber;
	}
}
