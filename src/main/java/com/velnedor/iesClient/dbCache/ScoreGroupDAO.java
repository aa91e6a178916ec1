/*
 * Stores and reads the score_group rows of an exercise, each keyed by ex_no and score_group_id and
 * holding a score and a member count. The static methods take the database as an argument, so
 * ScoreDAO calls loadBulkData inside its own transaction and calls getScoreGroupList for each
 * score it reads. The instance form, built with a database, offers getMessageID and getRowCount.
 * loadBulkData tries an insert for each record and falls back to an update of score and
 * member_count.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.ScoreGroup;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * Description : Score Group data access object of cache db
*****************************************/
public class ScoreGroupDAO implements CacheDBInterface {
   private int messageID;
   private int rowCount;
   private SQLiteDatabase db;
   private Cursor cursor = null;
   
   public ScoreGroupDAO(SQLiteDatabase db) {
	   this.db = db;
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
   
   /**
    * Opens no transaction of its own, so its writes commit or roll back with whatever transaction
    * the caller has open; a SQLException outside the per-record fallback is caught here and shows
    * up only as a false result.
    */
   public static boolean loadBulkData(List<ScoreGroup> objArray, SQLiteDatabase db, boolean isDebugMode) {
	   boolean result = false;
	   String whereClause = " where ex_no=? and score_group_id=?"; 
       String updateColumnList = "score=? , member_count=?";
       int insertCount = 0;
       int updateCount = 0;
       SQLiteStatement insertStmt = null;
       SQLiteStatement updateStmt = null;
      
       try {
    	  // The four positional values must match the table's column order, which
    	  // mapCursorToEntity reads back as indexes 0 to 3.
    	  insertStmt = db.compileStatement("insert into score_group values (?,?,?,?);");
          updateStmt = db.compileStatement("update score_group set "+updateColumnList+whereClause);
	   
          for(ScoreGroup scoreGroup : objArray) {
          	   try{ 
     		       insertStmt.bindLong(1, scoreGroup.getExNo());
   	    	       insertStmt.bindLong(2, scoreGroup.getScoreGroupID());
   	    	       insertStmt.bindDouble(3, scoreGroup.getScore());
   	    	       insertStmt.bindLong(4, scoreGroup.getMemberCount());
   	    	       insertStmt.executeInsert();
   	    	       insertCount++;
   	    	   } catch(SQLException e) {
   	    		   updateStmt.bindDouble(1, scoreGroup.getScore());
   	    		   updateStmt.bindLong(2, scoreGroup.getMemberCount());
    	    	   updateStmt.bindLong(3, scoreGroup.getExNo());
    	    	   updateStmt.bindLong(4, scoreGroup.getScoreGroupID());
    	    	   updateStmt.executeUpdateDelete();
    	    	   updateCount++;
   	    	   }
          }
          
          result = true;
          
          if(isDebugMode) {
        	  // Only one count is logged, and only in debug mode; any update hides the insert
        	  // count.
        	  if(updateCount == 0) CommonLogger.log("ScoreGroupDAO", "Insert "+insertCount+" score group records!");
              else CommonLogger.log("ScoreGroupDAO", "Update "+updateCount+" score group records!");
          }
       } catch(SQLException e) {
    	   CommonLogger.log("ScoreGroupDAO", "Fail to load bulk data! error = "+e.getMessage());
    	   e.printStackTrace();
       } finally {
    	   if(insertStmt != null) insertStmt.close();
    	   if(updateStmt != null) updateStmt.close();
       }
       
       return result;
   }
   
   /**
    * Static counterpart of the instance getRowCount, for callers that hold only a database; the
    * zero default covers only an empty cursor.
    */
   public static int getRowCount(SQLiteDatabase db)  {
	   Cursor cursor = db.rawQuery("select count(*) from score_group",	null);
		    
	   int rowCount = 0;
	   if(cursor.moveToFirst()) {
	      rowCount = cursor.getInt(0);
	   }
	    
	   cursor.close();
	   return rowCount;
   }
   
   public static ArrayList<ScoreGroup> getScoreGroupList(int exNo, SQLiteDatabase db, boolean isDebugMode) {
	    ArrayList<ScoreGroup> resultList = new ArrayList<ScoreGroup>();
	    // exNo is written into the SQL text as a number rather than bound; groups come back in
	    // ascending score_group_id order, and an exercise with no groups gives an empty list.
	    String whereClause = "ex_no="+exNo;
	    String orderByClause = "score_group_id";
	    
	    Cursor cursor = db.query("score_group", null, whereClause, null, null, null, orderByClause);
        
	    for(cursor.moveToFirst(); !(cursor.isAfterLast());cursor.moveToNext()) {
	       resultList.add(mapCursorToEntity(cursor));	    	
	    }
       
        cursor.close();        
        if(isDebugMode) {
           CommonLogger.log("ScoreGroupDAO", "get score group data "+resultList.size()+" rows!");
        }
        
        return resultList;  
    }
   
   /******************************************************************
    * get the total data counts                                  
    * @return int, the total counts of score group records          
    *******************************************************************/    
   public int getRowCount() {
   	cursor = db.rawQuery("select count(*) from score_group",	null);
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
	 * @return a score group object                
	 * *****************************************************************/	
	private static ScoreGroup mapCursorToEntity(Cursor cursor) {
		ScoreGroup scoreGroup = new ScoreGroup();
		
		scoreGroup.setExNo(cursor.getInt(0));
		scoreGroup.setScoreGroupID(cursor.getInt(1));
		scoreGroup.setScore(cursor.getDouble(2));
		scoreGroup.setMemberCount(cursor.getInt(3));
   	    	
		return scoreGroup;
	}
}
