/*
 * Replaces the whole future_notify table with a fresh list of notifications and reads it back.
 * loadBulkData deletes every row and inserts the list inside one transaction. A row whose insert
 * fails is counted and skipped rather than aborting the load. getAllData returns all rows ordered
 * by send_dt_date descending, and getRowCount counts them. Each row has 28 positional values, and
 * the binds, the placeholder string and mapCursorToEntity's indexes all follow that same column
 * order.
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

public class FutureNotifyDAO implements CacheDBInterface {

    private SQLiteDatabase db;
    private Cursor cursor;

    private int messageID;

    private int rowCount;
    
    private String orderByClause = "send_dt_date desc";

    private Notify notify;

    /**
     * Compiled by loadBulkData, then closed and nulled in its finally block, so it is null between
     * calls.
     */
    private SQLiteStatement stmt;

    private boolean isDebugMode;

    /**
     * 28 placeholders, one per bind index 1 to 28 below and per cursor index 0 to 27 in
     * mapCursorToEntity.
     */
    private String columnList = "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
    
    public FutureNotifyDAO(SQLiteDatabase db,boolean isDebugMode) {
        this.db = db;
        this.isDebugMode = isDebugMode;
        this.cursor = null;
        this.notify = null;
    }

    public int getMessageID() {
        return messageID;
    }
    
    /**
     * Returns true whenever the transaction commits, even if some rows were skipped. Only a
     * failure outside the per-row insert makes it return false.
     */
    public boolean loadBulkData(List<Notify> notifyList){
    	boolean result = false;
    	// A 1-based position in the input list, used only to name skipped rows in the debug log.
    	int recordCount = 1;
    	int skipCount = 0;

    	db.beginTransaction();
    	try{
            // The delete runs inside the transaction, so a failed load below rolls it back and the
            // old rows stay. An empty list leaves the table empty and returns true.
            db.execSQL("DELETE FROM future_notify");
    	    if(isDebugMode){
    		    // This count runs on the same connection inside the open transaction, so it sees
    		    // the delete. It also reassigns the cursor and rowCount fields.
    		    CommonLogger.log(getClass().getSimpleName(), "After clear Future_notify table current row = " + getRowCount());
    	    }

    		stmt = db.compileStatement("insert into future_notify values ("
                    + columnList + ");");

            for (Notify notify : notifyList) {
            	// All 28 values are rebound for every notify, so no value leaks from the previous
            	// row. A null from a String getter makes bindString throw
            	// IllegalArgumentException, which neither catch handles: the finally block still
            	// ends the transaction without commit, and the exception reaches the caller.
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

	            // records that fail to insert are skipped
	            try{
	            	stmt.executeInsert();
	            }
	            catch(SQLException e){
	            	// For example, a list of 5 where the third insert throws logs "Skip notify
	            	// record 3" in debug mode. 4 rows are stored, skipCount ends at 1, and the
	            	// method still returns true.
	            	skipCount++;
	            	
	            	if(isDebugMode){
	            		CommonLogger.log(getClass().getSimpleName(), "Skip notify record " + recordCount);
	            	}
	            }
	            
	            recordCount++;
            }
    		
    		db.setTransactionSuccessful();
    		result = true;

            if(skipCount > 0) {
                CommonLogger.log(getClass().getSimpleName(), "Skip " + skipCount + " notify records!");
            }
    	}
    	catch(SQLException e){
    		CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
    	}
    	finally {
    		// Nulling the field means a later call never sees a closed statement.
    		if(stmt != null){
    			stmt.close();
    			stmt = null;
    		}
    		db.endTransaction();
    	}
    	
    	return result;
    }

    /**
     * Reads every cached notification, ordered by the stored text of send_dt_date descending. An
     * empty table gives an empty list because isAfterLast is true at once.
     */
    public ArrayList<Notify> getAllData(){
        ArrayList<Notify> resultList = new ArrayList<Notify>();

        cursor = db.query("future_notify",
                null,
                null,
                null,
                null,
                null,
                orderByClause);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            resultList.add(mapCursorToEntity(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        if(isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "Get all future notify data " + resultList.size() + " rows!");
        }

        return resultList;
    }

    public int getRowCount(){
        // count(*) yields one row. The else branch only covers an unexpected empty cursor.
        cursor = db.rawQuery("select count(*) from future_notify",null);
        if(cursor.moveToFirst()){
            rowCount = cursor.getInt(0);
        }
        else{
            rowCount = 0;
        }
        cursor.close();

        return rowCount;
    }

    /**
     * Indexes 0 to 27 equal bind positions 1 to 28 minus one. A new Notify is created per row, so
     * every list entry is distinct even though the field is reused.
     */
    private Notify mapCursorToEntity(Cursor cursor){
        notify = new Notify();

        //set data fields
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
