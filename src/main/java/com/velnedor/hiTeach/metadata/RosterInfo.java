package com.velnedor.hiTeach.metadata;

/** RosterInfo
 * The id and name that GroupInfo, StudentInfo and IRSNote share.
 */
public class RosterInfo
{
	protected int id; //Roster ID
	protected String name; //Roster name
}
