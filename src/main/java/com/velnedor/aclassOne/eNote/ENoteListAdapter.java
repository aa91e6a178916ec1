/*
 * Supplies one grid cell per note: getView reuses a recycled cell when one is passed in, otherwise
 * it inflates the note item layout, then fills the cell's three text views from the note at that
 * position. getCount, getItem and getItemId all read the same list, which is held by reference, so
 * its size and order are what the grid sees.
 */
package com.velnedor.aclassOne.eNote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnedor.aclassOne.R;
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.utils.DateUtils;

import java.util.List;

/**
 * One grid cell per Note: exercise name, teacher name and creation date.
 */
public class ENoteListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Note> noteList; // 筆記清單

	/**
	 * @param context The context of current activity
	 * @param noteList The list of notes, kept by reference
	 */
	public ENoteListAdapter(Context context, List<Note> noteList) {
		inflater = LayoutInflater.from(context);
		this.noteList = noteList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is filled in place, so each text view must be set on every call or it
		// would keep the previous note's text.
		View itemView = (convertView == null) ? inflater.inflate(R.layout.enote_item, null) : convertView;

		Note note = noteList.get(position);
		((TextView) itemView.findViewById(R.id.noteExNameText)).setText(note.getExName());
		((TextView) itemView.findViewById(R.id.noteTeacherNameText)).setText(note.getTeacherName());
		((TextView) itemView.findViewById(R.id.noteCreateDateText))
				.setText(DateUtils.getIESTimeStampDatePart(note.getCreateDTDate()));
		return itemView;
	}

	@Override
	public int getCount() {
		return noteList.size();
	}

	@Override
	public Object getItem(int position) {
		return noteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the note when the list
		// changes.
		return position;
	}
}
