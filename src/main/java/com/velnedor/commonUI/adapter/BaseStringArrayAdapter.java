package com.velnedor.commonUI.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Base string array adapter to provide data model and view state logic
 *
 */
public class BaseStringArrayAdapter extends ArrayAdapter<String> {
	/**
	 * Evaluated once when the class loads, so every adapter uses the same release check.
	 */
	private static final String OS_VERSION = Build.VERSION.RELEASE;
	private int selectedItemBackShapeResID;
	private int unselectedItemBackShapeResID;
	private View currentView;
	
	public BaseStringArrayAdapter(Context context, int textViewResourceId, String[] objects,
			int selectedItemBackShapeResID, int unselectedItemBackShapeResID) {
		super(context, textViewResourceId, objects);
		
		this.selectedItemBackShapeResID = selectedItemBackShapeResID;
		this.unselectedItemBackShapeResID = unselectedItemBackShapeResID;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentView = super.getView(position, convertView, parent);
		
		// On releases whose version string starts with "4.1", isSelected is not consulted: only
		// position 0 gets the selected background, and every other row gets the unselected one.
		if (OS_VERSION.startsWith("4.1")) {
        	if (position == 0) {
        		currentView.setBackgroundResource(selectedItemBackShapeResID);
        	} else {
        		currentView.setBackgroundResource(unselectedItemBackShapeResID);
        	}
        } else {
        	if (currentView.isSelected() || position == 0) {
        		currentView.setBackgroundResource(selectedItemBackShapeResID);
        		if (position != 0) {
        			// When a row other than 0 takes the selection, row 0, if it is the parent's
        			// first child, is switched back to unselected.
        			View firstChild = parent.getChildAt(0);
        			if (firstChild != null && (!(parent instanceof AdapterView)
        					|| ((AdapterView<?>) parent).getFirstVisiblePosition() == 0)) {
        				firstChild.setBackgroundResource(unselectedItemBackShapeResID);
        			}
        		}
        	} else {
        		currentView.setBackgroundResource(unselectedItemBackShapeResID);
        	}
        }
		
		return currentView;
	}
}
