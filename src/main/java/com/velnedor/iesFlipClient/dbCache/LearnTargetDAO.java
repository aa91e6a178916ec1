/*
 * Stores a list of learning targets into learn_target, inserting each row and updating it by id
 * when the insert throws SQLException. One shared helper binds the eighteen non-key values for
 * both statements, so the insert and update stay in step, and only the position of id differs.
 * Statements are compiled once per call, reused across the list and closed on every path.
 * getRowCount counts the table through the instance's cursor and rowCount fields.
 */
package com.velnedor.iesFlipClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesFlipClient.metadata.LearnTarget;
import com.velnedor.utils.CommonLogger;

import java.util.List;

/**
 * Cache db for learn_target.
 *
 */
public class LearnTargetDAO implements CacheDBInterface {
    private int messageID;
    private SQLiteDatabase db;
    private Cursor cursor = null;
    private int rowCount;

    public LearnTargetDAO(SQLiteDatabase db) {
        this.db = db;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true after every target was written, including for an empty list. Without a
     * transaction each row commits alone, so if the update for one target throws, earlier rows
     * stay written, later ones are never tried, and false is returned.
     */
    public static boolean loadBulkData(List<LearnTarget> learnTargetList,
            SQLiteDatabase db, boolean isDebugMode) {
        boolean result = false;
        int insertCount = 0;
        int updateCount = 0;
        String whereClause;
        String insertColumnList;
        String updateColumnList;
        String tableName = "learn_target";
        SQLiteStatement insertStmt = null;
        SQLiteStatement updateStmt = null;

        try {
            // id is the key the fallback update matches on.
            whereClause = " where id=?";

            insertColumnList = "id,type,name,desc,complete_count,my_is_complete,my_complete_dt_date,my_complete_dt_timezone_type,"
                    + "my_complete_dt_timezone,file_download_name,file_download_url,file_upload_name,file_upload_url,file_upload_time_date,"
                    + "file_upload_time_timezone_type,file_upload_time_timezone,comment_reply,outline_id,ex_no";

            // The insert columns without id, so update indexes are the insert index minus one, and
            // id is bound nineteenth for the where clause.
            updateColumnList = "type=? ,"
                    + "name=? ,desc=? ,complete_count=? ,my_is_complete=? ,my_complete_dt_date=? ,my_complete_dt_timezone_type=? ,"
                    + "my_complete_dt_timezone=? ,file_download_name=? ,file_download_url=? ,file_upload_name=? ,file_upload_url=? ,file_upload_time_date=? ,"
                    + "file_upload_time_timezone_type=? ,file_upload_time_timezone=? ,comment_reply=? ,outline_id=? ,ex_no=?";

            // The nineteen placeholders are id plus the eighteen values bindValues fills.
            insertStmt = db
                    .compileStatement("insert into " + tableName + "("
                            + insertColumnList + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
            updateStmt = db.compileStatement("update "
                    + tableName + " set " + updateColumnList + whereClause);

            // No explicit transaction is used; statements run in the
            // default AutoCommit mode.
            for (LearnTarget learnTarget : learnTargetList) {
                try {
                    // Try to insert bulk data
                    insertStmt.bindLong(1, learnTarget.getId());
                    // Starting at 2, the helper fills slots 2 through 19, for example type at 2
                    // and ex_no at 19.
                    bindValues(insertStmt, 2, learnTarget);
                    // Any SQLException here, such as a conflict on an existing id when the table
                    // keys on it, moves this target to the update branch.
                    insertStmt.executeInsert();
                    insertCount++;
                } catch (SQLException e) {
                    // Update data
                    bindValues(updateStmt, 1, learnTarget);
                    updateStmt.bindLong(19, learnTarget.getId());
                    // An exception from the update escapes to the outer catch and ends the loop.
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }
            }

            result = true;

            // Only one count is logged. Any update makes the log show the update count alone.
            if (isDebugMode == true) {
                if (updateCount == 0) {
                    CommonLogger.log("LearnTargetDAO",
                            "Insert " + insertCount + " learn resource records!");
                } else {
                    CommonLogger.log("LearnTargetDAO",
                            "Update " + updateCount + " learn resource records!");
                }
            }
        } catch (SQLException e) {
            CommonLogger.log("LearnTargetDAO",
                    "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the statements shared by the loop, whether or not it finished.
            if (insertStmt != null) {
                insertStmt.close();
            }
            if (updateStmt != null) {
                updateStmt.close();
            }
        }

        return result;
    }

    /**
     * Binds the eighteen values after id, in column order, from the given index on.
     */
    private static void bindValues(SQLiteStatement statement, int index, LearnTarget learnTarget) {
        statement.bindString(index, learnTarget.getType());
        statement.bindString(index + 1, learnTarget.getName());
        statement.bindString(index + 2, learnTarget.getDesc());
        // complete_count, both timezone types, outline_id and ex_no are bound as longs, and every
        // other value as a string, which Android rejects when it is null.
        statement.bindLong(index + 3, learnTarget.getCompleteCount());
        statement.bindString(index + 4, learnTarget.getMyIsComplete());
        statement.bindString(index + 5, learnTarget.getMyCompleteDTDate());
        statement.bindLong(index + 6, learnTarget.getMyCompleteDTTimeZoneType());
        statement.bindString(index + 7, learnTarget.getMyCompleteDTTimeZone());
        statement.bindString(index + 8, learnTarget.getFileDownloadName());
        statement.bindString(index + 9, learnTarget.getFileDownloadURL());
        statement.bindString(index + 10, learnTarget.getFileUploadName());
        statement.bindString(index + 11, learnTarget.getFileUploadURL());
        statement.bindString(index + 12, learnTarget.getFileUploadTimeDate());
        statement.bindLong(index + 13, learnTarget.getFileUploadTimeTimeZoneType());
        statement.bindString(index + 14, learnTarget.getFileUploadTimeTimeZone());
        statement.bindString(index + 15, learnTarget.getCommentReply());
        statement.bindLong(index + 16, learnTarget.getOutlineId());
        statement.bindLong(index + 17, learnTarget.getExNo());
    }

    public int getRowCount() {
        // count(*) always returns one row, so an empty table gives 0.
        cursor = db.rawQuery("select count(*) from " + "learn_target" , null);

        if (cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        } else {
            rowCount = 0;
        }

        cursor.close();
        return rowCount;
    }

}
