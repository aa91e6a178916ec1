/*
 * Stores user records in the user table keyed by member_id, with one method each for insert,
 * update, delete, lookup by member_id and row count. insert, update and delete set messageID to a
 * success or fail code from CacheDBInterface, which callers read with getMessageID after the call;
 * get and getRowCount leave it unchanged. whereClause, cursor, rowCount and userInfo are scratch
 * fields that each call reassigns.
 */
package com.velnedor.iesClient.dbCache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.UserInfo;
import com.velnedor.utils.CommonLogger;

public class UserDAO implements CacheDBInterface {
	private SQLiteDatabase db;
	private ContentValues contentValues = null;
	private String whereClause = null;
	private Cursor cursor = null;

	private UserInfo userInfo = null;

	private int messageID;
	private int rowCount;
	private long rowID;
	
	private boolean isDebugMode = false;

	public UserDAO(SQLiteDatabase db, boolean isDebugMode) {
		super();
		this.db = db;
		this.isDebugMode = isDebugMode;
	}

	public int getMessageID() {
		return messageID;
	}

	public boolean insert(UserInfo userInfo) {
		boolean isSuccess;
		contentValues = new ContentValues();
		contentValues.put("member_id", userInfo.getMemberID());
		contentValues.put("real_name", userInfo.getRealName());
		contentValues.put("email", userInfo.getEmail());
		contentValues.put("parent_name", userInfo.getParentName());
		contentValues.put("parent_email", userInfo.getParentEmail());
		try {
			// SQLiteDatabase.insert returns -1 on failure, and a thrown exception is mapped to the
			// same -1, so both cases give false.
			rowID = db.insert("user", null, contentValues);
		} catch (Exception ex) {
			rowID = -1;
			ex.printStackTrace();
		}
		isSuccess = (rowID != -1)? true:false;
		messageID = isSuccess? INSERT_DATA_SUCCESS:INSERT_DATA_FAIL;
		if(isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), "Insert user info "+((isSuccess)? "success":"fail"));
		}
		return isSuccess;
	}

	public boolean update(UserInfo userInfo) {
		boolean isSuccess;
		contentValues = new ContentValues();
		contentValues.put("real_name", userInfo.getRealName());
		contentValues.put("email", userInfo.getEmail());
		contentValues.put("parent_name", userInfo.getParentName());
		contentValues.put("parent_email", userInfo.getParentEmail());
		// member_id only selects the row and is not among the values, so an update never changes
		// the key.
		whereClause = "member_id=" + userInfo.getMemberID();
		try {
			rowCount = db.update("user", contentValues, whereClause, null);
		} catch(Exception ex) {
			rowCount = 0;
			ex.printStackTrace();
		}
		// Any positive count succeeds; an unknown member_id changes 0 rows and fails.
		if (rowCount > 0) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		messageID = isSuccess? UPDATE_DATA_SUCCESS:UPDATE_DATA_FAIL;
		if(isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), "Update user info "+rowCount+" rows!");
		}
		return isSuccess;
	}

	public boolean delete(String memeberID) {
		boolean isSuccess;
		whereClause = "member_id=?";
		// Unlike insert and update, this call has no try/catch, so database exceptions reach the
		// caller and messageID keeps its previous value.
		rowCount = db.delete("user", whereClause, new String[] { String.valueOf(memeberID) });
		if (rowCount > 0) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		messageID = isSuccess? DELETE_DATA_SUCCESS:DELETE_DATA_FAIL;
		if(isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(), "Delete user info "+rowCount+" rows!");
		}
		return isSuccess;
	}

	public UserInfo get(int memberID) {
		whereClause = "member_id=" + memberID;
		cursor = db.query("user", null, whereClause, null, null, null, null);
		// Takes the first matching row only; with no match the method returns null.
		if(cursor.moveToFirst()) {
			userInfo = mapCursorToEntity(cursor);
		} else {
			userInfo = null;
		}
		cursor.close();
		return userInfo;
	}

	public int getRowCount() {
		cursor = db.rawQuery("select count(*) from user", null);
		if (cursor.moveToFirst()) {
			rowCount = cursor.getInt(0);
		} else {
			rowCount = 0;
		}
		cursor.close();
		return rowCount;
	}

	/**
	 * Reads by position, so the user table's columns must run member_id, real_name, email,
	 * parent_name, parent_email in that order.
	 */
	private UserInfo mapCursorToEntity(Cursor cursor) {
		userInfo = new UserInfo();
		userInfo.setMemberID(cursor.getInt(0));
		userInfo.setRealName(cursor.getString(1));
		userInfo.setEmail(cursor.getString(2));
		userInfo.setParentName(cursor.getString(3));
		userInfo.setParentEmail(cursor.getString(4));
		return userInfo;
	}
}
