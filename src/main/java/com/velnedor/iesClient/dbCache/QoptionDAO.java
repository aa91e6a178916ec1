/*
 * Stores answer options in the qoptions table, mostly through static methods that take the
 * database as an argument. loadBulkData upserts a list of Qoption rows keyed on ex_no, item_index
 * and qoption_id. getOptionList returns the options of one item, ordered by qoption_id. An
 * instance holds only a database, used by its own getRowCount, which runs the same count query as
 * the static one. Writes and reads address the five columns by position.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Qoption;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class QoptionDAO implements CacheDBInterface {

	private int messageID;
	private int rowCount;
	
	private SQLiteDatabase db;	
	private Cursor cursor = null;
	
	public QoptionDAO(SQLiteDatabase db) {
		this.db = db;
	}

	public int getMessageID() {
		return messageID;
	}
													
	/**
	 * Tries an insert for each option and, on SQLException, updates desc and is_correct of the row
	 * with the same three keys. No transaction is begun here, so unless the caller holds one, each
	 * statement commits on its own. Rows written before a failing update stay, and that failure
	 * makes the method return false. The statements are locals and are closed in finally.
	 */
	public static boolean loadBulkData(List<Qoption> optionList, SQLiteDatabase db, boolean isDebugMode) {
		boolean result = false;
		int insertCount = 0;
		int updateCount = 0;
		String whereClause;
		String updateColumnList;
		whereClause = " where " + 
				"ex_no=?" + 
				" and " +
				"item_index=?" +
				" and " +
				"qoption_id=?";
		updateColumnList = 
				"desc=?" + 
				" , " +
				"is_correct=?";		
		SQLiteStatement insertStmt = null;
		SQLiteStatement updateStmt = null;
		try {
			insertStmt = db.compileStatement("insert into qoptions values (?,?,?,?,?);");
			updateStmt = db.compileStatement("update qoptions set " + updateColumnList + whereClause);
			for (Qoption qoption : optionList) {
				try {				
					insertStmt.bindLong(1, qoption.getExNo());
					insertStmt.bindLong(2, qoption.getItemIndex());
					insertStmt.bindLong(3, qoption.getqOptionID());
					insertStmt.bindString(4, qoption.getDesc());
					insertStmt.bindString(5, qoption.getIsCorrect());
					insertStmt.executeInsert();
					insertCount++;	
				} catch(SQLException e) {
					// record already exists: update it instead
					updateStmt.bindString(1, qoption.getDesc());
					updateStmt.bindString(2, qoption.getIsCorrect());					
					updateStmt.bindLong(3, qoption.getExNo());
					updateStmt.bindLong(4, qoption.getItemIndex());
					updateStmt.bindLong(5, qoption.getqOptionID());					
					updateStmt.executeUpdateDelete();
					updateCount++;
				}
			}
			result = true;
			if(isDebugMode) {
				// Logging happens only in debug mode, and only one count is logged: 4 inserts and
				// 1 update log "Update 1 Qoption records!".
				if(updateCount == 0)
					CommonLogger.log("QoptionDAO", "Insert " + insertCount + " Qoption records!");
				else
					CommonLogger.log("QoptionDAO", "Update " + updateCount + " Qoption records!");
			}
		} catch(SQLException e) {
			CommonLogger.log("QoptionDAO", "Fail to load bulk data! error = " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			if (updateStmt != null)
				updateStmt.close();
		}
		return result;
	}

	public static int getRowCount(SQLiteDatabase db) {
		int rowCount;
		Cursor cursor = db.rawQuery("select count(*) from qoptions",  null);
		if (cursor.moveToFirst())
			rowCount = cursor.getInt(0);
		else
			rowCount = 0;	
		cursor.close();
		return rowCount;
	}

	public static ArrayList<Qoption> getOptionList(int exNo, int itemIndex, SQLiteDatabase db, boolean isDebugMode) {
		ArrayList<Qoption> resultList = new ArrayList<Qoption>();
		Cursor cursor = null;
		// Both values are ints, so the filter holds only numbers; db.query supplies the WHERE
		// keyword.
		String whereClause = "ex_no=" + exNo + " and item_index=" + itemIndex;
		String orderByClause = "qoption_id";

		cursor = db.query("qoptions", null, whereClause, null, null, null, orderByClause);		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
		  resultList.add(mapCursorToEntity(cursor));
		  cursor.moveToNext();
		}
		cursor.close();
		if(isDebugMode)
			CommonLogger.log("QoptionDAO", "get Qoption data " + resultList.size() + " rows!");
		return resultList;
	}

	public int getRowCount() {	
		cursor = db.rawQuery("select count(*) from qoptions",  null);
		if (cursor.moveToFirst())
			rowCount = cursor.getInt(0);
		else
			rowCount = 0;	
		cursor.close();
		return rowCount;
	}

	/**
	 * Column indexes 0 to 4 match insert positions 1 to 5.
	 */
	private static Qoption mapCursorToEntity(Cursor cursor) {
		Qoption qoption = new Qoption();
		qoption.setExNo(cursor.getInt(0));
		qoption.setItemIndex(cursor.getInt(1));
		qoption.setqOptionID(cursor.getInt(2));
		qoption.setDesc(cursor.getString(3));
		qoption.setIsCorrect(cursor.getString(4));
		return qoption;		
	}
}
