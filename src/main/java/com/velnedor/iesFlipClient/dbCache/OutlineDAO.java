/*
 * Reads and writes the outlines table through instance methods that share state fields. Writes run
 * inside a SQLite transaction: loadBulkData inserts or updates every outline, and updateDetailData
 * rewrites one outline by id. If any step throws, the transaction rolls back and the method
 * returns false. Reads build a where clause from an int and map each row by column position
 * through mapCursorToEntity, which also stores the row in the outline field. getOutlineDetail
 * returns its result through that field. Because statements, cursor, clauses and outline live in
 * fields, one instance's calls affect each other.
 */
package com.velnedor.iesFlipClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesFlipClient.metadata.Outline;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for Outlines Table.
 *
 */
public class OutlineDAO implements CacheDBInterface {
    private int messageID;
    private SQLiteDatabase db;
    /**
     * Overwritten by each query or write method before use: with "where" for compiled updates, and
     * without it for db.query.
     */
    private String whereClause = "";
    private String insertColumnList = "";
    private String updateColumnList = "";
    private String orderByClause = "";
    private Cursor cursor = null;
    /**
     * The statements are compiled into these fields for the duration of one write call and reset
     * to null in that call's finally block.
     */
    private SQLiteStatement insertStmt;
    private SQLiteStatement updateStmt;
    /**
     * Set by every mapCursorToEntity call, so after getOutlineList it holds the last row mapped.
     */
    private Outline outline = null;
    /**
     * Gates logging for updateDetailData and the read methods. loadBulkData logs its counts
     * regardless.
     */
    private boolean isDebugMode = false;
    private int rowCount;

    public OutlineDAO(SQLiteDatabase db, boolean isDebugMode) {
        this.db = db;
        this.isDebugMode = isDebugMode;

        // The ten columns are fixed for the instance, and mapCursorToEntity reads the same order
        // by position.
        insertColumnList = "id,course_no,name,outline_level,outline_order,"
                + "avg_complete_percentage,my_complete_percentage,"
                + "parent_outline_id,learn_resource_count,learn_target_count";

        // The nine set columns are the insert columns without id, so id is bound tenth in the
        // update.
        updateColumnList = "course_no=?,name=?,outline_level=?,outline_order=?,"
                + "avg_complete_percentage=?,my_complete_percentage=?,"
                + "parent_outline_id=?,learn_resource_count=?,learn_target_count=?";
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Load bulk outline data into sqlite db.
     * 
     * @param outlineList
     * @return true is success; false is fail.
     */
    public boolean loadBulkData(List<Outline> outlineList) {
        boolean result = false;
        int insertCount = 0;
        int updateCount = 0;

        whereClause = " where id=?";

        // Start database transaction before batch update and insert data.
        db.beginTransaction();

        // beginTransaction runs before the try, so a failed compile is caught, and the finally
        // block still ends the transaction and rolls it back.
        try {
            insertStmt = db.compileStatement("insert into outlines ("
                    + insertColumnList + ") values (?,?,?,?,?,?,?,?,?,?);");

            updateStmt = db.compileStatement("update outlines set "
                    + updateColumnList + whereClause);

            for (Outline outline : outlineList) {
                // SQLite aborts only the failing insert, not the open transaction, so catching the
                // exception here lets the update reuse the same transaction.
                try {
                    // Try to insert bulk data
                    insertStmt.bindLong(1, outline.getId());
                    insertStmt.bindLong(2, outline.getCourseNo());
                    insertStmt.bindString(3, outline.getName());
                    insertStmt.bindLong(4, outline.getLevel());
                    insertStmt.bindLong(5, outline.getOrder());
                    insertStmt.bindDouble(6, outline.getAvgCompletePercentage());
                    insertStmt.bindDouble(7, outline.getMyCompletePercentage());
                    insertStmt.bindLong(8, outline.getParentOutlineId());
                    insertStmt.bindLong(9, outline.getLearnResourceCount());
                    insertStmt.bindLong(10, outline.getLearnTargetCount());
                    insertStmt.executeInsert();
                    insertCount++;
                } catch (SQLException e) {
                    // Update data
                    updateStmt.bindLong(1, outline.getCourseNo());
                    updateStmt.bindString(2, outline.getName());
                    updateStmt.bindLong(3, outline.getLevel());
                    updateStmt.bindLong(4, outline.getOrder());
                    updateStmt.bindDouble(5, outline.getAvgCompletePercentage());
                    updateStmt.bindDouble(6, outline.getMyCompletePercentage());
                    updateStmt.bindLong(7, outline.getParentOutlineId());
                    updateStmt.bindLong(8, outline.getLearnResourceCount());
                    updateStmt.bindLong(9, outline.getLearnTargetCount());
                    updateStmt.bindLong(10, outline.getId());
                    // An exception from this update skips setTransactionSuccessful, which makes
                    // the endTransaction in the finally block roll back.
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }
            }

            // If all bulk data insert/update sucessful, then set transaction
            // success flag for endTransaction method to check.
            db.setTransactionSuccessful();

            result = true;

            // Only one count is logged. Any update means the log shows the update count alone.
            if (updateCount == 0) {
                CommonLogger.log(this.getClass().getSimpleName(), "Insert "
                        + insertCount + " outline records!");
            } else {
                CommonLogger.log(this.getClass().getSimpleName(), "Update "
                        + updateCount + " outline records!");
            }
        } catch (SQLException e) {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // End database transaction operation. If bulk data insert/update
            // failed, then rollback to previous database state.
            if (insertStmt != null) {
                insertStmt.close();
                insertStmt = null;
            }
            if (updateStmt != null) {
                updateStmt.close();
                updateStmt = null;
            }
            // Runs last, after both statements are closed. Without the success flag it discards
            // every write made since beginTransaction.
            db.endTransaction();
        }

        return result;
    }

    /**
     * Update outline detail data in SQLite db.
     * 
     * @param outline
     * @return true is success; false is fail.
     */
    public boolean updateDetailData(Outline outline) {
        boolean result = false;

        whereClause = " where id=?";

        // Start database transaction before update data.
        db.beginTransaction();

        try {
            // Compiled into the shared field, so it must not overlap a loadBulkData call on the
            // same instance.
            updateStmt = db.compileStatement("update outlines set "
                    + updateColumnList + whereClause);

            // Update data
            updateStmt.bindLong(1, outline.getCourseNo());
            updateStmt.bindString(2, outline.getName());
            updateStmt.bindLong(3, outline.getLevel());
            updateStmt.bindLong(4, outline.getOrder());
            updateStmt.bindDouble(5, outline.getAvgCompletePercentage());
            updateStmt.bindDouble(6, outline.getMyCompletePercentage());
            updateStmt.bindLong(7, outline.getParentOutlineId());
            updateStmt.bindLong(8, outline.getLearnResourceCount());
            updateStmt.bindLong(9, outline.getLearnTargetCount());
            updateStmt.bindLong(10, outline.getId());
            // The number of changed rows is not checked, which is why a missing id still counts as
            // success.
            updateStmt.executeUpdateDelete();

            // If the update is sucessful, then set transaction
            // success flag for endTransaction method to check.
            db.setTransactionSuccessful();

            result = true;

            if (isDebugMode == true) {
                CommonLogger.log(this.getClass().getSimpleName(),
                        "Update outline detail success!");
            }
        } catch (SQLException e) {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "Fail to update outline detail! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // End database transaction operation. If the update
            // failed, then rollback to previous database state.
            if (updateStmt != null) {
                updateStmt.close();
                updateStmt = null;
            }
            // Commits when the success flag was set, and otherwise rolls the update back.
            db.endTransaction();
        }

        return result;
    }

    /**
     * To get all outline data list.
     *
     * @param courseNo
     * @return List<Outline>
     */
    public List<Outline> getOutlineList(int courseNo) {
        List<Outline> resultList = new ArrayList<Outline>();

        // Implement query statement
        whereClause = "course_no=" + courseNo;
        orderByClause = "outline_level,outline_order";

        // The sort is by level, then order, so all level-1 outlines come before any level-2 ones.
        // For example, (1,2),(2,1),(1,1) comes back as (1,1),(1,2),(2,1).
        cursor = db.query("outlines", null, whereClause, null, null, 
                null, orderByClause);

        // Map result DB data into List
        cursor.moveToFirst();

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs.
        while (cursor.isAfterLast() == false) {
            resultList.add(mapCursorToEntity(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        if (isDebugMode == true) {
            CommonLogger.log(this.getClass().getSimpleName(),
                    "get outline data " + resultList.size() + " rows!");
        }

        return resultList;
    }

    /**
     * To get outline detail by id.
     *
     * @param outlineId
     * @return outline detail object.
     */
    public Outline getOutlineDetail(int outlineId) {
        // Implement query statement
        whereClause = "id=" + outlineId;
        // Clears the field so a miss does not return an outline left over from an earlier call.
        outline = null;

        cursor = db.query("outlines", null, whereClause, null, null, null, null);

        if (cursor.moveToFirst()) {
            // The return value is not used here, because the mapped object is already stored in
            // the field this method returns.
            mapCursorToEntity(cursor);

            if (isDebugMode == true) {
                CommonLogger.log(this.getClass().getSimpleName(),
                        "get outline detail!");
            }
        }

        cursor.close();
        return outline;
    }

    public int getRowCount() {
        // count(*) always returns one row, so an empty table gives 0.
        cursor = db.rawQuery("select count(*) from " + "outlines" , null);

        if (cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        } else {
            rowCount = 0;
        }

        cursor.close();
        return rowCount;
    }

    /**
     * Map cursor into Outlines entity.
     * 
     * @param cursor
     * @return Outline entity
     */
    private Outline mapCursorToEntity(Cursor cursor) {
        outline = new Outline();
        outline.setId(cursor.getInt(0));
        outline.setCourseNo(cursor.getInt(1));
        outline.setName(cursor.getString(2));
        outline.setLevel(cursor.getInt(3));
        outline.setOrder(cursor.getInt(4));
        outline.setAvgCompletePercentage(cursor.getDouble(5));
        outline.setMyCompletePercentage(cursor.getDouble(6));
        outline.setParentOutlineId(cursor.getInt(7));
        outline.setLearnResourceCount(cursor.getInt(8));
        outline.setLearnTargetCount(cursor.getInt(9));

        return outline;
    }

}
