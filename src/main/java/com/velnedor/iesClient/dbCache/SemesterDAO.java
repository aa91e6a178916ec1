/*
 * Caches academic semesters in the academic_years table, each row holding a year, a sorder value
 * and an is_current flag, and reads them back as Semester objects. loadBulkData writes a batch in
 * one transaction, inserting each record and falling back to an update of is_current keyed on year
 * and sorder. getAllData lists every semester newest first, getCurrentSemester picks the row
 * flagged T, and getRowCount counts the rows. whereClause, cursor and semester are instance fields
 * that the methods overwrite on each call.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Semester;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * Description : Semester data access object of cache db
*****************************************/
public class SemesterDAO implements CacheDBInterface, IESInterface {
	private int messageID;
	private int rowCount;
	/**
	 * Reassigned by loadBulkData and getCurrentSemester before each use, so its value never
	 * carries over between calls.
	 */
	private String whereClause = null;
	/**
	 * Sorts by year descending, then by sorder descending: rows 2023/1, 2024/1 and 2024/2 come
	 * back as 2024/2, 2024/1, 2023/1.
	 */
	private String orderByClause = "year desc, sorder desc";
	/**
	 * The update changes only is_current; year and sorder serve as the key and are never
	 * rewritten.
	 */
	private String updateColumnList = "is_current=?";
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;
	private Cursor cursor = null;
	private Semester semester = null;
	private boolean isDebugMode = false;
	
	public SemesterDAO(SQLiteDatabase db, boolean isDebugMode) {
		this.db = db;
		this.isDebugMode = isDebugMode;
	}
	
	//=============================================
    // interface implementation
    //=============================================
	/*****************************************************************
     * get the message ID                                              
     * @return messageID int, the message ID                        
     *****************************************************************/
	public int getMessageID() {
		return messageID; 
	}
	  
    /******************************************************************
     * load bulk data from server to local sqlite database              
     * @param objArray List, the semester records to insert or update             
     * @return boolean, true if insert data successfully, otherwise false  
     *******************************************************************/    
	public boolean loadBulkData(List<Semester> objArray) {
		boolean result = false;
		int insertCount = 0;
		int updateCount = 0;
		whereClause = " where year=? and sorder=?";
		
		// A SQLException that escapes the per-record fallback skips setTransactionSuccessful, so
		// endTransaction rolls back the whole batch and false is returned.
		db.beginTransaction();
		
		try {
		    // The three positional values follow the table's column order, which mapCursorToEntity
		    // reads back as indexes 0 to 2.
		    insertStmt = db.compileStatement("insert into academic_years values (?,?,?);");
		    updateStmt = db.compileStatement("update academic_years set "+updateColumnList+whereClause);
		    	
		    for(Semester semester : objArray) {
		        try {
		        	insertStmt.bindLong(1, semester.getAcademicYear());
		        	insertStmt.bindLong(2, semester.getSorder());
	                insertStmt.bindString(3, semester.getIsCurrent()); 
	                insertStmt.executeInsert();
	                insertCount++;
	            } catch(SQLException e) {
	                updateStmt.bindString(1, semester.getIsCurrent());
	                updateStmt.bindLong(2, semester.getAcademicYear());
	                updateStmt.bindLong(3, semester.getSorder());
	                updateStmt.executeUpdateDelete();
	                updateCount++;
	            }
		    }
		    db.setTransactionSuccessful();
	        result = true;
	        // With 4 inserts and 1 update the log reads Update 1 semester records!; the insert
	        // count shows only when nothing was updated.
	        if(updateCount == 0) {
	           CommonLogger.log(getClass().getSimpleName(), "Insert "+insertCount+" semester records!");
	        }
	        else {
	           CommonLogger.log(getClass().getSimpleName(), "Update "+updateCount+" semester records!");
	        }
		} catch(SQLException e) {
			CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = "+e.getMessage());
        	e.printStackTrace();
		} finally {
			// The transaction ends before the statements are closed; both are nulled so the fields
			// hold no closed statement afterwards.
			db.endTransaction();
			if(insertStmt != null) {
				insertStmt.close();
				insertStmt = null;
			}
			if(updateStmt != null) {
				updateStmt.close();
				updateStmt = null;
			}
		}
		
		return result;
	}
	
	/******************************************************************
     * get all data from cache db                                   
     * @return ArrayList, list of semester records                        
     *******************************************************************/    
	public ArrayList<Semester> getAllData(){
        ArrayList<Semester> resultList = new ArrayList<Semester>();
        cursor = db.query("academic_years", null, null, null, null, null, orderByClause);
        
        for(cursor.moveToFirst(); !(cursor.isAfterLast());cursor.moveToNext()) {
           resultList.add(mapCursorToEntity(cursor));
        }
        
        cursor.close();
        if(isDebugMode) {
           CommonLogger.log(getClass().getSimpleName(), "Get all semester data "+resultList.size()+" rows!");
        }
        
        return resultList;  
    }
    
    /******************************************************************
     * get current semester info from cache db                                   
     * @return Semester, current semester record                        
     *******************************************************************/        
	public Semester getCurrentSemester() {
    	// The flag is matched against the literal T; if several rows carry it, the first one the
    	// query returns is used, since no ordering is applied.
    	whereClause = "is_current='T'";
    	// Reset so that a missing current semester yields null instead of a value from an earlier
    	// call.
    	semester = null;
        cursor = db.query("academic_years", null, whereClause, null, null, null, null); 
        
        if(cursor.moveToFirst()) {
        	semester = mapCursorToEntity(cursor);
        }
        
        cursor.close();
        return semester;
    }
    
    /******************************************************************
     * get the total data counts                                  
     * @return int, the total counts of semester records          
     *******************************************************************/    
    public int getRowCount(){
    	cursor = db.rawQuery("select count(*) from academic_years",	null);
    	if(cursor.moveToFirst()) {
    		rowCount = cursor.getInt(0);
    	} else {
    		rowCount = 0;
    	}
    	
    	cursor.close();
    	return rowCount;
    }
    
	/******************************************************************
	 * map the cursor object into entity object               
	 * @param cursor object, the cursor object                     
	 * @return a semester object                
	 * *****************************************************************/	
	private Semester mapCursorToEntity(Cursor cursor) {
		// Overwrites the shared semester field with a new object each time, so each caller gets a
		// distinct Semester.
		semester = new Semester();
		
		semester.setAcademicYear(cursor.getInt(0));
		semester.setSorder(cursor.getInt(1));
		semester.setIsCurrent(cursor.getString(2));
		
		return semester;	
	}
}
