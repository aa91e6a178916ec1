/*
 * Adapts a list of Course objects to rows in a list or spinner, inflating a caller-supplied item
 * layout and filling two TextViews with each course's name and number; one row builder serves both
 * the closed view and the drop-down.
 */
package com.velnedor.iesClient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnedor.iesClient.metadata.Course;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<Course>
{
	private Course      course;
	private TextView    courseNameText;
	private TextView    hiddenCourseNoText;
	private LayoutInflater  inflater;
	private List<Course> courseList;
	private int     courseListItemLayoutResID;
	private int 	courseNameViewResID;
	private int	 	hiddenCourseNoViewResID;
	public CourseListAdapter(Context context, int textViewResourceId, List<Course> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.courseListItemLayoutResID = textViewResourceId;
		this.courseList = objects;
	}
	
	/**
	 * Must be called before any row is built, since getCustomView looks up both TextViews by these
	 * IDs inside the inflated layout.
	 */
	public void setListItemFieldResourceID(int courseNameViewResID,int hiddenCourseNoViewResID)
	{
		this.courseNameViewResID 	= courseNameViewResID;
		this.hiddenCourseNoViewResID= hiddenCourseNoViewResID;
	}

	public int getCount()
	{
		return courseList.size();
	} 
	
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getCustomView(position,convertView,parent);
	}
	
	public View getView(int position,View convertView, ViewGroup parent)
	{
		return getCustomView(position,convertView,parent);
	}
	
	public View getCustomView(int position, View convertView,ViewGroup parent)
	{
		View listItem = convertView; 
		
		// A recycled row is reused as is; only a null convertView triggers an inflate, with no
		// parent attached.
		if(listItem == null)
			listItem = inflater.inflate(courseListItemLayoutResID, null); 
		
		// A position past the list end returns the row without rebinding, so a recycled row keeps
		// its previous text.
		if(position < courseList.size())
		{
			course = courseList.get(position);	
			courseNameText = (TextView)listItem.findViewById(courseNameViewResID);
			courseNameText.setText(course.getCourseName());
			
			hiddenCourseNoText = (TextView)listItem.findViewById(hiddenCourseNoViewResID);
			hiddenCourseNoText.setText(Integer.toString(course.getCourseNo()));
		}
		return listItem;
	}
}
