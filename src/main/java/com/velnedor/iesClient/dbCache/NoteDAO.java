/*
 * Keeps course notes in the notes table. loadBulkData upserts a list of Note objects in one
 * transaction: it tries an insert for each one and, when the insert throws, falls back to an
 * update keyed on course_no and ex_no. getNoteList reads one course's notes, newest first. The
 * whereClause field is shared: loadBulkData sets it to a parameterised WHERE, and getNoteList
 * overwrites it with a literal filter, so each method rebuilds it before use. Inserts and
 * mapCursorToEntity use the table's ten columns by position.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Note;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class NoteDAO implements CacheDBInterface {

	private int messageID;
	private int rowCount;
	private boolean isDebugMode = false;

	private String orderByClause = "create_dt_date desc";
	private String whereClause = "";
	private String updateColumnList = "";

	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;

	private Cursor cursor = null;
	private Note note = null;

	public NoteDAO(SQLiteDatabase db, boolean isDebugMode) {
		this.db = db;
		this.isDebugMode = isDebugMode;
	}

	public int getMessageID() {
		return messageID;
	}

	/**
	 * Returns true when the whole list was processed and the transaction marked successful. Any
	 * SQLException from an insert is taken to mean the row exists. If the following update also
	 * throws, control leaves the loop, result stays false, and endTransaction rolls back every
	 * insert and update of this call. An update that matches no row changes nothing but is still
	 * counted.
	 */
	public boolean loadBulkData(List<Note> noteList) {
		boolean result = false; 
		int insertCount = 0;
		int updateCount = 0;
		whereClause = " where " + 
				"course_no=?" + 
				" and " +
				"ex_no=?";
		updateColumnList = 
				"course_name=?" + 
				" , " +
				"teacher_name=?" + 
				" , " +
				"ex_type=?" + 
				" , " +
				"ex_name=?" + 
				" , " +
				"create_dt_date=?" + 
				" , " +
				"create_dt_timezone_type=?" + 
				" , " +
				"create_dt_timezone=?" +
				" , " +
				"ex_note_name=?";
		db.beginTransaction();
		try {
			insertStmt = db.compileStatement("insert into notes values (?,?,?,?,?,?,?,?,?,?);");
			// Binding order differs from the insert: positions 1 to 8 are the SET columns, and 9
			// and 10 are the course_no and ex_no keys of the WHERE clause.
			updateStmt = db.compileStatement("update notes set " + updateColumnList + whereClause);
			for (Note note : noteList) {
				try {	
					insertStmt.bindLong(1, note.getCourseNo());
					insertStmt.bindLong(2, note.getExNo());
					insertStmt.bindString(3, note.getCourseName());
					insertStmt.bindString(4, note.getTeacherName());
					insertStmt.bindString(5, note.getExType());
					insertStmt.bindString(6, note.getExName());
					insertStmt.bindString(7, note.getCreateDTDate());
					insertStmt.bindLong(8, note.getCreateDTTimeZoneType());
					insertStmt.bindString(9, note.getCreateDTTimeZone());
					insertStmt.bindString(10, note.getExNoteName());					
				
					insertStmt.executeInsert();
					insertCount++;
				} catch(SQLException e) {
					// record already exists: update it instead
					updateStmt.bindString(1, note.getCourseName());
					updateStmt.bindString(2, note.getTeacherName());
					updateStmt.bindString(3, note.getExType());
					updateStmt.bindString(4, note.getExName());
					updateStmt.bindString(5, note.getCreateDTDate());
					updateStmt.bindLong(6, note.getCreateDTTimeZoneType());
					updateStmt.bindString(7, note.getCreateDTTimeZone());
					updateStmt.bindString(8, note.getExNoteName());
					updateStmt.bindLong(9, note.getCourseNo());
					updateStmt.bindLong(10, note.getExNo());
					updateStmt.executeUpdateDelete();
					updateCount++;
				}
			}
			db.setTransactionSuccessful();
			result = true;
			// Only one count is logged: with 3 new and 2 existing notes the log reads "Update 2
			// note records!" and the 3 inserts go unmentioned. This log runs whether or not debug
			// mode is on.
			if(updateCount == 0)
				CommonLogger.log(getClass().getSimpleName(), "Insert " + insertCount + " note records!");
			else
				CommonLogger.log(getClass().getSimpleName(), "Update " + updateCount + " note records!");
		} catch(SQLException e) {
			CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (insertStmt != null) {
				insertStmt.close();
				insertStmt = null;
			}
			if (updateStmt != null) {
				updateStmt.close();
				updateStmt = null;
			}
			db.endTransaction();
		}
		return result;
	}

	public ArrayList<Note> getNoteList(int courseNo) {
		ArrayList<Note> resultList = new ArrayList<Note>();
		// There is no leading "where" because db.query adds it; courseNo is an int, so the filter
		// holds only a number.
		whereClause = "course_no=" + courseNo;
		cursor = db.query("notes", null, whereClause, null, null, null, orderByClause);		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
		  resultList.add(mapCursorToEntity(cursor));
		  cursor.moveToNext();
		}
		cursor.close();
		if(isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "get note data " + resultList.size() + " rows!");
		return resultList;
	}

	public int getRowCount() {
		cursor = db.rawQuery("select count(*) from notes",  null);
		if (cursor.moveToFirst())
			rowCount = cursor.getInt(0);
		else
			rowCount = 0;
		cursor.close();
		return rowCount;
	}

	/**
	 * Cursor index n holds the value bound at insert position n+1; for example, index 9 is the
	 * note name bound at 10.
	 */
	private Note mapCursorToEntity(Cursor cursor) {
		note = new Note();
		note.setCourseNo(cursor.getInt(0));
		note.setExNo(cursor.getInt(1));
		note.setCourseName(cursor.getString(2));
		note.setTeacherName(cursor.getString(3));
		note.setExType(cursor.getString(4));
		note.setExName(cursor.getString(5));
		note.setCreateDTDate(cursor.getString(6));
		note.setCreateDTTimeZoneType(cursor.getInt(7));
		note.setCreateDTTimeZone(cursor.getString(8));
		note.setExNoteName(cursor.getString(9));
		return note;		
	}
}
