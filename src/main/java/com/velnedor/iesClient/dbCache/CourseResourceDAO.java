/*
 * Caches course resources in the SQLite table course_resources and reads them back per course.
 * loadBulkData writes a whole list in one transaction: it tries an insert for each resource and,
 * when that insert throws, updates the row keyed by course_no and rid. getCourseResourceList
 * returns one course's resources, newest create_dt_date first. getRowCount counts every row.
 * Insert values and mapCursorToEntity's column indexes are both positional, so they must match the
 * table's eleven columns in order: course_no, rid, rname, create date, timezone type, timezone,
 * owner, category, desc, view count, thumbnail.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.CourseResource;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class CourseResourceDAO implements CacheDBInterface {

    private SQLiteDatabase db;
    private Cursor cursor;

    private int messageID;

    private int rowCount;

    /**
     * Holds the update's placeholder clause during loadBulkData and a bare course_no condition
     * during getCourseResourceList. Each method sets it before use.
     */
    private String whereClause = "";
    private String updateColumnList = "";
    /**
     * Rows are ordered by the stored text of create_dt_date, descending.
     */
    private String orderByClause = "create_dt_date desc";

    private CourseResource courseResource;

    private SQLiteStatement insertStmt;
    private SQLiteStatement updateStmt;

    private boolean isDebugMode;
    
    public CourseResourceDAO(SQLiteDatabase db, boolean isDebugMode){
        this.db = db;
        this.cursor = null;
        this.courseResource = null;
        this.isDebugMode = isDebugMode;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true only when the transaction commits. Each resource is inserted, or updated in
     * place when its insert throws, so reloading a list refreshes existing rows instead of
     * failing.
     */
    public boolean loadBulkData(List<CourseResource> courseResourceList) {
    	boolean result = false;
    	
        int recordCount = 0;
        int updateCount = 0;

        // The key is the pair course_no and rid. In the update, placeholders 1 to 9 are the
        // changed columns and 10 and 11 are the key, matching the binds in the catch block.
        whereClause = " where course_no=? and rid=?";
        updateColumnList = "rname=? , create_dt_date=? ,create_dt_timezone_type=? , create_dt_timezone=?" +
                " , owner_name=? , category=? , desc=? , view_count=? , thumbnail=?";

        // The whole batch commits or rolls back together at endTransaction in the finally block.
        db.beginTransaction();
        try {
            insertStmt = db.compileStatement("insert into course_resources values ("
                    + "?,?,?,?,?,?,?,?,?,?,?" + ");");
            updateStmt = db.compileStatement("update course_resources set "
                    + updateColumnList + whereClause);

            // insert each record, fall back to update when it already exists
            for (CourseResource courseResource : courseResourceList) {
                try {
                    insertStmt.bindLong(1, courseResource.getCourseNo());
                    insertStmt.bindLong(2, courseResource.getRid());
                    insertStmt.bindString(3, courseResource.getRname());
                    insertStmt.bindString(4, courseResource.getCreateDTDate());
                    insertStmt.bindLong(5, courseResource.getCreateDTTimeZoneType());
                    insertStmt.bindString(6, courseResource.getCreateDTTimeZone());
                    insertStmt.bindString(7, courseResource.getOwnerName());
                    insertStmt.bindString(8, courseResource.getCategory());
                    insertStmt.bindString(9, courseResource.getDesc());
                    insertStmt.bindLong(10, courseResource.getViewCount());
                    insertStmt.bindString(11, courseResource.getThumbnail());

                    insertStmt.executeInsert();

                    recordCount++;
                } catch (SQLException e) {
                    updateStmt.bindString(1, courseResource.getRname());
                    updateStmt.bindString(2, courseResource.getCreateDTDate());
                    updateStmt.bindLong(3, courseResource.getCreateDTTimeZoneType());
                    updateStmt.bindString(4, courseResource.getCreateDTTimeZone());
                    updateStmt.bindString(5, courseResource.getOwnerName());
                    updateStmt.bindString(6, courseResource.getCategory());
                    updateStmt.bindString(7, courseResource.getDesc());
                    updateStmt.bindLong(8, courseResource.getViewCount());
                    updateStmt.bindString(9, courseResource.getThumbnail());

                    updateStmt.bindLong(10, courseResource.getCourseNo());
                    updateStmt.bindLong(11, courseResource.getRid());
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }
            }

            db.setTransactionSuccessful();
            result = true;

            // When any row took the update path, only the update count is logged. For example, 4
            // new and 2 existing resources log "Update 2 course resource records!".
            if(updateCount == 0){
                CommonLogger.log(getClass().getSimpleName(), "Insert " + recordCount + " course resource records!");
            }
            else{
                CommonLogger.log(getClass().getSimpleName(), "Update " + updateCount + " course resource records!");
            }
        } catch (SQLException e) {
            CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The transaction is ended here before the statements are closed. The statements are
            // then nulled so no closed statement stays in the fields.
            db.endTransaction();
            if (insertStmt != null) {
                insertStmt.close();
                insertStmt = null;
            }
            if (updateStmt != null) {
                updateStmt.close();
                updateStmt = null;
            }
        }
        return result;
    }

    public ArrayList<CourseResource> getCourseResourceList(int courseNo){
        ArrayList<CourseResource> resultList = new ArrayList<CourseResource>();

        // courseNo is an int, so the condition is plain digits, for example "course_no=42".
        whereClause = "course_no=" + courseNo;

        cursor = db.query("course_resources",
                null,
                whereClause,
                null,
                null,
                null,
                orderByClause);
        // With no matching rows, isAfterLast is true at once and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            resultList.add(mapCursorToEntity(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        if(isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "get course resource data " + resultList.size() + " rows!");
        }

        return resultList;
    }

    public int getRowCount(){
        // Counts all cached resources across every course. An empty cursor falls back to 0.
        cursor = db.rawQuery("select count(*) from course_resources",null);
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
     * Indexes 0 to 10 mirror the insert's value positions. A new object is created per row even
     * though it is stored in a field.
     */
    private CourseResource mapCursorToEntity(Cursor cursor){
        courseResource = new CourseResource();

        //set data fields
        courseResource.setCourseNo(cursor.getInt(0));
        courseResource.setRid(cursor.getInt(1));
        courseResource.setRname(cursor.getString(2));
        courseResource.setCreateDTDate(cursor.getString(3));
        courseResource.setCreateDTTimeZoneType(cursor.getInt(4));
        courseResource.setCreateDTTimeZone(cursor.getString(5));
        courseResource.setOwnerName(cursor.getString(6));
        courseResource.setCategory(cursor.getString(7));
        courseResource.setDesc(cursor.getString(8));
        courseResource.setViewCount(cursor.getInt(9));
        courseResource.setThumbnail(cursor.getString(10));

        return courseResource;
    }
}
