/*
 * Caches exam score records in the local SQLite table scores and reads them back as Score objects
 * with their score group and resource lists attached. loadBulkData writes each record inside one
 * transaction. It tries an insert first and falls back to an update keyed on course_no and ex_no.
 * It then hands the record's nested lists to ScoreGroupDAO and ExerciseResourceDAO on the same
 * database, so they share that transaction. The query methods build a selection, map each row
 * through mapCursorToEntity and attach nested lists looked up by ex_no. whereClause,
 * orderByClause, cursor and score are instance fields reused across calls, and orderByClause keeps
 * the last recognised sort from call to call.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Score;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * Description : Score data access object of cache db
*****************************************/
public class ScoreDAO implements CacheDBInterface, IESInterface {
    private int    messageID;
    private int    rowCount;
    private String whereClause = "";
    private String updateColumnList = "";
    /**
     * Default sort, newest create_dt_date first; setOrderByClause replaces it and the new value
     * stays for every later summary query on this instance.
     */
    private String orderByClause = "create_dt_date desc";
    private SQLiteDatabase db;
    private SQLiteStatement insertStmt;
    private SQLiteStatement updateStmt;
    /**
     * Shared by every query method; each method reassigns it and closes it before returning.
     */
    private Cursor cursor = null;
    /**
     * Holds the last record mapped by mapCursorToEntity or returned by getScoreRecordDetail; the
     * loop variable of the same name in loadBulkData shadows it.
     */
    private Score score = null;
    private StringBuffer whereClauseBuffer;
    /**
     * When true, the query methods log row counts; loadBulkData logs its counts regardless, and
     * the flag is passed on to the nested DAOs.
     */
    private boolean isDebugMode = false;
    
    /*****************************************************************
     * the constructor of ScoreDAO                                   
     * @param db SQLiteDatabase, the cache database                                                     
     * @param isDebugMode boolean, debug mode for log message        
     *****************************************************************/    
    public ScoreDAO(SQLiteDatabase db, boolean isDebugMode) {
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
    public int getMessageID(){
    	return messageID; 
    }    
    
    /******************************************************************
     * load bulk data from server to local sqlite database              
     * @param objArray List, the score records to insert or update             
     * @return boolean, true if insert data successfully, otherwise false  
     *******************************************************************/    
    public boolean loadBulkData(List<Score> objArray) {
    	boolean result = false;
        int insertCount = 0;
        int updateCount = 0;
    	
    	// Placeholders 26 and 27 take course_no and ex_no, so the 25 set columns are bound first,
    	// in the same order as insert positions 3 to 27.
    	whereClause = " where course_no=? and ex_no=?"; 
    	updateColumnList = "course_name=? , ex_name=? , ex_type=? , ques_count=? , stu_count=? , total_score=? , avg_score=? , true_count=? , true_rate=? , create_dt_date=? , create_dt_timezone_type=? , create_dt_timezone=? , my_has_complete=? , complete_dt_date=? , complete_dt_timezone_type=? , complete_dt_timezone=? , my_ans_count=? , my_true_count=? , my_true_rate=? , my_score=? , my_has_cloudas=? , ex_has_note=? , my_has_omr=? , ex_note_name=? , my_omr_name=?";
    	
        // One transaction covers every score and its nested group and resource writes, so a
        // SQLException that reaches the outer catch skips setTransactionSuccessful and rolls all
        // of them back.
        db.beginTransaction();
        try {
        	// The insert names no columns, so its 27 values must follow the table's column order;
        	// mapCursorToEntity reads indexes 0 to 26 in that same order.
        	insertStmt = db.compileStatement("insert into scores values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
	        updateStmt = db.compileStatement("update scores set "+updateColumnList+whereClause);
	        
	        for(Score score : objArray) {
	            // An insert that raises SQLException is retried as an update of the row matching
	            // course_no and ex_no; a SQLException inside the update leaves this loop and
	            // reaches the outer catch.
	            try{ 
	            	insertStmt.bindLong(1, score.getCourseNo());
		            insertStmt.bindLong(2, score.getExNo());
	        	    // bindString rejects null with IllegalArgumentException, which neither catch
	        	    // handles, so each string getter must return a non-null value here.
	        	    insertStmt.bindString(3, score.getCourseName());
	        	    insertStmt.bindString(4, score.getExName());
	        	    insertStmt.bindString(5, score.getExType());
	        	    insertStmt.bindLong(6, score.getQuesCount());
	        	    insertStmt.bindLong(7, score.getStuCount());
        	        insertStmt.bindDouble(8, score.getTotalScore());
        	        insertStmt.bindDouble(9, score.getAvgScore());
	        	    insertStmt.bindDouble(10, score.getTrueCount());
	        	    insertStmt.bindDouble(11, score.getTrueRate());
	        	    insertStmt.bindString(12, score.getCreateDTDate());
	        	    insertStmt.bindLong(13, score.getCreateDTTimeZoneType());
	        	    insertStmt.bindString(14, score.getCreateDTTimeZone());
	        	    insertStmt.bindString(15, score.getMyHasComplete());
	        	    insertStmt.bindString(16, score.getCompleteDTDate());
	        	    insertStmt.bindLong(17, score.getCompleteDTTimeZoneType());
	        	    insertStmt.bindString(18, score.getCompleteDTTimeZone());
	        	    insertStmt.bindLong(19, score.getMyAnsCount());
	        	    insertStmt.bindLong(20, score.getMyTrueCount());
	        	    insertStmt.bindDouble(21, score.getMyTrueRate());
	        	    insertStmt.bindDouble(22, score.getMyScore());
	        	    insertStmt.bindString(23, score.getMyHasCloudas());
	        	    insertStmt.bindString(24, score.getExHasNote());
	        	    insertStmt.bindString(25, score.getMyHasOMR());
	        	    insertStmt.bindString(26, score.getExNoteName());
	        	    insertStmt.bindString(27, score.getMyOMRName());
	        	    insertStmt.executeInsert();
	        	    insertCount++;
	        	} catch(SQLException e)	{        		 
		        	updateStmt.bindString(1, score.getCourseName());
		        	updateStmt.bindString(2, score.getExName());
		        	updateStmt.bindString(3, score.getExType());
	        	    updateStmt.bindLong(4, score.getQuesCount());
	        	    updateStmt.bindLong(5, score.getStuCount());
	        	    updateStmt.bindDouble(6, score.getTotalScore());
        	        updateStmt.bindDouble(7, score.getAvgScore());
	        	    updateStmt.bindDouble(8, score.getTrueCount());
	        	    updateStmt.bindDouble(9, score.getTrueRate());
	        	    updateStmt.bindString(10, score.getCreateDTDate());
	        	    updateStmt.bindLong(11, score.getCreateDTTimeZoneType());
	        	    updateStmt.bindString(12, score.getCreateDTTimeZone());
	        	    updateStmt.bindString(13, score.getMyHasComplete());
	        	    updateStmt.bindString(14, score.getCompleteDTDate());
	        	    updateStmt.bindLong(15, score.getCompleteDTTimeZoneType());
	        	    updateStmt.bindString(16, score.getCompleteDTTimeZone());
	        	    updateStmt.bindLong(17, score.getMyAnsCount());
	        	    updateStmt.bindLong(18, score.getMyTrueCount());
	        	    updateStmt.bindDouble(19, score.getMyTrueRate());
	        	    updateStmt.bindDouble(20, score.getMyScore());
	        	    updateStmt.bindString(21, score.getMyHasCloudas());
	        	    updateStmt.bindString(22, score.getExHasNote());
	        	    updateStmt.bindString(23, score.getMyHasOMR());
	        	    updateStmt.bindString(24, score.getExNoteName());
	        	    updateStmt.bindString(25, score.getMyOMRName());
		        	updateStmt.bindLong(26, score.getCourseNo());
	        	    updateStmt.bindLong(27, score.getExNo());
	        	    // If no row matches course_no and ex_no the update changes nothing, yet
	        	    // updateCount still rises.
	        	    updateStmt.executeUpdateDelete();
	        	    updateCount++;
	        	}
	            
	            // Nested lists are written for every score, whether it was inserted or updated,
	            // through static methods that use this same db and therefore this transaction.
	            ScoreGroupDAO.loadBulkData(score.getScoreGroupList(), db, isDebugMode);
	            ExerciseResourceDAO.loadBulkData(score.getScoreFilmList(), db, isDebugMode);
	        }
	        
	        db.setTransactionSuccessful();
	        result = true;
	        // Only one count is logged: with 3 inserts and 2 updates the message reads Update 2
	        // score records!, and the insert count appears only when nothing was updated.
	        if(updateCount == 0) {
	           CommonLogger.log(getClass().getSimpleName(), "Insert "+insertCount+" score records!"); 
	        }
	        else {
	           CommonLogger.log(getClass().getSimpleName(), "Update "+updateCount+" score records!");
	        }
        } catch(SQLException e) {
        	CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = "+e.getMessage());
        	e.printStackTrace();
        } finally {
        	// Statements are closed and nulled before the transaction ends, so the fields never
        	// keep a closed statement between calls.
        	if(insertStmt != null) { insertStmt.close(); insertStmt = null; }
        	if(updateStmt != null) { updateStmt.close(); updateStmt = null; }
        	// endTransaction commits only if setTransactionSuccessful was reached; otherwise the
        	// whole batch, nested rows included, is rolled back.
        	db.endTransaction();
        }
        
        return result;
    }
    
    /******************************************************************
     * get the score record summaries from cache db                                   
     * @param courseNo int, the course number, ignored if not positive             
     * @param exType String, the exercise type, ignored if empty             
     * @param sortType String, type of sorting             
     * @return ArrayList, list of score records                        
     *******************************************************************/    
    public ArrayList<Score> getScoreRecordSummaryList(int courseNo, String exType, String sortType) {
        ArrayList<Score> resultList = new ArrayList<Score>();
        String[] selectionArgs = null;
    	
    	// courseNo is written into the SQL text as a number, while exType goes through
    	// selectionArgs as a bound parameter.
    	whereClauseBuffer = new StringBuffer("");
		
		if(courseNo > 0) {
			whereClauseBuffer.append("course_no");
			whereClauseBuffer.append("=");
			whereClauseBuffer.append(courseNo);
		}
		
		if(exType != null && !exType.equals("")) {
			// The and joins only when both filters apply; for courseNo 5 and exType A the
			// selection is course_no=5 and ex_type=? with args {A}.
			if(courseNo > 0) whereClauseBuffer.append(" and ");
			whereClauseBuffer.append("ex_type");
			whereClauseBuffer.append("=?");
			selectionArgs = new String[] { exType };
		}
		
    	// With neither filter the selection is an empty string, which the query treats as having
    	// no WHERE clause, so every score row is returned.
    	whereClause = whereClauseBuffer.toString();
    	
    	// An empty or null sortType keeps the order left by the previous call, starting from
    	// create_dt_date desc.
    	if(sortType != null && !sortType.equals("")) {
    		setOrderByClause(sortType);
    	}
    	
    	cursor = db.query("scores", null, whereClause, selectionArgs, null, null, orderByClause);
    	
        // On an empty result isAfterLast is already true, so an empty list is returned; each row
        // found costs two extra queries, one for its score groups and one for its resources, both
        // matched by ex_no.
        for(cursor.moveToFirst(); !(cursor.isAfterLast());cursor.moveToNext()) {
        	score = mapCursorToEntity(cursor);
        	score.setScoreGroupList(ScoreGroupDAO.getScoreGroupList(score.getExNo(), db, isDebugMode));
        	score.setScoreFilmList(ExerciseResourceDAO.getExerciseResourceList(score.getExNo(), db, isDebugMode));
        	resultList.add(score);
        }
        cursor.close();
        
        if(isDebugMode) {
           CommonLogger.log(getClass().getSimpleName(), "get score record summary "+resultList.size()+" rows!");
        }
        
        return resultList;
    }
    
    /******************************************************************
     * get the detail of one score record from cache db                                   
     * @param courseNo int, the course number, ignored if not positive             
     * @param exNo int, the exercise number, ignored if not positive             
     * @return Score, the score record, or null if not found                        
     *******************************************************************/    
    public Score getScoreRecordDetail(int courseNo, int exNo) {
    	// Unlike the summary query, both numbers are written straight into the SQL text and no
    	// ordering is given.
    	whereClauseBuffer = new StringBuffer("");
    	
    	if(courseNo > 0) {
    	   whereClauseBuffer.append("course_no");
    	   whereClauseBuffer.append("=");
    	   whereClauseBuffer.append(courseNo);
    	}
    	
    	// When neither argument is positive the selection stays empty and the first row of the
    	// whole table is used; when only exNo is positive, rows of any course with that ex_no
    	// qualify.
    	if(exNo > 0) {
    	   if(courseNo > 0) whereClauseBuffer.append(" and ");
    	   whereClauseBuffer.append("ex_no");
    	   whereClauseBuffer.append("=");
    	   whereClauseBuffer.append(exNo);
    	}
    	
    	whereClause = whereClauseBuffer.toString();
    	cursor = db.query("scores", null, whereClause, null, null, null, null);
        
        if(isDebugMode) {
           CommonLogger.log(getClass().getSimpleName(), "get score record detail "+cursor.getCount()+" rows!");
        }
        
        // Only the first matching row is mapped; any further matches are ignored.
        if(cursor.moveToFirst()) {
           score = mapCursorToEntity(cursor);
           score.setScoreGroupList(ScoreGroupDAO.getScoreGroupList(score.getExNo(), db, isDebugMode));
           score.setScoreFilmList(ExerciseResourceDAO.getExerciseResourceList(score.getExNo(), db, isDebugMode));
        } else {
        	// Clearing the shared field stops a record from an earlier call being returned.
        	score = null;
        }
        cursor.close();
        
        return score;
    }
    
    /******************************************************************
     * get the total data counts                                  
     * @return int, the total counts of score records          
     *******************************************************************/    
    public int getRowCount() {
    	// count(*) without grouping yields a single row, so the else branch covers only an empty
    	// cursor.
    	cursor = db.rawQuery("select count(*) from scores",	null);
    	if(cursor.moveToFirst()) {
    		rowCount = cursor.getInt(0);
    	} else {
    		rowCount = 0;
    	}
    	
    	cursor.close();
    	return rowCount;
    }
    
    /**********************************************************
     * map score sort type index to sort order string         
     * @param sortTypeIndex int, the index of sort type        
     * @return String, the sort order string                   
     **********************************************************/
    public static String mapSortTypeIndexToString(int sortTypeIndex) {
    	// Indexes outside the array give an empty string, which getScoreRecordSummaryList treats
    	// as no sort request; for example index -1 leaves the current order in place.
    	if(sortTypeIndex >= 0 && sortTypeIndex < IESInterface.SCORE_SORT_TYPE_ARRAY.length )
    	   return IESInterface.SCORE_SORT_TYPE_ARRAY[sortTypeIndex];
    	else
    	   return "";
    }
    
    /******************************************************************
     * map the cursor object into entity object               
     * @param cursor object, the cursor object                     
     * @return a score object                
     * *****************************************************************/	
	private Score mapCursorToEntity(Cursor cursor) {
		// Replaces the shared score field with a new object, so each call returns a distinct
		// Score.
		score = new Score();
		
		// Indexes 0 to 26 follow the same column order as the insert's values 1 to 27; a change on
		// either side must be mirrored on the other.
		score.setCourseNo(cursor.getInt(0));
    	score.setExNo(cursor.getInt(1));
    	score.setCourseName(cursor.getString(2));
    	score.setExName(cursor.getString(3));
    	score.setExType(cursor.getString(4));
    	score.setQuesCount(cursor.getInt(5));
    	score.setStuCount(cursor.getInt(6));
    	score.setTotalScore(cursor.getDouble(7));
    	score.setAvgScore(cursor.getDouble(8));
    	score.setTrueCount(cursor.getDouble(9));
    	score.setTrueRate(cursor.getDouble(10));
    	score.setCreateDTDate(cursor.getString(11));
    	score.setCreateDTTimeZoneType(cursor.getInt(12));
    	score.setCreateDTTimeZone(cursor.getString(13));
    	score.setMyHasComplete(cursor.getString(14));
    	score.setCompleteDTDate(cursor.getString(15));
    	score.setCompleteDTTimeZoneType(cursor.getInt(16));
    	score.setCompleteDTTimeZone(cursor.getString(17));
    	score.setMyAnsCount(cursor.getInt(18));
    	score.setMyTrueCount(cursor.getInt(19));
    	score.setMyTrueRate(cursor.getDouble(20));
    	score.setMyScore(cursor.getDouble(21));
    	score.setMyHasCloudas(cursor.getString(22));
    	score.setExHasNote(cursor.getString(23));
    	score.setMyHasOMR(cursor.getString(24));
    	score.setExNoteName(cursor.getString(25));
    	score.setMyOMRName(cursor.getString(26));
    	
		return score;
	}
	
	/**************************************************************
	 * set the order by clause value according to sort type       
	 * @param sortType String, type of sorting                     
	 *************************************************************/
	private void setOrderByClause(String sortType) {
		// Values other than 1 to 4 match no branch and leave orderByClause unchanged; for example
		// 5 after 3 keeps avg_score desc.
		if(sortType != null) {
		   if(sortType.equals("1")) orderByClause = "ex_type"; //type
		   if(sortType.equals("2")) orderByClause = "create_dt_date desc"; //create date
		   if(sortType.equals("3")) orderByClause = "avg_score desc"; //average score 
		   if(sortType.equals("4")) orderByClause = "true_rate desc"; //true rate
		}
	}
}
