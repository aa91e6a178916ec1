/*
 * Caches course rows in the SQLite table courses and reads them back. loadBulkData writes a whole
 * list in one transaction: it tries an insert for each course and, when that insert throws,
 * updates the row matched by year, sorder and course_no. getCourseList reads one year and sorder
 * ordered by course_no, and records the first course number for getCurrentCourseNo. getRowCount
 * counts every row. The insert gives its values by position, and mapCursorToEntity reads by
 * position, so both rely on the table's column order being year, sorder, course_no, name, student
 * count.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.Course;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class CourseDAO implements CacheDBInterface,CommonClientInterface {

    private SQLiteDatabase db;
    /**
     * Reassigned by each query method and closed before that method returns, so it never holds an
     * open cursor between calls.
     */
    private Cursor cursor;

    private int messageID;

    private int rowCount;

    /**
     * Shared by two methods in two forms: loadBulkData stores a placeholder clause that starts
     * with " where" and is appended to SQL text, while getCourseList stores a bare condition
     * because db.query adds the WHERE keyword itself.
     */
    private String whereClause = "";
    private String updateColumnList = "course_name=?";
    private String orderByClause = "course_no";

    private Course course;

    /**
     * Stays -1 until getCourseList returns at least one row. An empty result leaves the previous
     * value in place.
     */
    private int currentCourseNo;

    private SQLiteStatement insertStmt;
    private SQLiteStatement updateStmt;

    private boolean isDebugMode;
    
    public CourseDAO(SQLiteDatabase db, boolean isDebugMode){
        this.db = db;
        this.cursor = null;
        this.currentCourseNo = -1;
        this.course = null;
        this.isDebugMode = isDebugMode;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true only when the transaction commits. A failed insert is retried as an update
     * instead of failing the batch, so a list that repeats existing keys refreshes those rows.
     */
    public boolean loadBulkData(List<Course> courseList) {
    	boolean result = false;
    	
        int recordCount = 0;
        int updateCount = 0;

        whereClause = " where year=? and sorder=? and course_no=?";
        // Update placeholders 1 and 2 are the changed columns and 3 to 5 are the key, matching the
        // bind order in the catch block below.
        updateColumnList = "course_name=? , student_count=?";

        // Nothing is kept unless setTransactionSuccessful runs before endTransaction in the
        // finally block. Any escape from the try rolls back every row of this batch.
        db.beginTransaction();
        try {
            insertStmt = db.compileStatement("insert into courses values ("
                    + "?,?,?,?,?" + ");");
            updateStmt = db.compileStatement("update courses set "
                    + updateColumnList + whereClause);

            // insert each record, fall back to update when it already exists
            for (Course course : courseList) {
                try {
                    insertStmt.bindLong(1, course.getAcademicYear());
                    insertStmt.bindLong(2, course.getSorder());
                    insertStmt.bindLong(3, course.getCourseNo());
                    insertStmt.bindString(4, course.getCourseName());
                    insertStmt.bindLong(5, course.getStudentCount());

                    insertStmt.executeInsert();

                    recordCount++;
                } catch (SQLException e) {
                    updateStmt.bindString(1, course.getCourseName());
                    updateStmt.bindLong(2, course.getStudentCount());

                    updateStmt.bindLong(3, course.getAcademicYear());
                    updateStmt.bindLong(4, course.getSorder());
                    updateStmt.bindLong(5, course.getCourseNo());
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }
            }

            db.setTransactionSuccessful();
            result = true;

            // When any row went through the update path, only the update count is logged. For
            // example, 10 courses with 3 already present log "Update 3 course records!" and do not
            // mention the 7 inserts.
            if(updateCount == 0){
                CommonLogger.log(getClass().getSimpleName(), "Insert " + recordCount + " course records!");
            }
            else{
                CommonLogger.log(getClass().getSimpleName(), "Update " + updateCount + " course records!");
            }
        } catch (SQLException e) {
            CommonLogger.log(getClass().getSimpleName(), "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The statements are nulled after closing so the fields never keep closed statements
            // into a later call.
            if (insertStmt != null) { insertStmt.close(); insertStmt = null; }
            if (updateStmt != null) { updateStmt.close(); updateStmt = null; }
            db.endTransaction();
        }
        return result;
    }

    public ArrayList<Course> getCourseList(int academicYear,int sorder){
        ArrayList<Course> resultList = new ArrayList<Course>();

        // Both values are ints, so the text stays numeric: academicYear 112 and sorder 2 give
        // "year=112 and sorder=2".
        whereClause = "year=" + academicYear + " and sorder=" + sorder;

        cursor = db.query("courses",
                null,
                whereClause,
                null,
                null,
                null,
                orderByClause);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            resultList.add(mapCursorToEntity(cursor));
            cursor.moveToNext();
        }
        cursor.close();

        // Rows come back sorted by course_no, so this is the smallest number. For stored courses
        // 205, 101 and 103 it becomes 101.
        if(resultList.size() > 0){
            currentCourseNo = resultList.get(0).getCourseNo();
        }

        if(isDebugMode) {
            CommonLogger.log(getClass().getSimpleName(), "get course data " + resultList.size() + " rows!");
        }

        return resultList;
    }

    public int getRowCount(){
        // count(*) always yields one row. The else branch only guards an unexpected empty cursor.
        cursor = db.rawQuery("select count(*) from courses",null);
        if(cursor.moveToFirst()){
            rowCount = cursor.getInt(0);
        }
        else{
            rowCount = 0;
        }
        cursor.close();

        return rowCount;
    }
    
    public int getCurrentCourseNo(){
    	return currentCourseNo;
    }

    /**
     * Column indexes 0 to 4 follow the insert's value order. The field is refilled with a new
     * object on each call, so every list entry is a distinct Course.
     */
    private Course mapCursorToEntity(Cursor cursor){
        course = new Course();

        //set data fields
        course.setAcademicYear(cursor.getInt(0));
        course.setSorder(cursor.getInt(1));
        course.setCourseNo(cursor.getInt(2));
        course.setCourseName(cursor.getString(3));
        course.setStudentCount(cursor.getInt(4));

        return course;
    }
}
