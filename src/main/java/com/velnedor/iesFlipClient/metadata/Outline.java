/*
 * Holds one outline node of a course: its id, course number, name, level, order, average and own
 * completion percentages, parent id, and the resources and targets attached to it with their
 * counts. A node links to its parent only through parentOutlineId; the class keeps no list of
 * child outlines.
 */
package com.velnedor.iesFlipClient.metadata;

import java.util.List;

public class Outline
{
    private int id = 0;
    private int courseNo = 0;
    private String name = "";
    private int level = 0;
    private int order = 0;
    private double avgCompletePercentage = 0.0d;
    private double myCompletePercentage = 0.0d;
    private int parentOutlineId = 0;
    /**
     * The counts are separate fields; setting a list does not update them, so a count can differ
     * from the list size.
     */
    private int learnResourceCount = 0;
    private int learnTargetCount = 0;
    /**
     * Unlike the nested objects in LearnResource and LearnTarget, both lists start as null, so
     * callers must check for null before iterating.
     */
    private List<LearnResource> learnResourceList = null;
    private List<LearnTarget> learnTargetList = null;
    
	public int getId()
	{
		return (id);
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public int getCourseNo()
	{
		return (courseNo);
	}
	public void setCourseNo(int courseNo)
	{
		this.courseNo = courseNo;
	}
	public String getName()
	{
		return (name);
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getLevel()
	{
		return (level);
	}
	public void setLevel(int level)
	{
		this.level = level;
	}
	public int getOrder()
	{
		return (order);
	}
	public void setOrder(int order)
	{
		this.order = order;
	}
	public double getAvgCompletePercentage()
	{
		return (avgCompletePercentage);
	}
	public void setAvgCompletePercentage(double avgCompletePercentage)
	{
		this.avgCompletePercentage = avgCompletePercentage;
	}
	public double getMyCompletePercentage()
	{
		return (myCompletePercentage);
	}
	public void setMyCompletePercentage(double myCompletePercentage)
	{
		this.myCompletePercentage = myCompletePercentage;
	}
	public int getParentOutlineId()
	{
		return (parentOutlineId);
	}
	public void setParentOutlineId(int parentOutlineId)
	{
		this.parentOutlineId = parentOutlineId;
	}
	public int getLearnResourceCount()
	{
		return (learnResourceCount);
	}
	public void setLearnResourceCount(int learnResourceCount)
	{
		this.learnResourceCount = learnResourceCount;
	}
	public int getLearnTargetCount()
	{
		return (learnTargetCount);
	}
	public void setLearnTargetCount(int learnTargetCount)
	{
		this.learnTargetCount = learnTargetCount;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by this Outline.
	 */
	public List<LearnResource> getLearnResourceList()
	{
		return (learnResourceList);
	}
	public void setLearnResourceList(List<LearnResource> learnResourceList)
	{
		this.learnResourceList = learnResourceList;
	}
	public List<LearnTarget> getLearnTargetList()
	{
		return (learnTargetList);
	}
	public void setLearnTargetList(List<LearnTarget> learnTargetList)
	{
		this.learnTargetList = learnTargetList;
	}
}
