/*
 * Opens and caches SQLite databases for the client's local cache, and builds every cache table the
 * first time a database file is made. Callers use the static getDatabase, which reuses an open
 * handle stored per database name or else builds a private helper and asks it for a writable
 * database. That request drives the SQLiteOpenHelper callbacks: onCreate builds the tables through
 * createAllTables, and onOpen then logs the stored version, the table names and the table count
 * through dumpDatabaseSchema. The static versionCode is shared state: getDatabase sets it before
 * opening, and both the helper's version number and the set of tables chosen in createAllTables
 * depend on it.
 */
package com.velnedor.iesClient.dbCache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnedor.device.VersionInfo;
import com.velnedor.iesClient.interfaceDef.CacheDBInterface;
import com.velnedor.iesClient.interfaceDef.IESClientInterface;
import com.velnedor.utils.CommonLogger;

import java.util.HashMap;

/**
 * Every instance is created inside getDatabase. The instance only serves the open callbacks, while
 * callers keep the SQLiteDatabase that getDatabase returns.
 */
public class CacheDBHelper extends SQLiteOpenHelper implements CacheDBInterface, IESClientInterface
{
    /**
     * Open databases keyed by database name and shared by all callers. An entry is replaced when
     * its database is found closed, and entries are never removed, so a closed handle stays in the
     * map until the next getDatabase call for that name.
     */
    private static HashMap<String, SQLiteDatabase> dbHashMap = new HashMap<String, SQLiteDatabase>();
    /**
     * Holds whichever database getDatabase looked up or opened last. It is overwritten on every
     * call, so it only carries the value between the lookup and the return.
     */
    private static SQLiteDatabase database;
    /**
     * Set per helper at construction. It turns on logging of each CREATE statement and of each
     * table name in the schema dump, while the version and table-count lines are logged
     * regardless.
     */
    private boolean isDebugMode= false;
    /**
     * Written at the start of every getDatabase call and read by createAllTables, so it must be
     * set before getWritableDatabase runs. Because it is static, the value from the latest call
     * applies to whichever helper runs its callbacks next.
     */
    private static int versionCode;
    //Queries used to dump the database schema
	private String getDBVersionSQL = "select db_version from version";
    /**
     * Lists user tables only: the LIKE patterns drop SQLite's own tables and names starting with
     * android. A file built only by this helper therefore lists 13 names when created at version
     * 1, or 18 above it.
     */
    private String getTableNameSQL = "select name from sqlite_master where type = 'table' and name not like 'sqlite%' and name not like 'android%';";
    /**
     * Uses the same filter as the name query, but returns a single row holding the number of
     * matching tables.
     */
    private String getTableCountSQL = "select count(*) from sqlite_master where type = 'table' and name not like 'sqlite%' and name not like 'android%';";
	    
	/**
	 * Private so that database files are opened only through getDatabase. The version argument
	 * goes straight to SQLiteOpenHelper, which rejects values below 1.
	 */
	private CacheDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean isDebugMode)
	{
		super(context, name, factory, version);
		this.isDebugMode = isDebugMode;
	}

	/**
	 * Returns an open, writable database for the name, reusing the cached handle while it is still
	 * open. For example, two calls with the same name return the same object; if a caller closes
	 * it, the next call finds isOpen false, builds a new helper and replaces the map entry.
	 * isDebugMode only takes effect when a new helper is built, so a cached database keeps the
	 * flag of the call that opened it.
	 */
	public static SQLiteDatabase getDatabase(Context context, String databaseName, boolean isDebugMode)
	{
		// Refreshed on every call, even when the cached database is reused, because
		// createAllTables reads this static field rather than the helper's version argument.
		versionCode = VersionInfo.getVersionCode(context);
		
		database = dbHashMap.get(databaseName);
        // A null entry means the name was never opened here. A closed entry needs a new handle,
        // because a closed SQLiteDatabase cannot run queries.
        if (database == null || !database.isOpen())
        {
            CacheDBHelper dbHelper = new CacheDBHelper(context, databaseName, null, versionCode, isDebugMode);
            // getWritableDatabase creates the file if needed and runs the callbacks in order:
            // onCreate for a new file, onUpgrade when the stored version is lower than
            // versionCode, then onOpen. A stored version higher than versionCode reaches the
            // default onDowngrade, which throws. onCreate and onUpgrade run inside a transaction
            // that the helper commits when they return normally.
            database = dbHelper.getWritableDatabase();
            // Stored only after the open succeeds, so a failed open leaves any older entry in
            // place.
            dbHashMap.put(databaseName, database);
        }

        return database;
	}

	/**
	 * Runs once, only when the database file does not exist yet. Later opens of an existing file
	 * never reach it, so the table set is fixed at creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		//Try to create all tables
		createAllTables(db);
	}

	/**
	 * Runs on every open, after onCreate or onUpgrade, so the schema is logged each time
	 * getDatabase builds a new helper.
	 */
	@Override
	public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        dumpDatabaseSchema(db);
    }
	
	/**
	 * Empty body: when the stored version is below versionCode, the helper only records the new
	 * version number, and no table is created, altered or filled here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * Creates each table in its own try block, so an SQLException for one table is logged and the
	 * remaining tables are still attempted. Nothing is rethrown, so onCreate returns normally and
	 * the helper commits whichever tables were made. IF NOT EXISTS turns each statement into a
	 * no-op for a table that is already there.
	 */
	private void createAllTables(SQLiteDatabase db)
	{
		//Version Table
		try
		{
			// A single-column table with no key; onOpen reads it back through getDBVersionSQL.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS version (db_version INTEGER "+
                                    ")";
			if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
			
			db.execSQL(createTableSQL);
			
			// versionCode is an int, so concatenating it yields a plain numeric literal:
			// versionCode 3 gives INSERT INTO version VALUES (3);. The row keeps the value in
			// effect when the file was created.
			String insertRecordSQL = "INSERT INTO version VALUES ("+versionCode+");";
			
			// Shares the try block with the CREATE statement, so if creating the table fails the
			// insert is skipped too.
			db.execSQL(insertRecordSQL);
		}
		catch(SQLException ex)
		{
			CommonLogger.log(getClass().getSimpleName(), "Create Version table fail!");
			ex.printStackTrace();
		}
		//create User Table
		try
    	{
			// member_id is the only key, so there is at most one row per member.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS user ("
    									+"member_id INTEGER, "
    									+"real_name TEXT, "
    									+"email TEXT, "
    									+"parent_name TEXT, "
    									+"parent_email TEXT, "
                                        +"PRIMARY KEY (member_id)"
    									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
    		
		    db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create User table fail!");
    		ex.printStackTrace();
		}
		//create History_notify Table
		try
    	{
			// Each timestamp is kept in three columns that share a prefix: a _date text, a
			// _timezone_type integer and a _timezone text. Here that holds for send_dt,
			// created_dt, dead_line_dt and end_dt. notify_id is the only key, so a notification id
			// appears at most once.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS history_notify ("
                                        +"notify_id INTEGER, "
                                        +"notify_type TEXT, "
                                        +"flag TEXT, "
                                        +"send_dt_date TEXT, "
                                        +"send_dt_timezone_type INTEGER, "
                                        +"send_dt_timezone TEXT, "
                                        +"created_dt_date TEXT, "
                                        +"created_dt_timezone_type INTEGER, "
                                        +"created_dt_timezone TEXT, "
                                        +"course_no INTEGER, "
                                        +"course_name TEXT, "
                                        +"content TEXT, "
                                        +"file_name TEXT, "
                                        +"dead_line_dt_date TEXT, "
                                        +"dead_line_dt_timezone_type INTEGER, "
                                        +"dead_line_dt_timezone TEXT, "
                                        +"event_name TEXT, "
                                        +"homework_title TEXT, "
                                        +"end_dt_date TEXT, "
                                        +"end_dt_timezone_type INTEGER, "
                                        +"end_dt_timezone TEXT, "
                                        +"ex_no INTEGER, "
                        	            +"ex_name TEXT, "
                        	            +"ex_has_note TEXT, "
                        	            +"my_has_omr TEXT, "
                        	            +"rid INTEGER, "
                        	            +"rname TEXT, "
                        	            +"sender_name TEXT, "
                                        +"PRIMARY KEY (notify_id)"
                                        +")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
    		
		    db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create History_notify table fail!");
    		ex.printStackTrace();
		}
		//create Future_notify Table
		try
    	{
			// Has the same 28 columns and key as history_notify, in the same order, so the two
			// tables differ only by name.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS future_notify ("
                                        +"notify_id INTEGER, "
                                        +"notify_type TEXT, "
                                        +"flag TEXT, "
                                        +"send_dt_date TEXT, "
                                        +"send_dt_timezone_type INTEGER, "
                                        +"send_dt_timezone TEXT, "
                                        +"created_dt_date TEXT, "
                                        +"created_dt_timezone_type INTEGER, "
                                        +"created_dt_timezone TEXT, "
                                        +"course_no INTEGER, "
                                        +"course_name TEXT, "
                                        +"content TEXT, "
                                        +"file_name TEXT, "
                                        +"dead_line_dt_date TEXT, "
                                        +"dead_line_dt_timezone_type INTEGER, "
                                        +"dead_line_dt_timezone TEXT, "
                                        +"event_name TEXT, "
                                        +"homework_title TEXT, "
                                        +"end_dt_date TEXT, "
                                        +"end_dt_timezone_type INTEGER, "
                                        +"end_dt_timezone TEXT, "
                                        +"ex_no INTEGER, "
                                        +"ex_name TEXT, "
                                        +"ex_has_note TEXT, "
                                        +"my_has_omr TEXT, "
                                        +"rid INTEGER, "
        	                            +"rname TEXT, "
        	                            +"sender_name TEXT, "
        	                            +"PRIMARY KEY (notify_id)"
                                        +")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
    		
    		db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Future_notify table fail!");
    		ex.printStackTrace();
		}
		//create Academic_year table
		try
    	{
			// The composite key allows one row per (year, sorder) pair; is_current is stored as
			// TEXT, not INTEGER.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS academic_years ("
									+"year INTEGER, "
									+"sorder INTEGER, "
									+"is_current TEXT, "
									+"PRIMARY KEY (year,sorder)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Academic_year table fail!");
    		ex.printStackTrace();
		}
		//create Courses table
		try
    	{
			// The key includes year and sorder, so the same course_no may appear once per (year,
			// sorder) pair.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS courses ("
									+"year INTEGER, "
									+"sorder INTEGER, "
									+"course_no INTEGER, "
									+"course_name TEXT, "
									+"student_count INTEGER, "
									+"PRIMARY KEY (year,sorder,course_no)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Courses table fail!");
    		ex.printStackTrace();
		}
		//create Course_resources table
		try
    	{
			// Keyed by (course_no, rid), so one rid may be listed under several courses but only
			// once per course. Timestamps use the same three-column layout as the notify tables.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS course_resources ("
									+"course_no INTEGER, "
									+"rid INTEGER, "
									+"rname TEXT, "
									+"create_dt_date TEXT, "
									+"create_dt_timezone_type INTEGER, "
									+"create_dt_timezone TEXT, "
									+"owner_name TEXT, "
									+"category TEXT, "
                        	        +"desc TEXT, "
                        	        +"view_count INTEGER, "
                        	        +"thumbnail TEXT, "
									+"PRIMARY KEY (course_no,rid)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Course_resources table fail!");
    		ex.printStackTrace();
		}
		//create Notes table
		try
    	{
			// Holds one row per (course_no, ex_no), with create_dt split into the usual date,
			// timezone type and timezone columns.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS notes ("
									+"course_no INTEGER, "
									+"ex_no INTEGER, "
									+"course_name TEXT, "
									+"teacher_name TEXT, "
									+"ex_type TEXT, "
									+"ex_name TEXT, "
									+"create_dt_date TEXT, "
									+"create_dt_timezone_type INTEGER, "
									+"create_dt_timezone TEXT, "
									+"ex_note_name TEXT, "
									+"PRIMARY KEY (course_no,ex_no)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Notes table fail!");
    		ex.printStackTrace();
		}
		//create Scores table
		try
    	{
			// The score, average and rate columns are REAL, so fractional values are kept. The my_
			// columns sit in the same row as the shared figures, giving one row per (course_no,
			// ex_no).
			String createTableSQL = "CREATE TABLE IF NOT EXISTS scores ("
	                                +"course_no INTEGER, "
	                                +"ex_no INTEGER, "
	                                +"course_name TEXT, "
	                                +"ex_name TEXT, "
	                                +"ex_type TEXT, "
	                                +"ques_count INTEGER, "
	                                +"stu_count INTEGER, "
	                                +"total_score REAL, "
	                                +"avg_score REAL, "
	                                +"true_count REAL, "
	                                +"true_rate REAL, "
	                                +"create_dt_date TEXT, "
	                                +"create_dt_timezone_type INTEGER, "
	                                +"create_dt_timezone TEXT, "
	                                +"my_has_complete TEXT, "
	                                +"complete_dt_date TEXT, "
	                                +"complete_dt_timezone_type INTEGER, "
	                                +"complete_dt_timezone TEXT, "
	                                +"my_ans_count INTEGER, "
	                                +"my_true_count INTEGER, "
	                                +"my_true_rate REAL, "
	                                +"my_score REAL, "
	                                +"my_has_cloudas TEXT, "
	                                +"ex_has_note TEXT, "
	                	            +"my_has_omr TEXT, "
	                	            +"ex_note_name TEXT, "
	                	            +"my_omr_name TEXT, "
	                                +"PRIMARY KEY (course_no,ex_no)"
	                                +")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Scores table fail!");
    		ex.printStackTrace();
		}
		//create Exercise_resources table
		try
    	{
			// Pairs ex_no with rid and rname; the pair key stops the same rid from being listed
			// twice for one ex_no.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS exercise_resources ("
									+"ex_no INTEGER, "
									+"rid INTEGER, "
									+"rname TEXT, "
									+"PRIMARY KEY (ex_no,rid)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Exercise_resources table fail!");
    		ex.printStackTrace();
		}
		//create Score_group table
		try
    	{
			// Holds one row per score_group_id within an ex_no, with score as REAL and
			// member_count as INTEGER.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS score_group ("
									+"ex_no INTEGER, "
									+"score_group_id INTEGER, "
									+"score REAL, "
									+"member_count INTEGER, "
									+"PRIMARY KEY (ex_no,score_group_id)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Score_group table fail!");
    		ex.printStackTrace();
		}
		//create TestItem_Infos table
		try
    	{
			// Keyed by (ex_no, item_index), so each item position within an ex_no has one row.
			// qscore, difficult and my_point are REAL.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS testitem_infos ("
									+"ex_no INTEGER, "
									+"item_index INTEGER, "
									+"qtype TEXT, "
									+"qscore REAL, "
									+"qsubject TEXT, "
									+"ans_count INTEGER, "
									+"true_count INTEGER, "
									+"true_rate REAL, "
									+"my_answer TEXT, "
									+"answer TEXT, "
									+"major_tag INTEGER, "
									+"know_tag INTEGER, "
									+"difficult REAL, "
									+"explain1 TEXT, "
									+"omr_url TEXT, "
									+"my_point REAL, "
									+"PRIMARY KEY (ex_no,item_index)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create TestItem_Infos table fail!");
    		ex.printStackTrace();
		}
		//create Qoptions table
		try
    	{
			// A three-part key: each qoption_id is unique within one item of one ex_no. It matches
			// the testitem_infos key plus the option id.
			String createTableSQL = "CREATE TABLE IF NOT EXISTS qoptions ("
									+"ex_no INTEGER, "
									+"item_index INTEGER, "
									+"qoption_id INTEGER, "
									+"desc TEXT, "
									+"is_correct TEXT, "
									+"PRIMARY KEY (ex_no,item_index,qoption_id)"
									+")";
    		if (isDebugMode)
	    	{
	    		CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
	    	}
		    
			db.execSQL(createTableSQL);
    	}
    	catch(SQLException ex)
		{
    		CommonLogger.log(getClass().getSimpleName(), "Create Qoptions table fail!");
    		ex.printStackTrace();
		}

        //Tables only available after version 1
        if (versionCode > 1) {

            //create Outlines
            try {
                // Reached only when versionCode is above 1, so a file gets 13 tables at version 1
                // and 18 above it. The choice is made once, when the file is created, because this
                // method runs only from onCreate. The missing space after "REAL," is harmless,
                // since the comma already separates the columns.
                String createTableSQL = "CREATE TABLE IF NOT EXISTS outlines ("
                        + "id INTEGER, "
                        + "course_no INTEGER, "
                        + "name TEXT, "
                        + "outline_level INTEGER, "
                        + "outline_order INTEGER, "
                        + "avg_complete_percentage REAL, "
                        + "my_complete_percentage REAL," +
                        "parent_outline_id INTEGER, "
                        + "learn_resource_count INTEGER, "
                        + "learn_target_count INTEGER, "
                        +"PRIMARY KEY (id)"
                        +")";
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
                }
                db.execSQL(createTableSQL);
            } catch(SQLException ex) {
                CommonLogger.log(getClass().getSimpleName(), "Create Outlines table fail!");
                ex.printStackTrace();
            }

            //create Learn Resource table
            try {
                // outline_id and cms_info_rid hold plain integers. No foreign key is declared, so
                // SQLite does not check them against outlines or cms_info.
                String createTableSQL = "CREATE TABLE IF NOT EXISTS learn_resource ("
                        + "id INTEGER, "
                        + "name TEXT, "
                        + "desc TEXT, "
                        + "keyword TEXT, "
                        + "publisher TEXT, "
                        + "display_type TEXT, "
                        + "complete_count INTEGER, "
                        + "my_is_complete TEXT, "
                        + "my_complete_dt_date TEXT, "
                        + "my_complete_dt_timezone_type INTEGER, "
                        + "my_complete_dt_timezone TEXT, "
                        + "outline_id INTEGER, "
                        + "cms_info_rid INTEGER, "
                        +"PRIMARY KEY (id)"
                        +")";
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
                }
                db.execSQL(createTableSQL);
            } catch(SQLException ex) {
                CommonLogger.log(getClass().getSimpleName(), "Create Learn resource table fail!");
                ex.printStackTrace();
            }

            //create Learn Target Table
            try {
                // As in learn_resource, id is the only key and outline_id is an unchecked integer;
                // ex_no is also stored here with no constraint.
                String createTableSQL = "CREATE TABLE IF NOT EXISTS learn_target ("
                        + "id INTEGER, "
                        + "type TEXT, "
                        + "name TEXT, "
                        + "desc TEXT, "
                        + "complete_count INTEGER, "
                        + "my_is_complete TEXT, "
                        + "my_complete_dt_date TEXT, "
                        + "my_complete_dt_timezone_type INTEGER, "
                        + "my_complete_dt_timezone TEXT, "
                        + "file_download_name TEXT, "
                        + "file_download_url TEXT, "
                        + "file_upload_name TEXT, "
                        + "file_upload_url TEXT, "
                        + "file_upload_time_date TEXT, "
                        + "file_upload_time_timezone_type INTEGER, "
                        + "file_upload_time_timezone TEXT, "
                        + "comment_reply TEXT, "
                        + "outline_id INTEGER, "
                        + "ex_no INTEGER, "
                        +"PRIMARY KEY (id)"
                        +")";
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
                }
                db.execSQL(createTableSQL);
            } catch(SQLException ex) {
                CommonLogger.log(getClass().getSimpleName(), "Create Learn target table fail!");
                ex.printStackTrace();
            }

            //create CMS INFO Table
            try {
                // Keyed by rid alone, unlike course_resources, which keys rid together with
                // course_no.
                String createTableSQL = "CREATE TABLE IF NOT EXISTS cms_info ("
                        + "rid INTEGER, "
                        + "rname TEXT, "
                        + "type TEXT, "
                        + "video_url TEXT, "
                        + "video_vga_url TEXT, "
                        + "thumbnail TEXT, "
                        + "class_type TEXT, "
                        + "youtube_id TEXT, "
                        + "player_type TEXT, "
                        + "file_download_url TEXT, "
                        + "web_url TEXT, "
                        + "update_dt_date TEXT, "
                        + "update_dt_timezone_type INTEGER, "
                        + "update_dt_timezone TEXT, "
                        +"PRIMARY KEY (rid)"
                        +")";
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
                }
                db.execSQL(createTableSQL);
            } catch(SQLException ex) {
                CommonLogger.log(getClass().getSimpleName(), "Create CMS Info table fail!");
                ex.printStackTrace();
            }

            //create Exercises Table
            try {
                // ex_no is the only key here, whereas scores and notes key ex_no together with
                // course_no.
                String createTableSQL = "CREATE TABLE IF NOT EXISTS exercises ("
                        + "ex_no INTEGER, "
                        + "ex_name TEXT, "
                        + "ex_type TEXT, "
                        + "desc TEXT, "
                        + "total_score REAL, "
                        + "true_rate REAL, "
                        + "my_is_complete TEXT, "
                        + "my_complete_dt_date TEXT, "
                        + "my_complete_dt_timezone_type INTEGER, "
                        + "my_complete_dt_timezone TEXT, "
                        + "my_star_rank INTEGER, "
                        + "my_result TEXT, "
                        + "PRIMARY KEY (ex_no)"
                        +")";
                if (isDebugMode) {
                    CommonLogger.log(getClass().getSimpleName(), "createTableSQL = " + createTableSQL);
                }
                db.execSQL(createTableSQL);
            } catch(SQLException ex) {
                CommonLogger.log(getClass().getSimpleName(), "Create Exercises table fail!");
                ex.printStackTrace();
            }
        }
	}

	/**
	 * Runs three queries in turn, each with the same loop: copy every column of the current row
	 * into a new String array, log the first column, then advance. The version and count lines are
	 * always logged, and table names only in debug mode. Each cursor is closed before the variable
	 * is reused for the next query.
	 */
	private void dumpDatabaseSchema(SQLiteDatabase db)
    {
        String[] values;
        // Returns one row for each row in the version table, so a file holding several version
        // rows logs several lines.
        Cursor c = db.rawQuery(getDBVersionSQL, null);
        
        int colCount = c.getColumnCount();
        // On an empty result, moveToFirst returns false and isAfterLast is already true, so the
        // loop body never runs.
        c.moveToFirst();
        while (!c.isAfterLast()) 
    	{
    		// A fresh array per row, sized from the column count read once per query; every query
    		// here selects one column, so only values[0] is filled.
    		values = new String[colCount];
    		for(int i=0; i<colCount; i++)
    		{
    			// getString returns the text form of an INTEGER value, so 3 becomes "3" and the
    			// same loop serves both numbers and names.
    			values[i] = c.getString(i);
    		}
    		
    		CommonLogger.log(getClass().getSimpleName(), "Databse version = " + values[0]);
    		c.moveToNext();
    	}
        
        c.close();
        // Yields one row per matching table name, in whatever order sqlite_master returns them.
        c = db.rawQuery(getTableNameSQL, null);
        colCount = c.getColumnCount();
        c.moveToFirst();
        while (!c.isAfterLast()) 
    	{
    		values = new String[colCount];
    		for(int i=0; i<colCount; i++)
    		{
    			values[i] = c.getString(i);
    		}
    		
    		// Only the table-name lines are gated on the debug flag; the version and count lines
    		// above and below are not.
    		if(isDebugMode)
    		{
    			CommonLogger.log(getClass().getSimpleName(), "Table name = " + values[0]);
    		}
    		c.moveToNext();
    	}
        
        c.close();
        // A count(*) query always returns exactly one row, so this loop logs a single line, for
        // example "Table count = 13" for a version-1 file built only by this helper.
        c = db.rawQuery(getTableCountSQL, null);
        colCount = c.getColumnCount();
        c.moveToFirst();
        while (!c.isAfterLast()) 
    	{
    		values = new String[colCount];
    		for(int i=0; i<colCount; i++)
    		{
    			values[i] = c.getString(i);
    		}
    		
    		CommonLogger.log(getClass().getSimpleName(), "Table count = " + values[0]);
    		c.moveToNext();
    	}
    	
    	// Closed last; each of the three cursors is closed before the method returns normally.
    	c.close();
    }
}
