/*
 * Writes one CMS info record into the cms_info table of a SQLite cache and counts that table's
 * rows. The static loadData compiles an insert and an update statement per call. It tries the
 * insert, and when that throws SQLException it binds the same values to the update, keyed by rid.
 * Both statements are closed on every path. An instance only keeps the database for getRowCount,
 * which writes its cursor and rowCount fields, so concurrent calls on one instance share those
 * fields.
 */
package com.velnedor.iesFlipClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesFlipClient.metadata.CMSInfo;
import com.velnedor.utils.CommonLogger;

/**
 * Cache db for CMSInfo.
 *
 */
public class CMSInfoDAO implements CacheDBInterface {
    private int messageID;
    private SQLiteDatabase db;
    /**
     * Holds the cursor of the latest getRowCount query; it is closed before that method returns.
     */
    private Cursor cursor = null;
    private int rowCount;

    public CMSInfoDAO(SQLiteDatabase db) {
        this.db = db;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Returns true once the insert, or the update that replaces it, ran without SQLException, and
     * false when compiling a statement or the update throws. A null cmsInfo throws
     * NullPointerException at the first bind, and Android's bindString throws
     * IllegalArgumentException for a null string. Neither of these is caught here, though the
     * finally block still closes the statements.
     */
    public static boolean loadData(CMSInfo cmsInfo, SQLiteDatabase db,
            boolean isDebugMode) {
        boolean result = false;
        int insertCount = 0;
        int updateCount = 0;
        String whereClause;
        String insertColumnList;
        String updateColumnList;
        String tableName = "cms_info";
        SQLiteStatement insertStmt = null;
        SQLiteStatement updateStmt = null;

        try {
            // rid is the column that picks the row the fallback update overwrites.
            whereClause = " where rid=?";

            insertColumnList = "rid,rname,type,video_url,video_vga_url,thumbnail,"
                    + "class_type,youtube_id,player_type,file_download_url,"
                    + "web_url,update_dt_date,update_dt_timezone_type,update_dt_timezone";

            // The thirteen set placeholders follow the insert columns without rid, so each update
            // index is the insert index minus one, and rid goes last as the fourteenth value.
            updateColumnList = "rname=? ,type=? ,video_url=? ,video_vga_url=? ,thumbnail=? ,"
                    + "class_type=? ,youtube_id=? ,player_type=? ,file_download_url=? ,"
                    + "web_url=? ,update_dt_date=? ,"
                    + "update_dt_timezone_type=? ,update_dt_timezone=?";

            // The fourteen placeholders must match the fourteen insert columns. Adding a column
            // means changing both column lists, this placeholder list and both bind sequences.
            insertStmt = db
                    .compileStatement("insert into " + tableName + "("
                            + insertColumnList + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
            updateStmt = db.compileStatement("update "
                    + tableName + " set " + updateColumnList + whereClause);

            // No explicit transaction is used; statements run in the
            // default AutoCommit mode.
            try {
                // Try to insert data
                insertStmt.bindLong(1, cmsInfo.getRid());
                insertStmt.bindString(2, cmsInfo.getRname());
                insertStmt.bindString(3, cmsInfo.getType());
                insertStmt.bindString(4, cmsInfo.getVideoURL());
                insertStmt.bindString(5, cmsInfo.getVideoVgaURL());
                insertStmt.bindString(6, cmsInfo.getThumbnail());
                insertStmt.bindString(7, cmsInfo.getClassType());
                insertStmt.bindString(8, cmsInfo.getYouTubeId());
                insertStmt.bindString(9, cmsInfo.getPlayerType());
                insertStmt.bindString(10, cmsInfo.getFileDownloadURL());
                insertStmt.bindString(11, cmsInfo.getWebURL());
                insertStmt.bindString(12, cmsInfo.getUpdateDTDate());
                insertStmt.bindLong(13, cmsInfo.getUpdateDTTimeZoneType());
                insertStmt.bindString(14, cmsInfo.getUpdateDTTimeZone());

                // Any SQLException here sends control to the update, for example a conflict on an
                // existing rid when the table keys on it.
                insertStmt.executeInsert();
                insertCount++;
            } catch (SQLException e) {
                // Update data
                updateStmt.bindString(1, cmsInfo.getRname());
                updateStmt.bindString(2, cmsInfo.getType());
                updateStmt.bindString(3, cmsInfo.getVideoURL());
                updateStmt.bindString(4, cmsInfo.getVideoVgaURL());
                updateStmt.bindString(5, cmsInfo.getThumbnail());
                updateStmt.bindString(6, cmsInfo.getClassType());
                updateStmt.bindString(7, cmsInfo.getYouTubeId());
                updateStmt.bindString(8, cmsInfo.getPlayerType());
                updateStmt.bindString(9, cmsInfo.getFileDownloadURL());
                updateStmt.bindString(10, cmsInfo.getWebURL());
                updateStmt.bindString(11, cmsInfo.getUpdateDTDate());
                updateStmt.bindLong(12, cmsInfo.getUpdateDTTimeZoneType());
                updateStmt.bindString(13, cmsInfo.getUpdateDTTimeZone());

                // rid is bound after the thirteen set values because the where placeholder comes
                // last in the update text.
                updateStmt.bindLong(14, cmsInfo.getRid());
                // An exception from the update is not caught by the inner block, so it reaches the
                // outer catch and the method returns false.
                updateStmt.executeUpdateDelete();
                updateCount++;
            }

            result = true;

            // Only one record is written, so exactly one counter is 1. A new rid logs "Insert 1
            // ..." and an existing rid logs "Update 1 ...".
            if (isDebugMode == true) {
                if (updateCount == 0) {
                    CommonLogger.log("CMSInfoDAO",
                            "Insert " + insertCount + " cms info record!");
                } else {
                    CommonLogger.log("CMSInfoDAO",
                            "Update " + updateCount + " cms info record!");
                }
            }
        } catch (SQLException e) {
            CommonLogger.log("CMSInfoDAO",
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
        // count(*) returns one row even for an empty table, so this gives 0 rather than taking the
        // else branch.
        cursor = db.rawQuery("select count(*) from " + "cms_info" , null);

        if (cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        } else {
            rowCount = 0;
        }

        cursor.close();
        return rowCount;
    }

}
