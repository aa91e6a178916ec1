/*
 * Defines the client's local cache database as constants: table names, shared column names and
 * name fragments, and one CREATE TABLE IF NOT EXISTS statement per table. Each statement is a
 * compile-time constant built by string concatenation. Because every statement uses IF NOT EXISTS,
 * running them against an existing database leaves existing tables and their rows as they are. A
 * changed column list here therefore only takes effect when a table is created fresh. Related
 * tables share key columns such as course_no, ex_no and rid instead of declaring foreign keys, and
 * the integer codes at the end report the outcome of table creation, insert, update and delete.
 */
package com.velnedor.iesClient.interfaceDef;

import com.velnedor.iesInterface.interfaceDef.IESAPIKeyInterface;

public interface CacheDBInterface extends IESAPIKeyInterface {
	/**
	 * Shared column names and name fragments. They must be declared before the statements that
	 * concatenate them, because a Java field initializer cannot refer by simple name to a field
	 * declared later in the same type.
	 */
	String COMMON_ITEM_INDEX_COLUMN = "item_index";
	String COMMON_MEMBER_ID_COLUMN = "member_id";
	String COMMON_EXTYPE_COLUMN = "ex_type";
	/**
	 * Marks a link to a parent row: "parent_" + "outline_id" yields the parent_outline_id column
	 * of the outlines table.
	 */
	String COMMON_PARENT_PREFIX = "parent_";
	/**
	 * "cms_info_" + "rid" yields learn_resource.cms_info_rid, which holds a rid value like the key
	 * of the cms_info table.
	 */
	String COMMON_CMS_INFO_PREFIX = "cms_info_";
	/**
	 * A date-time value is stored in three columns formed from one base name plus these suffixes.
	 * For example, base create_dt gives create_dt_date (TEXT), create_dt_timezone_type (INTEGER)
	 * and create_dt_timezone (TEXT). The CREATE statements spell these names out literally, so
	 * changing a suffix here does not change the tables.
	 */
	String COMMON_DATE_SUFF = "_date";
	String COMMON_TIMEZONE_TYPE_SUFF = "_timezone_type";
	String COMMON_TIMEZONE_SUFF = "_timezone";
	
	String DATABASE_NAME_EXTENSION = ".db";
	/**
	 * The version table has a single INTEGER column and no primary key, so the schema itself does
	 * not limit it to one row.
	 */
	String DB_VERSION_TABLE = "version";
	String DB_VERSION_COLUMN = "db_version";
	/**
	 * Semesters are keyed by the pair (year, sorder), so one year can hold several orders; courses
	 * repeats the same pair in its key.
	 */
	String ACADEMIC_YEARS_TABLE = "academic_years";	
	String SEMESTER_COLUMN_YEAR = "year";

	// 版本號記錄在 version 表,欄位有 db_version
	String CREATE_DB_VERSION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + DB_VERSION_TABLE + " (" + 
			DB_VERSION_COLUMN + " INTEGER )";  			
	
	// academic_years 年度
	String CREATE_SEMESTER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ACADEMIC_YEARS_TABLE + " (" + 
			SEMESTER_COLUMN_YEAR + " INTEGER, " +
			"sorder INTEGER, " + 
			"is_current TEXT, " + 
			"PRIMARY KEY (" + SEMESTER_COLUMN_YEAR + "," + "sorder" + "))";
	// user 使用者
	String USER_TABLE = "user";	
	/**
	 * Keyed by member_id alone, so inserting a second row for the same member violates the primary
	 * key.
	 */
	String CREATE_USER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + USER_TABLE + " (" + 
			"member_id INTEGER, " +
			"real_name TEXT, " + 
			"email TEXT, " + 
			"parent_name TEXT, "+ 
			"parent_email TEXT, "+ 
			"PRIMARY KEY (member_id))";
	
	String COURSES_TABLE = "courses";
	/**
	 * course_no is unique only together with year and sorder, so the same course number can appear
	 * once in each semester.
	 */
	String CREATE_COURSE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + COURSES_TABLE + " (" +  
			SEMESTER_COLUMN_YEAR + " INTEGER, " +
			"sorder INTEGER, " +
			"course_no INTEGER, " +
			"course_name TEXT, " + 
			"student_count INTEGER, " + 
			"PRIMARY KEY (" + SEMESTER_COLUMN_YEAR + "," + "sorder" + ",course_no" + "))";
	
	// CourseResource 教材
	String COURSE_RESOURCES_TABLE = "course_resources";	
	/**
	 * Keyed by (course_no, rid), so one rid can be listed under several courses while cms_info
	 * keeps a single row per rid.
	 */
	String CREATE_COURSE_RESOURCE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + COURSE_RESOURCES_TABLE + " (" + 
			"course_no INTEGER, " +
			"rid INTEGER, " + 
			"rname TEXT, " +                
			"create_dt_date TEXT, " + 
			"create_dt_timezone_type INTEGER, " + 
			"create_dt_timezone TEXT, "+                  		
			"owner_name TEXT, " + 
			"category TEXT, " +  
			"desc TEXT, "+ 
			"view_count INTEGER, " +  
			"thumbnail TEXT, " + 
			"PRIMARY KEY (course_no,rid))";	
	
	// cms_info 課件資訊
	String CMS_INFO_TABLE = "cms_info";
	String CREATE_CMS_INFO_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + CMS_INFO_TABLE + " (" + 
			"rid INTEGER, " +
			"rname TEXT, " + 
			"type TEXT, " +
			"video_url TEXT, " +
			"video_vga_url TEXT, " +
			"thumbnail TEXT, " +
			"class_type TEXT, " +
			"youtube_id TEXT, " +
			"player_type TEXT, " +
			"file_download_url TEXT, " +
			"web_url TEXT, " +
			"update_dt_date TEXT, " +
			"update_dt_timezone_type INTEGER, " +
			"update_dt_timezone TEXT, " +
			"PRIMARY KEY (rid))";
	
	// outline 單元
	String OUTLINE_TABLE = "outlines";	
	/**
	 * parent_outline_id is built from COMMON_PARENT_PREFIX and holds an outline id within this
	 * same table; the key is id alone, not id plus course_no.
	 */
	String CREATE_OUTLINES_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + OUTLINE_TABLE + " (" + 
			"id INTEGER, " +
			"course_no INTEGER, " + 
			"name TEXT, " +
			"outline_level INTEGER, " + 
			"outline_order INTEGER, " + 
			"avg_complete_percentage REAL, "+           		
			"my_complete_percentage REAL," + 
			COMMON_PARENT_PREFIX + "outline_id INTEGER, " +      
			"learn_resource_count INTEGER, " + 
			"learn_target_count INTEGER, " +        
			"PRIMARY KEY (id))";	
	
	// learn_resource 教材
	String LEARN_RESOURCE_TABLE = "learn_resource";	
	/**
	 * Each row carries outline_id and cms_info_rid to match rows in outlines and cms_info.
	 * Completion time uses the three-column date layout with base my_complete_dt.
	 */
	String CREATE_LEARN_RESOURCE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + LEARN_RESOURCE_TABLE + " (" + 
			"id INTEGER, " +
			"name TEXT, " + 
			"desc TEXT, " +
			"keyword TEXT, " + 
			"publisher TEXT, " + 
			"display_type TEXT, "+           		
			"complete_count INTEGER, " + 
			"my_is_complete TEXT, " +      
			"my_complete_dt_date TEXT, " + 
			"my_complete_dt_timezone_type INTEGER, " +     
			"my_complete_dt_timezone TEXT, " +    
			"outline_id INTEGER, "+    
			"cms_info_rid INTEGER, "+ 
			"PRIMARY KEY (id))";	
	
	// LearnTarget 學習目標
	String LEARN_TARGET_TABLE = "learn_target";	
	/**
	 * Holds two date triples, my_complete_dt and file_upload_time, each split into date, timezone
	 * type and timezone columns. ex_no matches a row of exercises.
	 */
	String CREATE_LEARN_TARGET_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + LEARN_TARGET_TABLE + " (" + 
			"id INTEGER, " +
			"type TEXT, " + 
			"name TEXT, " +
			"desc TEXT, " + 
			"complete_count INTEGER, " + 
			"my_is_complete TEXT, "+           		
			"my_complete_dt_date TEXT, " + 
			"my_complete_dt_timezone_type INTEGER, " +      
			"my_complete_dt_timezone TEXT, " +
			"file_download_name TEXT, "+
			"file_download_url TEXT, "+    
			"file_upload_name TEXT, "+
			"file_upload_url TEXT, "+   
			"file_upload_time_date TEXT, "+
			"file_upload_time_timezone_type INTEGER, "+	
			"file_upload_time_timezone TEXT, "+			
			"comment_reply TEXT, "+ 
			"outline_id INTEGER, "+    
			"ex_no INTEGER, "+    
			"PRIMARY KEY (id))";	
	
	// exercise 作業
	String EXERCISES_TABLE = "exercises";	
	/**
	 * The ex_type column name comes from COMMON_EXTYPE_COLUMN, shared with notes. The key is ex_no
	 * alone, so an exercise number maps to one row whatever course it belongs to.
	 */
	String CREATE_EXERCISES_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + EXERCISES_TABLE + " (" + 
			"ex_no INTEGER, " +
			"ex_name TEXT, " + 
			COMMON_EXTYPE_COLUMN + " TEXT, "+           		
			"desc TEXT, " + 
			"total_score REAL, " + 
			"true_rate REAL, "+           		
			"my_is_complete TEXT, " + 
			"my_complete_dt_date TEXT, " +      
			"my_complete_dt_timezone_type INTEGER, " + 
			"my_complete_dt_timezone TEXT, " +    
			"my_star_rank INTEGER, "+    
			"my_result TEXT, "+ 
			"PRIMARY KEY (ex_no))";	
	
	// ExerciseResource 作業課件
	String EXERCISE_RESOURCES_TABLE = "exercise_resources";	
	/**
	 * Pairs exercises with resources; the (ex_no, rid) key allows many resources per exercise but
	 * each pair only once.
	 */
	String CREATE_EXERCISE_RESOURCES_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + EXERCISE_RESOURCES_TABLE + " (" + 
			"ex_no INTEGER, " +
			"rid INTEGER, " + 
			"rname TEXT, " +                
			"PRIMARY KEY (ex_no,rid))";	
	
	// Note 手寫筆記
	String NOTES_TABLE = "notes";
	/**
	 * Keyed by (course_no, ex_no), the same pair scores uses, which allows at most one note row
	 * per exercise within a course.
	 */
	String CREATE_NOTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + NOTES_TABLE + " (" + 
			"course_no INTEGER, " +
			"ex_no INTEGER, " + 
			"course_name TEXT, " + 
            "teacher_name TEXT, "+           		 
            COMMON_EXTYPE_COLUMN + " TEXT, " + 
			"ex_name TEXT, " + 
			"create_dt_date TEXT, "+           		
			"create_dt_timezone_type INTEGER, " + 
			"create_dt_timezone TEXT, " +      
			"ex_note_name TEXT, " +    
            "PRIMARY KEY (course_no,ex_no))";	               

	// HistoryNotify 歷史通知			
	String HISTORY_NOTIFY_TABLE = "history_notify";	
	/**
	 * history_notify and future_notify have the same columns in the same order and differ only in
	 * table name, so a column change to one should be made to both.
	 */
	String CREATE_HISTORY_NOTIFY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + HISTORY_NOTIFY_TABLE + " (" + 
			"notify_id INTEGER, " +
			"notify_type TEXT, " + 
			"flag TEXT, "+           		
			"send_dt_date TEXT, " + 
			"send_dt_timezone_type INTEGER, " +      
			"send_dt_timezone TEXT, " +    
			"created_dt_date TEXT, "+
			"created_dt_timezone_type INTEGER, "+	
			"created_dt_timezone TEXT, "+	
			"course_no INTEGER, "+		
			"course_name TEXT, "+	
			"content TEXT, "+	
			"file_name TEXT, "+	
			"dead_line_dt_date TEXT, "+	
			"dead_line_dt_timezone_type INTEGER, "+	
			"dead_line_dt_timezone TEXT, "+	
			"event_name TEXT, "+	
			"homework_title TEXT, "+	
			"end_dt_date TEXT, "+	
			"end_dt_timezone_type INTEGER, "+	
			"end_dt_timezone TEXT, "+	
			"ex_no INTEGER, "+	
			"ex_name TEXT, "+	
			"ex_has_note TEXT, "+	
			"my_has_omr TEXT, "+	
			"rid INTEGER, "+	
			"rname TEXT, "+	
			"sender_name TEXT, "+	
			"PRIMARY KEY (notify_id))";	
	
	// FutureNotify 未來通知		
	String FUTURE_NOTIFY_TABLE = "future_notify";		
	/**
	 * Same column list and key as history_notify, with notify_id unique within this table only.
	 */
	String CREATE_FUTURE_NOTIFY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + FUTURE_NOTIFY_TABLE + " (" + 
			"notify_id INTEGER, " +
			"notify_type TEXT, " + 
			"flag TEXT, "+           		
			"send_dt_date TEXT, " + 
			"send_dt_timezone_type INTEGER, " +      
			"send_dt_timezone TEXT, " +    
			"created_dt_date TEXT, "+
			"created_dt_timezone_type INTEGER, "+				
			"created_dt_timezone TEXT, "+		
			"course_no INTEGER, "+			
			"course_name TEXT, "+	
			"content TEXT, "+	
			"file_name TEXT, "+	
			"dead_line_dt_date TEXT, "+	
			"dead_line_dt_timezone_type INTEGER, "+		
			"dead_line_dt_timezone TEXT, "+		
			"event_name TEXT, "+	
			"homework_title TEXT, "+	
			"end_dt_date TEXT, "+	
			"end_dt_timezone_type INTEGER, "+
			"end_dt_timezone TEXT, "+	
			"ex_no INTEGER, "+	
			"ex_name TEXT, "+	
			"ex_has_note TEXT, "+	
			"my_has_omr TEXT, "+	
			"rid INTEGER, "+	
			"rname TEXT, "+	
			"sender_name TEXT, "+	
			"PRIMARY KEY (notify_id))";			
	
	// Score 成績
	String SCORES_TABLE = "scores";			
	/**
	 * Shares the (course_no, ex_no) key with notes. Its ex_type column is written as a literal
	 * that equals COMMON_EXTYPE_COLUMN's value. It stores two date triples, create_dt and
	 * complete_dt.
	 */
	String CREATE_SCORE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + SCORES_TABLE + " (" + 
			"course_no INTEGER, " +         		
			"ex_no INTEGER, " +		
            "course_name TEXT, "+           		    
			"ex_name TEXT, "+           		    
            "ex_type TEXT, "+           		    
 			"ques_count INTEGER, " + 
			"stu_count INTEGER, " + 
 			"total_score REAL, " + 
			"avg_score REAL, "+           		
 			"true_count REAL, " + 
			"true_rate REAL, " + 
            "create_dt_date TEXT, "+           		
			"create_dt_timezone_type INTEGER, " + 
			"create_dt_timezone TEXT, " +   
            "my_has_complete TEXT, "+           		
            "complete_dt_date TEXT, "+           		
			"complete_dt_timezone_type INTEGER, " + 
			"complete_dt_timezone TEXT, " +  
 			"my_ans_count INTEGER, " + 
 			"my_true_count INTEGER, " +            
 			"my_true_rate REAL, " + 
 			"my_score REAL, " + 
 			"my_has_cloudas TEXT, " + 
			"ex_has_note TEXT, "+      
			"my_has_omr TEXT, "+ 
			"ex_note_name TEXT, "+ 
			"my_omr_name TEXT, "+ 
			"PRIMARY KEY (course_no,ex_no))";		

	// SCOREGROUP 成績分組
	String SCORE_GROUP_TABLE = "score_group";			
	/**
	 * Declared just above its first use in the score_group statement. Its key (ex_no,
	 * score_group_id) gives one row per group per exercise.
	 */
	String TESTITEM_COLUMN_SCOREGROUPID = "score_group_id";
	String CREATE_SCORE_GROUP_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + SCORE_GROUP_TABLE + " (" + 
			"ex_no INTEGER, " +
			TESTITEM_COLUMN_SCOREGROUPID + " INTEGER, " +
			"score REAL, " + 
 			"member_count INTEGER, " + 
			"PRIMARY KEY (ex_no," + TESTITEM_COLUMN_SCOREGROUPID + "))";		

	// testitem_infos 試題分析	
	String TESTITEM_INFOS_TABLE = "testitem_infos";	
	String TESTITEM_COLUMN_REPORTID = "report_id";
	String TESTITEM_COLUMN_REPORTPATH = "report_path";
	String TESTITEM_COLUMN_FILEID = "file_id";
	String TESTITEM_COLUMN_FILEPATH = "file_path";
	String TESTITEM_COLUMN_QITEMNO = "qitem_no";
	String TESTITEM_COLUMN_QOPTIONID = "qoption_id";
	/**
	 * A question is identified by (ex_no, item_index). qoptions repeats that pair and adds
	 * qoption_id, so each option row matches exactly one question row.
	 */
	String CREATE_TESTITEMINFO_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TESTITEM_INFOS_TABLE + " (" + 
			"ex_no INTEGER, " +
			COMMON_ITEM_INDEX_COLUMN + " INTEGER, " + 
			"qtype TEXT, "+           		
			"qscore REAL, " +            		
			"qsubject TEXT, " + 
			"ans_count INTEGER, " + 
 			"true_count INTEGER, " +            
 			"true_rate REAL, " + 
 			"my_answer TEXT, " + 
 			"answer TEXT, " + 
			"major_tag INTEGER, "+
			"know_tag INTEGER, "+
			"difficult REAL, "+
			"explain1 TEXT, "+
			"omr_url TEXT, "+
			"my_point REAL, "+
			"PRIMARY KEY (ex_no," + COMMON_ITEM_INDEX_COLUMN + "))";	
		
	// qoptions 選項	
	String QOPTIONS_TABLE = "qoptions";	
	/**
	 * The three-part key means options of one question must differ in qoption_id, while the same
	 * qoption_id can recur under other questions.
	 */
	String CREATE_QOPTION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + QOPTIONS_TABLE + " (" + 
			"ex_no INTEGER, " +
			COMMON_ITEM_INDEX_COLUMN + " INTEGER, " + 
			TESTITEM_COLUMN_QOPTIONID + " INTEGER, "+			
			"desc TEXT, " + 
			"is_correct TEXT, " + 
			"PRIMARY KEY (ex_no," + COMMON_ITEM_INDEX_COLUMN + "," + TESTITEM_COLUMN_QOPTIONID + "))";	

	/**
	 * Result codes come in success/fail pairs with consecutive values, success odd and fail even.
	 * They are numbered apart from the 825xx codes IESClientInterface defines for creating the
	 * cache database and DAO.
	 */
	int CREATE_ALL_TABLE_SUCCESS = 82701;		
	int CREATE_ALL_TABLE_FAIL = 82702;		
	int INSERT_DATA_SUCCESS = 82703;		
	int INSERT_DATA_FAIL = 82704;		
	int UPDATE_DATA_SUCCESS = 82705;		
	int UPDATE_DATA_FAIL = 82706;	
	int DELETE_DATA_SUCCESS = 82707;		
	int DELETE_DATA_FAIL = 82708;	
}
