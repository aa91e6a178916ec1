/*
 * Holds string constants, grouped by area, that each name one key in data exchanged with the IES
 * API. The areas are user, parent, semester, exercise scores, test items, flip-class progress,
 * notes, course, notify, common dates, attachments, device and class resources. Every field of an
 * interface is implicitly public, static and final, and each value here is a string literal, so
 * each is a compile-time constant that the Java compiler copies into every class reading it. After
 * changing a value, recompile all those classes, or they keep the old text.
 */
package com.velnedor.iesInterface.interfaceDef;

public interface IESAPIKeyInterface {
    String USER_API_LOGIN_ID_KEY = "login_id";
    String USER_API_EMAIL_KEY = "email";
    String USER_API_REAL_NAME_KEY = "real_name";

    String PARENT_API_NAME_KEY = "parent_name";
    String PARENT_API_EMAIL_KEY = "parent_email";

    String SCORE_FILE_API_MEMBER_ID_KEY = "member_id";



    /*API keys*/
    // Semester (學期資訊)
    String SEMESTER_API_ACADEMIC_YEAR_KEY = "academic_year";
    String SEMESTER_API_SORDER_KEY = "sorder";
    String SEMESTER_API_IS_CURRENT_KEY = "is_current";

    // Exercise scores (成績資料)
    String SCORES_API_COMPLETE_DT_KEY = "complete_dt";
    String SCORES_API_MOVIE_LIST_KEY = "movie_list";
    String SCORES_API_TOTAL_SCORE_KEY = "total_score";
    String SCORES_API_QUES_COUNT_KEY = "ques_count";
    String SCORES_API_MY_SCORE_KEY = "my_score";
    String SCORES_API_AVG_SCORE_KEY = "avg_score";
    String SCORES_API_SCORE_GROUP_KEY = "score_group";
    /**
     * These two values carry no "score_group" prefix of their own: "score" and "member_count" are
     * the whole key text.
     */
    String SCORES_API_SCORE_GROUP_SCORE_KEY = "score";
    String SCORES_API_SCORE_GROUP_COUNT_KEY = "member_count";
    String SCORES_API_MY_TRUE_COUNT_KEY = "my_true_count";
    String SCORES_API_MY_TRUE_RATE_KEY = "my_true_rate";
    String SCORES_API_STU_COUNT_KEY = "stu_count";
    String SCORES_API_MY_ANS_COUNT_KEY = "my_ans_count";

    // 測驗卷 (選擇題答案)
    String TESTITEM_API_QTYPE_KEY = "qtype";
    String TESTITEM_API_QSCORE_KEY = "qscore";
    String TESTITEM_API_QSUBJECT_KEY = "qsubject";
    String TESTITEM_API_QSUBJECT_DISPLAY_KEY = "qsubject_display";
    String TESTITEM_API_QITEMNO_KEY = "qitemno";
    String TESTITEM_API_QOPTION_KEY = "qoption";
    String TESTITEM_API_QOPTION_IS_CORRECT_KEY = "is_correct";
    /**
     * "desc" is also the value of COMMON_API_DESC_KEY and CRESOURCES_API_DESC_KEY, so the three
     * constants are equal by value and interchangeable wherever only the string matters.
     */
    String TESTITEM_API_QOPTION_DESC_KEY = "desc";
    String TESTITEM_API_EXPLAIN1_KEY = "explain1";
    String TESTITEM_API_ANSWER_KEY = "answer";
    String TESTITEM_API_MY_ANSWER_KEY = "my_answer";
    String TESTITEM_API_OMR_URL_KEY = "omr_url";
    String TESTITEM_API_ANS_COUNT_KEY = "ans_count";
    String TESTITEM_API_ITEM_INDEX_KEY = "item_index";
    String TESTITEM_API_DIFFICULT_KEY = "difficult";
    String TESTITEM_API_MY_POINT_KEY = "my_point";
    String TESTITEM_API_MAJOR_TAG_KEY = "major_tag";
    String TESTITEM_API_KNOW_TAG_KEY = "know_tag";

    // 進（補）度資料
    String FLIPCLASS_API_KEYWORD_KEY = "keyword";
    String FLIPCLASS_API_MY_COMPLETE_PERCENTAGE_KEY = "my_complete_percentage";
    String FLIPCLASS_API_MY_IS_COMPLETE_KEY = "my_is_complete";
    String FLIPCLASS_API_MY_COMPLETE_DT_KEY = "my_complete_dt";
    String FLIPCLASS_API_CMS_CLASS_TYPE_KEY = "class_type";
    /**
     * These three values begin with the text held in COMMON_OUTLINE_PREFIX, "outline_", so a
     * prefix test on that constant matches them.
     */
    String FLIPCLASS_API_OUTLINE_ID_KEY = "outline_id";
    String FLIPCLASS_API_OUTLINE_LEVEL_KEY = "outline_level";
    String FLIPCLASS_API_OUTLINE_ORDER_KEY = "outline_order";
    String FLIPCLASS_API_OUTLINE_RES_LIST_KEY = "learn_resource_list";
    String FLIPCLASS_API_OUTLINE_RES_COUNT_KEY = "learn_resource_count";
    String FLIPCLASS_API_OUTLINE_TARGET_LIST_KEY = "learn_target_list";
    String FLIPCLASS_API_OUTLINE_TARGET_COUNT_KEY = "learn_target_count";
    String FLIPCLASS_API_RESOURCE_ID_KEY = "resource_id";
    String FLIPCLASS_API_CMS_WEB_URL_KEY = "web_url";
    String FLIPCLASS_API_CMS_VIDEO_URL_KEY = "video_url";
    String FLIPCLASS_API_CMS_PLAYER_TYPE_KEY = "player_type";
    String FLIPCLASS_API_CMS_VIDEO_VGA_URL_KEY = "video_vga_url";
    String FLIPCLASS_API_CMS_YOUTUBE_ID_KEY = "youtube_id";
    String FLIPCLASS_API_CMS_INFO_KEY = "info";
    String FLIPCLASS_API_CMS_UPDATE_DT_KEY = "update_dt";
    String FLIPCLASS_API_TARGET_ID_KEY = "target_id";
    String FLIPCLASS_API_AVG_COMPLETE_PERCENTAGE_KEY = "avg_complete_percentage";
    String FLIPCLASS_API_RESOURCE_READFLAG_KEY = "read_flag";
    String FLIPCLASS_API_EX_MY_STAR_RANK_KEY = "my_star_rank";
    String FLIPCLASS_API_EX_MY_RESULT_KEY = "my_result";
    String FLIPCLASS_API_EX_SUMMARY_KEY = "exam_summary";
    String FLIPCLASS_API_COMPLETE_COUNT_KEY = "complete_count";
    String FLIPCLASS_API_COMMENT_REPLY_KEY = "comment_reply";
    String FLIPCLASS_API_UPLOAD_FILE_KEY = "upload_file";
    String FLIPCLASS_API_PUBLISHER_KEY = "publisher";
    /**
     * The same text, "content", is the value of NOTIFY_API_CONTENT_KEY.
     */
    String FLIPCLASS_API_CONTENT_KEY = "content";
    String FLIPCLASS_API_DISPLAY_TYPE_KEY = "display_type";
    String FLIPCLASS_API_SUBJECT_ID_KEY = "subject_id";
    String FLIPCLASS_API_SUB_OUTLINE_KEY = "sub_outline";
    String FLIPCLASS_API_SUB_OUTLINE_SUMMARY_KEY = "sub_outline_summary";




    // Notes (講義筆記)
    String COMMON_API_EX_NO_KEY = "ex_no";
    String COMMON_API_EX_NAME_KEY = "ex_name";
    String NOTES_API_TEACHER_NAME_KEY = "teacher_name";
    // 單元共用
    String COMMON_API_RID_KEY = "rid";
    String COMMON_API_RNAME_KEY = "rname";
    String COMMON_API_EX_HAS_NOTE_KEY = "ex_has_note";
    String COMMON_API_EX_NOTE_NAME_KEY = "ex_note_name";
    String COMMON_API_MY_HAS_COMPLETE_KEY = "my_has_complete";
    String COMMON_API_MY_HAS_OMR_KEY = "my_has_omr";
    String COMMON_API_MY_HAS_CLOUDAS_KEY = "my_has_cloudas";
    String COMMON_API_MY_OMR_NAME_KEY = "my_omr_name";

    // course (課程資料)
    String COMMON_API_COURSE_NO_KEY = "course_no";
    /**
     * "course_no" and "course_name" are also the values of NOTIFY_API_COURSE_NO_KEY and
     * NOTIFY_API_COURSE_NAME_KEY, so the course and notify constants are equal by value.
     */
    String COMMON_API_COURSE_NAME_KEY = "course_name";
    String COMMON_API_STUDENT_COUNT_KEY = "student_count";
    String COMMON_API_CREATE_DT_KEY = "create_dt";
    /**
     * "id" and "name" are also the values of SSO_API_ID_KEY and SSO_API_NAME_KEY in IESInterface.
     */
    String COMMON_API_ID_KEY = "id";
    String COMMON_API_NAME_KEY = "name";
    String COMMON_API_DESC_KEY = "desc";
    String COMMON_API_TYPE_KEY = "type";
    String COMMON_API_SORT_TYPE_KEY = "sort_type";
    /**
     * "outline_" is eight characters long, the same as the start of the values "outline_id",
     * "outline_level" and "outline_order".
     */
    String COMMON_OUTLINE_PREFIX = "outline_";
    String COMMON_API_EXNO_KEY = "exno";
    String COMMON_API_EXTYPE_KEY = "extype";
    String COMMON_API_EXNAME_KEY = "exname";
    String COMMON_API_TRUE_RATE_KEY = "true_rate";
    String COMMON_API_TRUE_COUNT_KEY = "true_count";
    // 共用課件
    // 1.影片
    String COMMON_API_END_TIME_KEY = "end_time";

    // notify (通知)
    String NOTIFY_API_NOTIFY_ID_KEY = "notify_id";
    String NOTIFY_API_NOTIFY_TYPE_KEY = "notify_type";
    String NOTIFY_API_EVENT_NAME_KEY = "event_name";
    String NOTIFY_API_SEND_DT_KEY = "send_dt";
    /**
     * "created_dt" is not the same string as "create_dt" in COMMON_API_CREATE_DT_KEY; the two
     * differ by one "d".
     */
    String NOTIFY_API_CREATED_DT_KEY = "created_dt";
    String NOTIFY_API_SENDER_NAME_KEY = "sender_name";
    String NOTIFY_API_COURSE_NO_KEY = "course_no";
    String NOTIFY_API_COURSE_NAME_KEY = "course_name";
    String NOTIFY_API_FLAG_KEY = "flag";
    /**
     * The value is "dead_line_dt", with an underscore between "dead" and "line", unlike the
     * constant's name, so the text must be kept exactly as written.
     */
    String NOTIFY_API_DEADLINE_DT_KEY = "dead_line_dt";
    String NOTIFY_API_END_DT_KEY = "end_dt";
    String NOTIFY_API_FILE_NAME_KEY = "file_name";
    String NOTIFY_API_HOMEWORK_TITLE_KEY = "homework_title";
    String NOTIFY_API_CONTENT_KEY = "content";


    // common
    String COMMON_API_COMDATE_DATE_KEY = "date";
    String COMMON_API_COMDATE_TIMEZONE_KEY = "timezone";
    String COMMON_API_COMDATE_TIMEZONE_TYPE_KEY = "timezone_type";
    // common 課件
    String COMMON_API_ATTACH_URL_KEY = "attach_url";
    String COMMON_API_ATTACH_TYPE_KEY = "attach_type";
    String COMMON_API_FILE_DOWNLOAD_NAME_KEY = "file_download_name";
    String COMMON_API_FILE_DOWNLOAD_URL_KEY = "file_download_url";
    String COMMON_API_FILE_UPLOAD_NAME_KEY = "file_upload_name";
    String COMMON_API_FILE_UPLOAD_URL_KEY = "file_upload_url";
    String COMMON_API_FILE_UPLOAD_TIME_KEY = "file_upload_time";

    // device
    String DEVICE_API_DEVICE_ID_KEY = "device_id";
    String DEVICE_API_DEVICE_OS_KEY = "device_os";
    String DEVICE_API_DEVICE_TYPE_KEY = "device_type";

    // cresources
    String CRESOURCES_API_THUMBNAIL_KEY = "thumbnail";
    String CRESOURCES_API_DESC_KEY = "desc";
    String CRESOURCES_API_CATEGORY_KEY = "category";
    /**
     * "owner_name" and "view_count" appear nowhere else in this interface, so unlike "desc" just
     * above they have no duplicates.
     */
    String CRESOURCES_API_OWNER_NAME_KEY = "owner_name";
    String CRESOURCES_API_VIEW_COUNT_KEY = "view_count";
}
