/*
 * Stores a list of learning resources into learn_resource and, for each one, the CMS info object
 * it carries through CMSInfoDAO.loadData. Rows are written one at a time with insert-then-update
 * statements that are compiled once per call and reused for every resource. After each resource
 * row, the nested call writes its cms_info row with its own statements before the next resource is
 * bound. getRowCount counts learn_resource rows through the instance's database, cursor and
 * rowCount fields.
 */
package com.velnedor.iesFlipClient.dbCache;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesFlipClient.metadata.LearnResource;
import com.velnedor.utils.CommonLogger;

import java.util.List;

/**
 * Cache db for learn_resource.
 *
 */
public class LearnResourceDAO implements CacheDBInterface {
    private int messageID;
    private SQLiteDatabase db;
    private Cursor cursor = null;
    private int rowCount;

    public LearnResourceDAO(SQLiteDatabase db) {
        this.db = db;
    }

    public int getMessageID() {
        return messageID;
    }

    /**
     * Upserts each resource by id, insert first and update on SQLException. Without a transaction
     * each row commits on its own. If the third of five rows fails its update, rows one and two
     * stay written, four and five are never tried, and false is returned. An empty list writes
     * nothing and returns true.
     */
    public static boolean loadBulkData(List<LearnResource> learnResourceList,
            SQLiteDatabase db, boolean isDebugMode) {
        // Set to true only after the loop has visited every resource.
        boolean result = false;
        int insertCount = 0;
        int updateCount = 0;
        String whereClause;
        String insertColumnList;
        String updateColumnList;
        String tableName = "learn_resource";
        SQLiteStatement insertStmt = null;
        SQLiteStatement updateStmt = null;

        try {
            // id is the key the fallback update uses to find the existing row.
            whereClause = " where id=?";

            insertColumnList = "id,name,desc,publisher,display_type,complete_count,my_is_complete,"
                    + "my_complete_dt_date,my_complete_dt_timezone_type,my_complete_dt_timezone,"
                    + "outline_id,cms_info_rid,keyword";

            // Update indexes are the insert index minus one, and id is bound thirteenth for the
            // where clause.
            updateColumnList = "name=? ,desc=? ,publisher=? ,display_type=? ,complete_count=? ,my_is_complete=? ,"
                    + "my_complete_dt_date=? ,my_complete_dt_timezone_type=? ,my_complete_dt_timezone=? ,"
                    + "outline_id=? ,cms_info_rid=? ,keyword=?";

            // The thirteen placeholders match the thirteen insert columns, and both statements are
            // reused for every list element.
            insertStmt = db
                    .compileStatement("insert into " + tableName + "("
                            + insertColumnList + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?);");
            updateStmt = db.compileStatement("update "
                    + tableName + " set " + updateColumnList + whereClause);

            // No explicit transaction is used; statements run in the
            // default AutoCommit mode.
            for (LearnResource learnResource : learnResourceList) {
                // Each resource gets its own try, so an insert failure moves only that resource to
                // the update branch and the loop goes on.
                try {
                    // Try to insert bulk data
                    insertStmt.bindLong(1, learnResource.getId());
                    // Every row rebinds all thirteen values, so no value carries over from the
                    // previous resource.
                    insertStmt.bindString(2, learnResource.getName());
                    insertStmt.bindString(3, learnResource.getDesc());
                    insertStmt.bindString(4, learnResource.getPublisher());
                    insertStmt.bindString(5, learnResource.getDisplayType());
                    insertStmt.bindLong(6, learnResource.getCompleteCount());
                    insertStmt.bindString(7, learnResource.getMyIsComplete());
                    insertStmt.bindString(8, learnResource.getMyCompleteDTDate());
                    insertStmt.bindLong(9, learnResource.getMyCompleteDTTimeZoneType());
                    insertStmt.bindString(10, learnResource.getMyCompleteDTTimeZone());
                    insertStmt.bindLong(11, learnResource.getOutlineId());
                    insertStmt.bindLong(12, learnResource.getCmsInfoRid());
                    insertStmt.bindString(13, learnResource.getKeyword());
                    // An SQLException here, such as a conflict on an existing id when the table
                    // keys on it, switches this resource to the update.
                    insertStmt.executeInsert();
                    insertCount++;
                } catch (SQLException e) {
                    // Update data
                    updateStmt.bindString(1, learnResource.getName());
                    updateStmt.bindString(2, learnResource.getDesc());
                    updateStmt.bindString(3, learnResource.getPublisher());
                    updateStmt.bindString(4, learnResource.getDisplayType());
                    updateStmt.bindLong(5, learnResource.getCompleteCount());
                    updateStmt.bindString(6, learnResource.getMyIsComplete());
                    updateStmt.bindString(7, learnResource.getMyCompleteDTDate());
                    updateStmt.bindLong(8, learnResource.getMyCompleteDTTimeZoneType());
                    updateStmt.bindString(9, learnResource.getMyCompleteDTTimeZone());
                    updateStmt.bindLong(10, learnResource.getOutlineId());
                    updateStmt.bindLong(11, learnResource.getCmsInfoRid());
                    updateStmt.bindString(12, learnResource.getKeyword());
                    updateStmt.bindLong(13, learnResource.getId());
                    // An SQLException from the update is outside the per-resource catch, so it
                    // ends the loop at the outer catch.
                    updateStmt.executeUpdateDelete();
                    updateCount++;
                }

                // Insert/Update CMSInfo at the same time.
                CMSInfoDAO.loadData(learnResource.getCMSInfo(), db, isDebugMode);
            }

            // The result covers only the learn_resource writes. CMSInfoDAO.loadData catches its
            // own SQLException and its return value is ignored, so a failed cms_info write neither
            // stops the loop nor makes this false.
            result = true;

            // Only one count is logged. For example, three new and two existing resources log
            // "Update 2 ...", and the three inserts go unreported.
            if (isDebugMode == true) {
                if (updateCount == 0) {
                    CommonLogger.log("LearnResourceDAO",
                            "Insert " + insertCount + " learn resource records!");
                } else {
                    CommonLogger.log("LearnResourceDAO",
                            "Update " + updateCount + " learn resource records!");
                }
            }
        } catch (SQLException e) {
            CommonLogger.log("LearnResourceDAO",
                    "Fail to load bulk data! error = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the two statements shared across the loop. The nested CMS calls close their
            // own statements.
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
        // count(*) always returns one row, so an empty table reads as 0.
        cursor = db.rawQuery("select count(*) from " + "learn_resource" , null);

        if (cursor.moveToFirst()) {
            rowCount = cursor.getInt(0);
        } else {
            rowCount = 0;
        }

        cursor.close();
        return rowCount;
    }

}
