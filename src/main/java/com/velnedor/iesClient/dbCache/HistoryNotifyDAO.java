/*
 * Caches the history-notification list in the history_notify SQLite table. loadBulkData replaces
 * the whole table with a list of Notify objects in one transaction, and getAllData reads every row
 * back as Notify objects, newest send date first. Writes and reads both address columns only by
 * position, so three things must follow the table's column order: the 28 bind positions in
 * loadBulkData, the 28 placeholders, and the 28 cursor indexes in mapCursorToEntity. The cursor
 * and notify fields are scratch state that each read reassigns.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Notify;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class HistoryNotifyDAO implements CacheDBInterface {

	private int messageID;
	private int rowCount;
	private boolean isDebugMode = false;		
	
	/**
	 * There is one placeholder per table column, 28 in all. The insert names no columns, so this
	 * count must equal the table's column count or compiling the statement fails.
	 */
	private String columnList = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
	private String orderByClause = "send_dt_date desc";
	
	private SQLiteDatabase db;
	private SQLiteStatement stmt;		
	private Cursor cursor = null;
	private Notify notify = null;
	
	public HistoryNotifyDAO(SQLiteDatabase db, boolean isDebugMode) {
		this.db = db;
		this.isDebugMode = isDebugMode;
	}

	public int getMessageID() {
		return messageID;
	}
													
	/**
	 * Replaces the table contents with notifyList and returns true once the transaction is marked
	 * successful. A row whose insert throws SQLException is only counted and skipped, so the other
	 * rows still commit. An SQLException from the delete or the compile returns false, and
	 * endTransaction then rolls back because setTransactionSuccessful was never reached, so the
	 * old rows survive. String getters must return non-null, since bindString rejects null with
	 * IllegalArgumentException, which neither catch handles.
	 */
	public boolean loadBulkData(List<Notify> notifyList) {
		boolean result = false; 
		// This is the 1-based position in notifyList, used only in the skip log; if the third
		// Notify fails, the log reads "Skip notify record 3".
		int i=1;
		int skip = 0;
		
		db.beginTransaction();
		try {
			// Runs inside the transaction, so the table is already cleared when the insert loop
			// starts.
			db.execSQL("DELETE FROM history_notify");
			// The count runs inside the same transaction, so it already sees the delete and
			// reports 0.
			if(isDebugMode)
				CommonLogger.log(getClass().getSimpleName(), "After clear History_notify table current row = " + getRowCount());
			
			stmt = db.compileStatement("insert into history_notify values (" + columnList + ");");

			// All 28 positions are rebound for every element, so no value from the previous row
			// carries into this insert.
			for (Notify notify : notifyList) {
				stmt.bindLong(1, notify.getNotifyID());
				stmt.bindString(2, notify.getNotifyType());
				stmt.bindString(3, notify.getFlag());
				stmt.bindString(4, notify.getSendDTDate());
				stmt.bindLong(5, notify.getSendDTTimeZoneType());
				stmt.bindString(6, notify.getSendDTTimeZone());
				stmt.bindString(7, notify.getCreatedDTDate());
				stmt.bindLong(8, notify.getCreatedDTTimeZoneType());
				stmt.bindString(9, notify.getCreatedDTTimeZone());
				stmt.bindLong(10, notify.getCourseNo());
				stmt.bindString(11, notify.getCourseName());
				stmt.bindString(12, notify.getContent());
				stmt.bindString(13, notify.getFileName());
				stmt.bindString(14, notify.getDeadLineDTDate());	
				stmt.bindLong(15, notify.getDeadLineDTTimeZoneType());
				stmt.bindString(16, notify.getDeadLineDTTimeZone());
				stmt.bindString(17, notify.getEventName());
				stmt.bindString(18, notify.getHomeworkTitle());
				stmt.bindString(19, notify.getEndDTDate());
				stmt.bindLong(20, notify.getEndDTTimeZoneType());
				stmt.bindString(21, notify.getEndDTTimeZone());
				stmt.bindLong(22, notify.getExNo());	
				stmt.bindString(23, notify.getExName());
				stmt.bindString(24, notify.getExHasNote());
				stmt.bindString(25, notify.getMyHasOMR());
				stmt.bindLong(26, notify.getRid());
				stmt.bindString(27, notify.getRname());
				stmt.bindString(28, notify.getSenderName());
				try {
					stmt.executeInsert();
				} catch (SQLException e) {
					skip++;
					if(isDebugMode)
						CommonLogger.log(getClass().getSimpleName(), "Skip notify record " + i);
				}
				i++;
			}
			db.setTransactionSuccessful();
			result = true;
			if(skip > 0)
				CommonLogger.log(getClass().getSimpleName(), "Skip " + skip + " notify records!");
		} catch (SQLException e) {
			CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = " + e.getMessage());
			e.printStackTrace();
		} finally {
			// stmt is a field, so it is closed and cleared whether or not the load succeeded.
			// endTransaction runs last and commits or rolls back depending on whether
			// setTransactionSuccessful ran.
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
			db.endTransaction();
		}
		return result;
	}

	public ArrayList<Notify> getAllData() {	
		// open and query the tables	
		ArrayList<Notify> resultList = new ArrayList<Notify>();
		// Passing null for the columns selects every column in table order, which
		// mapCursorToEntity relies on. For an empty table, isAfterLast is already true, so an
		// empty list is returned.
		cursor = db.query("history_notify", null, null, null, null, null, orderByClause);		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
		  resultList.add(mapCursorToEntity(cursor));
		  cursor.moveToNext();
		}
		cursor.close();
		if(isDebugMode)
			CommonLogger.log(getClass().getSimpleName(), "Get all history notify data " + resultList.size() + " rows!");
		return resultList;
	}
	
	/**
	 * count(*) yields a single row; the else branch covers the case where no row is read. The
	 * result is also stored in rowCount.
	 */
	public int getRowCount() {
		cursor = db.rawQuery("select count(*) from history_notify",  null);
		if (cursor.moveToFirst())
			rowCount = cursor.getInt(0);
		else
			rowCount = 0;
		cursor.close();
		return rowCount;
	}

	/**
	 * Cursor index n holds the value bound at position n+1 in loadBulkData; for example, index 27
	 * is the sender name bound at 28.
	 */
	private Notify mapCursorToEntity(Cursor cursor) {
		notify = new Notify();
		notify.setNotifyID(cursor.getInt(0));
		notify.setNotifyType(cursor.getString(1));
		notify.setFlag(cursor.getString(2));
		notify.setSendDTDate(cursor.getString(3));
		notify.setSendDTTimeZoneType(cursor.getInt(4));
		notify.setSendDTTimeZone(cursor.getString(5));
		notify.setCreatedDTDate(cursor.getString(6));
		notify.setCreatedDTTimeZoneType(cursor.getInt(7));
		notify.setCreatedDTTimeZone(cursor.getString(8));
		notify.setCourseNo(cursor.getInt(9));
		notify.setCourseName(cursor.getString(10));
		notify.setContent(cursor.getString(11));
		notify.setFileName(cursor.getString(12));
		notify.setDeadLineDTDate(cursor.getString(13));
		notify.setDeadLineDTTimeZoneType(cursor.getInt(14));
		notify.setDeadLineDTTimeZone(cursor.getString(15));
		notify.setEventName(cursor.getString(16));
		notify.setHomeworkTitle(cursor.getString(17));
		notify.setEndDTDate(cursor.getString(18));
		notify.setEndDTTimeZoneType(cursor.getInt(19));
		notify.setEndDTTimeZone(cursor.getString(20));
		notify.setExNo(cursor.getInt(21));
		notify.setExName(cursor.getString(22));
		notify.setExHasNote(cursor.getString(23));
		notify.setMyHasOMR(cursor.getString(24));
		notify.setRid(cursor.getInt(25));
		notify.setRname(cursor.getString(26));
		notify.setSenderName(cursor.getString(27));
		
		return notify;		
	}
	

}
