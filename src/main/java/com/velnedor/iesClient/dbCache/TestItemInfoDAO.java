/*
 * Caches test items in the testitem_infos SQLite table and reads them back. loadBulkData writes a
 * whole list inside one transaction: it tries an insert per item, rewrites the row by ex_no and
 * item_index when that insert throws, and then hands each item's options to QoptionDAO on the same
 * handle. getTestItemInfoList reads one ex_no's items, optionally only the mis-answered ones, and
 * attaches each item's options. whereClause, orderByClause, cursor and testItem are scratch fields
 * that each call reassigns, so calls on one instance must not overlap.
 */
package com.velnedor.iesClient.dbCache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.iesClient.metadata.TestItemInfo;
import com.velnedor.iesInterface.interfaceDef.IESInterface;
import com.velnedor.utils.CommonLogger;

import java.util.ArrayList;
import java.util.List;

public class TestItemInfoDAO implements CacheDBInterface, IESClientInterface, IESInterface {
	public static final int QUERY_TYPE_TEST_ITEM = 1;
	public static final int QUERY_TYPE_WRONG_ITEM = 2;

	private SQLiteDatabase db;
	/**
	 * Created once in the constructor; updateTag clears it before each use.
	 */
	private ContentValues contentValues = null;
	/**
	 * Compiled fresh in every loadBulkData call, then closed and nulled in its finally block.
	 */
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;
	private String whereClause = "";
	private String updateColumnList = "";
	private String orderByClause = "";
	private Cursor cursor = null;

	private TestItemInfo testItem = null;

	private int messageID;
	private int rowCount;

	private boolean isDebugMode = false;

	public TestItemInfoDAO(SQLiteDatabase db, boolean isDebugMode) {
		super();
		this.db = db;
		this.isDebugMode = isDebugMode;
		contentValues = new ContentValues();
	}

	public int getMessageID() {
		return messageID;
	}

	public boolean loadBulkData(List<TestItemInfo> sourceData) {
		boolean result = false;
		int insertCount = 0;
		int updateCount = 0;
		// Used only by the update statement; the insert fills every column by position instead.
		whereClause = " where ex_no=? and item_index=?";
		updateColumnList = "qtype=? , qscore=? , qsubject=? , ans_count=? , true_count=? , true_rate=? , answer=? , my_answer=? , my_point=? , major_tag=? , know_tag=? , difficult=? , explain1=? , omr_url=?";

		db.beginTransaction();
		try {
			// Binds all 16 columns in table order, the order mapCursorToEntity reads back, so
			// my_answer (9) is bound before answer (10) here.
			insertStmt = db
					.compileStatement("insert into testitem_infos values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			// The update names its columns, so its bind positions differ from the insert's: answer
			// is 7, my_answer 8, and the key columns ex_no and item_index come last at 15 and 16.
			updateStmt = db.compileStatement("update testitem_infos set "
					+ updateColumnList + whereClause);
			// An empty list skips the loop, still commits, logs Insert 0 and returns true.
			for (TestItemInfo itemInfo : sourceData) {
				try {
					insertStmt.bindLong(1, itemInfo.getExNo());
					insertStmt.bindLong(2, itemInfo.getItemIndex());
					insertStmt.bindString(3, itemInfo.getQType());
					insertStmt.bindDouble(4, itemInfo.getQScore());
					insertStmt.bindString(5, itemInfo.getQSubject());
					insertStmt.bindLong(6, itemInfo.getAnsCount());
					insertStmt.bindLong(7, itemInfo.getTrueCount());
					insertStmt.bindDouble(8, itemInfo.getTrueRate());
					insertStmt.bindString(9, itemInfo.getMyAnswer());
					insertStmt.bindString(10, itemInfo.getAnswer());
					insertStmt.bindLong(11, itemInfo.getMajorTag());
					insertStmt.bindLong(12, itemInfo.getKnowTag());
					insertStmt.bindDouble(13, itemInfo.getDifficult());
					insertStmt.bindString(14, itemInfo.getExplain1());
					insertStmt.bindString(15, itemInfo.getOmrURL());
					insertStmt.bindDouble(16, itemInfo.getMyPoint());
					insertStmt.executeInsert();
					insertCount++;
				} catch (SQLException ex) {
					// Row already exists: update it instead
					updateStmt.bindString(1, itemInfo.getQType());
					updateStmt.bindDouble(2, itemInfo.getQScore());
					updateStmt.bindString(3, itemInfo.getQSubject());
					updateStmt.bindLong(4, itemInfo.getAnsCount());
					updateStmt.bindLong(5, itemInfo.getTrueCount());
					updateStmt.bindDouble(6, itemInfo.getTrueRate());
					updateStmt.bindString(7, itemInfo.getAnswer());
					updateStmt.bindString(8, itemInfo.getMyAnswer());
					updateStmt.bindDouble(9, itemInfo.getMyPoint());
					updateStmt.bindLong(10, itemInfo.getMajorTag());
					updateStmt.bindLong(11, itemInfo.getKnowTag());
					updateStmt.bindDouble(12, itemInfo.getDifficult());
					updateStmt.bindString(13, itemInfo.getExplain1());
					updateStmt.bindString(14, itemInfo.getOmrURL());
					updateStmt.bindLong(15, itemInfo.getExNo());
					updateStmt.bindLong(16, itemInfo.getItemIndex());
					updateStmt.executeUpdateDelete();
					updateCount++;
				}
				// Runs for every item, inserted or updated, while this transaction is still open
				// on the same db.
				QoptionDAO.loadBulkData(itemInfo.getOptionList(), db,
						isDebugMode);
			}
			// Reached only if every item went through; otherwise endTransaction in the finally
			// block rolls back every row written so far.
			db.setTransactionSuccessful();
			result = true;
			// Only one count is logged: with 3 inserts and 2 updates, the message reads Update 2.
			if (updateCount == 0) {
				CommonLogger.log(this.getClass().getSimpleName(), "Insert "
						+ insertCount + " testItemInfo records!");
			} else {
				CommonLogger.log(this.getClass().getSimpleName(), "Update "
						+ updateCount + " testItemInfo records!");
			}
		} catch (SQLException ex) {
			// Returns false after logging. Exceptions other than SQLException are not caught here
			// and leave after the finally block.
			CommonLogger.log(this.getClass().getSimpleName(),
					"Fail to load bulk data! " + "error = " + ex.getMessage());
			ex.printStackTrace();
		} finally {
			// Closing and nulling the statements means the next call compiles fresh ones.
			if (insertStmt != null) {
				insertStmt.close();
				insertStmt = null;
			}
			if (updateStmt != null) {
				updateStmt.close();
				updateStmt = null;
			}
			// Commits if setTransactionSuccessful ran; otherwise rolls back.
			db.endTransaction();
		}
		return result;
	}

	public ArrayList<TestItemInfo> getTestItemInfoList(int exNo,
			int dataRequester) {
		// Returns an empty list, not null, when nothing matches.
		ArrayList<TestItemInfo> testItemList = new ArrayList<TestItemInfo>();
		orderByClause = "item_index";
		whereClause = "ex_no=" + exNo;
		// Wrong-item requester: only items answered incorrectly
		if(dataRequester == DATA_REQUESTER_ERROR_REMEDY) {
			// Rows where either column is NULL are dropped too, since a SQL != comparison with
			// NULL is not true.
			whereClause += " and my_answer != answer";
		}
		cursor = db.query("testitem_infos", null, whereClause,
				null, null, null, orderByClause);
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
		// runs.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			testItem = mapCursorToEntity(cursor);
			// Options are looked up per item by its ex_no and item_index.
			testItem.setOptionList(QoptionDAO
					.getOptionList(testItem.getExNo(), testItem.getItemIndex(),
							db, isDebugMode));
			testItemList.add(testItem);
		}
		cursor.close();
		if (isDebugMode) {
			CommonLogger.log(this.getClass().getSimpleName(),
					"get test item info data " + testItemList.size() + " rows!");
		}
		return testItemList;
	}

	public boolean updateTag(int exNo, int itemIndex, int tagType, int tagNo) {
		contentValues.clear();
		// 81301 selects the major tag, anything else the knowledge tag
		String columnName = (tagType == TAG_TYPE_MAJOR) ? "major_tag"
				: "know_tag";
		boolean isSuccess;
		// The shared ContentValues was cleared above, so only this one column is written.
		contentValues.put(columnName, tagNo);
		whereClause = "ex_no=" + exNo + " and item_index=" + itemIndex;
		// True only when exactly one row changed; an unknown ex_no or item_index changes 0 rows
		// and gives false.
		if (db.update("testitem_infos", contentValues, whereClause, null) == 1) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	public int getRowCount() {
		// count(*) always yields one row, so the else branch only covers an unexpected empty
		// cursor. The result is also kept in rowCount.
		cursor = db.rawQuery("select count(*) from testitem_infos",
				null);
		if (cursor.moveToFirst()) {
			rowCount = cursor.getInt(0);
		} else {
			rowCount = 0;
		}
		cursor.close();
		return rowCount;
	}

	/**
	 * Reads columns by position from a full-row query, so it must match the insert's table order.
	 * Also assigns the shared testItem field. Values bound with bindDouble come back through
	 * getFloat, so they are narrowed to float precision.
	 */
	private TestItemInfo mapCursorToEntity(Cursor cursor) {
		testItem = new TestItemInfo();
		testItem.setExNo(cursor.getInt(0));
		testItem.setItemIndex(cursor.getInt(1));
		testItem.setQType(cursor.getString(2));
		testItem.setQScore(cursor.getFloat(3));
		testItem.setQSubject(cursor.getString(4));
		testItem.setAnsCount(cursor.getInt(5));
		testItem.setTrueCount(cursor.getInt(6));
		testItem.setTrueRate(cursor.getFloat(7));
		testItem.setMyAnswer(cursor.getString(8));
		testItem.setAnswer(cursor.getString(9));
		testItem.setMajorTag(cursor.getInt(10));
		testItem.setKnowTag(cursor.getInt(11));
		testItem.setDifficult(cursor.getFloat(12));
		testItem.setExplain1(cursor.getString(13));
		testItem.setOmrURL(cursor.getString(14));
		testItem.setMyPoint(cursor.getFloat(15));
		return testItem;
	}
}
