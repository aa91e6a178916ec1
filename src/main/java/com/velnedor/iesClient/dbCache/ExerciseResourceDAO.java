/*
 * Caches exercise resources in the SQLite table exercise_resources. Most work goes through static
 * methods that take the database as an argument and keep statements, cursors and counts in locals.
 * An instance built on a database serves getRowCount and getMessageID. loadBulkData tries an
 * insert per resource in one transaction and updates by ex_no and rid when the insert throws.
 * getExerciseResourceList reads one exercise's rows ordered by rid. Rows are written and read by
 * position: ex_no, rid, rname.
 */
package com.velnedor.iesClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.metadata.ExerciseResource;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class ExerciseResourceDAO implements CacheDBInterface {

    private SQLiteDatabase db;
    private Cursor cursor;

    private int messageID;

    private int rowCount;

    public ExerciseResourceDAO(SQLiteDatabase db)
    {
        this.db = db;
        this.cursor = null;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true only when the transaction commits. All state is local, so concurrent calls
     * share no fields here, only the database.
     */
    public static boolean loadBulkData(List<ExerciseResource> exerciseResourceList, SQLiteDatabase db,boolean isDebugMode) {
        boolean result = false;

        int recordCount = 0;
        int updateCount = 0;

        SQLiteStatement insertStmt = null;
        SQLiteStatement updateStmt = null;

        // The key is ex_no plus rid. Update placeholder 1 is rname, and 2 and 3 are the key, as
        // bound in the catch block.
        String whereClause = " where ex_no=? and rid=?";
        String updateColumnList = "rname=?";

        db.beginTransaction();
        try {
            insertStmt = db.compileStatement("insert into exercise_resources values ("
                    + "?,?,?" + ");");
            updateStmt = db.compileStatement("update exercise_resources set "
                    + updateColumnList + whereClause);

            // insert each record, fall back to update when it already exists
            for (ExerciseResource exerciseResource : exerciseResourceList) {
                try {
                    insertStmt.bindLong(1, exerciseResource.getExNo());
                    insertStmt.bindLong(2, exerciseResource.getRid());
                    insertStmt.bindString(3, exerciseResource.getRname());
                    insertStmt.executeInsert();
                    recordCount++;
                } catch (SQLException e) {
                    updateStmt.bindString(1, exerciseResource.getRname());
                    updateStmt.bindLong(2, exerciseResource.getExNo());
                    updateStmt.bindLong(3, exerciseResource.getRid());
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }
            }

            db.setTransactionSuccessful();
            result = true;
            // Success counts are logged only in debug mode, while the failure below is always
            // logged. If any update happened, only the update count appears.
            if(isDebugMode) {
                if (updateCount == 0) {
                    CommonLogger.log("ExerciseResourceDAO", "Insert " + recordCount + " exercise resource records!");
                } else {
                    CommonLogger.log("ExerciseResourceDAO", "Update " + updateCount + " exercise resource records!");
                }
            }
        } catch (SQLException e) {
            CommonLogger.log("ExerciseResourceDAO", "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The statements are locals, so closing them is enough and they are discarded when the
            // method returns.
            if (insertStmt != null) {
                insertStmt.close();
            }
            if (updateStmt != null) {
                updateStmt.close();
            }
            db.endTransaction();
        }
        return result;
    }

    /**
     * Builds its query from locals, so it can run without an instance. The list is empty when no
     * row has this ex_no.
     */
    public static ArrayList<ExerciseResource> getExerciseResourceList(int exNo, SQLiteDatabase db, boolean isDebugMode){
        ArrayList<ExerciseResource> resultList = new ArrayList<ExerciseResource>();

        String whereClause = "ex_no=" + exNo;
        String orderByClause = "rid";

        Cursor cursor = db.query("exercise_resources",
                null,
                whereClause,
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
            CommonLogger.log("ExerciseResourceDAO", "get exercise resource data " + resultList.size() + " rows!");
        }

        return resultList;
    }

    /**
     * Same count as the instance getRowCount, but with a local cursor and no instance fields, so
     * it can be called with just a database.
     */
    public static int getRowCount(SQLiteDatabase db){
        int rowCount;

        Cursor cursor = db.rawQuery("select count(*) from exercise_resources",null);
        if(cursor.moveToFirst()){
            rowCount = cursor.getInt(0);
        }
        else{
            rowCount = 0;
        }
        cursor.close();

        return rowCount;
    }

    public int getRowCount(){
        cursor = db.rawQuery("select count(*) from exercise_resources",null);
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
     * Static so the static reader can use it. Columns 0 to 2 follow the insert order.
     */
    private static ExerciseResource mapCursorToEntity(Cursor cursor){
        ExerciseResource exerciseResource = new ExerciseResource();

        //set data fields
        exerciseResource.setExNo(cursor.getInt(0));
        exerciseResource.setRid(cursor.getInt(1));
        exerciseResource.setRname(cursor.getString(2));

        return exerciseResource;
    }
}
