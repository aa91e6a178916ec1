/*
 * Writes one exercise record into the exercises table, matched by ex_no, and counts that table's
 * rows. The static loadData tries an insert, falls back to an update when the insert throws
 * SQLException, and closes both compiled statements on every path. The instance keeps the database
 * only for getRowCount, which stores its cursor and result in fields.
 */
package com.velnedor.iesFlipClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesFlipClient.metadata.Exercise;
import com.velnedor.utils.CommonLogger;

/**
 * Cache db for exercise.
 *
 */
public class ExerciseDAO implements CacheDBInterface {
    private int messageID;
    private SQLiteDatabase db;
    private Cursor cursor = null;
    private int rowCount;

    public ExerciseDAO(SQLiteDatabase db) {
        this.db = db;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true when the insert or its fallback update finishes, and false when compiling a
     * statement or the update throws SQLException. A null exercise or a null string value throws
     * an unchecked exception that is not caught here.
     */
    public static boolean loadData(Exercise exercise, SQLiteDatabase db,
            boolean isDebugMode) {
        boolean result = false;
        int insertCount = 0;
        int updateCount = 0;
        String whereClause;
        String insertColumnList;
        String updateColumnList;
        String tableName = "exercises";
        SQLiteStatement insertStmt = null;
        SQLiteStatement updateStmt = null;

        try {
            // ex_no is the key the fallback update matches on.
            whereClause = " where ex_no=?";

            insertColumnList = "ex_no,ex_name,ex_type,desc,total_score,true_rate,"
                    + "my_is_complete,my_star_rank,my_result";

            // The update sets the eight insert columns after ex_no in the same order, so each
            // update index is the insert index minus one. ex_no is bound ninth for the where
            // clause.
            updateColumnList = "ex_name=? ,ex_type=? ,desc=? ,total_score=? ,"
                    + "true_rate=? ,my_is_complete=? ,"
                    + "my_star_rank=? ,my_result=?";

            // The nine placeholders line up one to one with the nine insert columns.
            insertStmt = db
                    .compileStatement("insert into " + tableName + "("
                            + insertColumnList + ") values (?,?,?,?,?,?,?,?,?);");
            updateStmt = db.compileStatement("update "
                    + tableName + " set " + updateColumnList + whereClause);

            // No explicit transaction is used; statements run in the
            // default AutoCommit mode.
            try {
                // Try to insert data
                insertStmt.bindLong(1, exercise.getExNo());
                insertStmt.bindString(2, exercise.getExName());
                insertStmt.bindString(3, exercise.getExType());
                insertStmt.bindString(4, exercise.getDesc());
                // total_score and true_rate are bound as doubles and my_star_rank as a long, so
                // their columns receive numeric values, not text.
                insertStmt.bindDouble(5, exercise.getTotalScore());
                insertStmt.bindDouble(6, exercise.getTrueRate());
                insertStmt.bindString(7, exercise.getMyIsComplete());
                insertStmt.bindLong(8, exercise.getMyStarRank());
                insertStmt.bindString(9, exercise.getMyResult());
                // Any SQLException here, such as a conflict on an existing ex_no when the table
                // keys on it, moves to the update branch.
                insertStmt.executeInsert();
                insertCount++;
            } catch (SQLException e) {
                // Update data
                updateStmt.bindString(1, exercise.getExName());
                updateStmt.bindString(2, exercise.getExType());
                updateStmt.bindString(3, exercise.getDesc());
                updateStmt.bindDouble(4, exercise.getTotalScore());
                updateStmt.bindDouble(5, exercise.getTrueRate());
                updateStmt.bindString(6, exercise.getMyIsComplete());
                updateStmt.bindLong(7, exercise.getMyStarRank());
                updateStmt.bindString(8, exercise.getMyResult());
                updateStmt.bindLong(9, exercise.getExNo());
                // An SQLException from this update escapes to the outer catch, so the method
                // returns false.
                updateStmt.executeUpdateDelete();
                updateCount++;
            }

            result = true;

            // With one record, the log shows either "Insert 1" for a new ex_no or "Update 1" for
            // an existing one.
            if (isDebugMode == true) {
                if (updateCount == 0) {
                    CommonLogger.log("ExerciseDAO",
                            "Insert " + insertCount + " exercise record!");
                } else {
                    CommonLogger.log("ExerciseDAO",
                            "Update " + updateCount + " exercise record!");
                }
            }
        } catch (SQLException e) {
            CommonLogger.log("ExerciseDAO",
                    "Fail to load data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (insertStmt != null) {
                insertStmt.close();
            }
            if (updateStmt != null) {
                updateStmt.close();
            }
        }

        return result;
    }

    public int getRowCount() {
        // count(*) always yields one row, so an empty table returns 0 from the column read.
        cursor = db.rawQuery("select count(*) from " + "exercises" , null);

        if (cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        } else {
            rowCount = 0;
        }

        cursor.close();
        return rowCount;
    }

}
