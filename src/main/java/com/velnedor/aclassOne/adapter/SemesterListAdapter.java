/*
 * Adapter for a list or spinner of Semester entries. Each row shows the academic year and a
 * localized semester name chosen by sorder. Both getView and getDropDownView build rows through
 * getCustomView, which reuses convertView when one is given. getCurrentSemesterIndex scans the
 * whole list, so its result does not depend on which rows have been bound.
 */
package com.velnedor.aclassOne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.iesInterface.interfaceDef.IESInterface;

import java.util.List;

public class SemesterListAdapter extends ArrayAdapter<Semester> implements IESInterface {

	private LayoutInflater inflater;
	private Context context;
	private List<Semester> semesterList;
	private Semester semester;
	private TextView academicYearText;
    private TextView sorderText;
    
    /**
     * -1 means no semester is marked current.
     */
    private int currentSemesterIndex = -1;
    
    public SemesterListAdapter(Context context, int listItemViewResID, List<Semester> semesterList) {
    	super(context, listItemViewResID, semesterList);
    	inflater = LayoutInflater.from(context);
    	this.context = context;
    	this.semesterList = semesterList;
    }
    
    @Override
    public int getCount() {
    	return semesterList.size();
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	return getCustomView(position, convertView, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	return getCustomView(position, convertView, parent);
    }
    
    /**
     * semester, academicYearText and sorderText are fields, but they serve only as temporaries
     * that each call overwrites. A position past the end returns the row unfilled. A bound row
     * whose isCurrent is "T" also updates currentSemesterIndex.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {	
		View	listItemView = convertView;
    	if (listItemView == null) {
    		// With a null parent the row is not attached to anything, and layout parameters on the
    		// XML root are not applied.
    		listItemView = inflater.inflate(R.layout.semester_list_item, null);
    	}
    	if (position < semesterList.size()) {
    		semester = semesterList.get(position);
    		academicYearText = (TextView) listItemView.findViewById(R.id.academicYearListItemText);
    		academicYearText.setText(Integer.toString(semester.getAcademicYear()));
            sorderText = (TextView) listItemView.findViewById(R.id.sorderListItemText);
            sorderText.setText(mapSemesterName(semester.getSorder()));
            if (semester.getIsCurrent().equals("T")) {
            	currentSemesterIndex = position;
            }
    	}
    	return listItemView;
    }
    
    /**
     * The position of the last semester whose isCurrent is "T", found in the list itself (a
     * spinner binds rows only after its selection is set); -1 when none is current.
     */
    public int getCurrentSemesterIndex() {
    	currentSemesterIndex = -1;
    	for (int i = 0; i < semesterList.size(); i++)
    		if (semesterList.get(i).getIsCurrent().equals("T"))
    			currentSemesterIndex = i;
    	return currentSemesterIndex;
    }
    
    /**
     * Example: sorder 0 gives the first-semester title, 1 gives the second, and any other value,
     * such as 2, gives an empty string.
     */
    public String mapSemesterName(int sorder) {
		if (sorder== 0) {
			return context.getString(R.string.setting_first_semester_title);
		} else if (sorder == 1) {
			return context.getString(R.string.setting_second_semester_title);
		}
		return "";
	}
	
}
