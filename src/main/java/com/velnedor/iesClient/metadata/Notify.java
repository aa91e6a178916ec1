/*
 * Holds one notification as plain fields with getters and setters, grouped by the kind of
 * notification each group serves: general, settings, homework, exercise and film. Every field
 * starts at 0 or an empty string, so a fresh instance never returns null. A getter returns null
 * only when its setter was given null, because setters store values without checks. Each moment in
 * time is kept as three separate values: a date string, a time zone string and an int time zone
 * type. This class does no parsing, conversion or validation of any of them.
 */
package com.velnedor.iesClient.metadata;

public class Notify {
    
    //general
    private int notifyID = 0;
    /**
     * Free text, with no set of allowed values checked here; callers decide which field group
     * applies to a given notification.
     */
    private String notifyType = "";
    private String flag = "";
    /**
     * First of the send-time triple; the date and time zone stay strings and are never combined or
     * parsed by this class.
     */
    private String sendDTDate = "";
    private String sendDTTimeZone = "";
    /**
     * The time zone type is an int, so it defaults to 0 rather than empty text.
     */
    private int sendDTTimeZoneType = 0;
    /**
     * Creation time uses the same three-part layout as the send time above.
     */
    private String createdDTDate = "";
    private String createdDTTimeZone = "";
    private int createdDTTimeZoneType = 0;
    /**
     * Course number and course name are stored independently; nothing keeps them consistent with
     * each other.
     */
    private int courseNo = 0;
    private String courseName = "";
    private String content = "";
    private String senderName = "";
    
    //settings
    private String fileName = "";
    
    //homework
    private String deadLineDTDate = "";
    private String deadLineDTTimeZone = "";
    private int deadLineDTTimeZoneType = 0;
    private String eventName = "";
    private String homeworkTitle = "";
    
    //exercise
    private String endDTDate = "";
    private String endDTTimeZone = "";
    private int endDTTimeZoneType = 0;
    private int exNo = 0;
    private String exName = "";
    /**
     * exHasNote and myHasOMR are strings rather than booleans, so callers compare text to read
     * them.
     */
    private String exHasNote = "";
    private String myHasOMR = "";
    
    //film
    private int rid = 0;
    private String rname = "";
    
    public int getNotifyID() {
        return notifyID;
    }
    
    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }
    
    public String getNotifyType() {
        return notifyType;
    }
    
    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }
    
    public String getFlag() {
        return flag;
    }
    
    public void setFlag(String flag) {
        this.flag = flag;
    }
    
    public String getSendDTDate() {
        return sendDTDate;
    }
    
    public void setSendDTDate(String sendDTDate) {
        this.sendDTDate = sendDTDate;
    }
    
    public String getSendDTTimeZone() {
        return sendDTTimeZone;
    }
    
    public void setSendDTTimeZone(String sendDTTimeZone) {
        this.sendDTTimeZone = sendDTTimeZone;
    }
    
    public int getSendDTTimeZoneType() {
        return sendDTTimeZoneType;
    }
    
    public void setSendDTTimeZoneType(int sendDTTimeZoneType) {
        this.sendDTTimeZoneType = sendDTTimeZoneType;
    }
    
    public String getCreatedDTDate() {
        return createdDTDate;
    }
    
    public void setCreatedDTDate(String createdDTDate) {
        this.createdDTDate = createdDTDate;
    }
    
    public String getCreatedDTTimeZone() {
        return createdDTTimeZone;
    }
    
    public void setCreatedDTTimeZone(String createdDTTimeZone) {
        this.createdDTTimeZone = createdDTTimeZone;
    }
    
    public int getCreatedDTTimeZoneType() {
        return createdDTTimeZoneType;
    }
    
    public void setCreatedDTTimeZoneType(int createdDTTimeZoneType) {
        this.createdDTTimeZoneType = createdDTTimeZoneType;
    }
    
    public int getCourseNo() {
        return courseNo;
    }
    
    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
    }
    
    public String getCourseName() {
        return courseName;
    }
    
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public String getSenderName() {
        return senderName;
    }
    
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public String getDeadLineDTDate() {
        return deadLineDTDate;
    }
    
    public void setDeadLineDTDate(String deadLineDTDate) {
        this.deadLineDTDate = deadLineDTDate;
    }
    
    public String getDeadLineDTTimeZone() {
        return deadLineDTTimeZone;
    }
    
    public void setDeadLineDTTimeZone(String deadLineDTTimeZone) {
        this.deadLineDTTimeZone = deadLineDTTimeZone;
    }
    
    public int getDeadLineDTTimeZoneType() {
        return deadLineDTTimeZoneType;
    }
    
    public void setDeadLineDTTimeZoneType(int deadLineDTTimeZoneType) {
        this.deadLineDTTimeZoneType = deadLineDTTimeZoneType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public void setHomeworkTitle(String homeworkTitle) {
        this.homeworkTitle = homeworkTitle;
    }

    public String getEndDTDate() {
        return endDTDate;
    }

    public void setEndDTDate(String endDTDate) {
        this.endDTDate = endDTDate;
    }

    public String getEndDTTimeZone() {
        return endDTTimeZone;
    }

    public void setEndDTTimeZone(String endDTTimeZone) {
        this.endDTTimeZone = endDTTimeZone;
    }

    public int getEndDTTimeZoneType() {
        return endDTTimeZoneType;
    }

    public void setEndDTTimeZoneType(int endDTTimeZoneType) {
        this.endDTTimeZoneType = endDTTimeZoneType;
    }

    public int getExNo() {
        return exNo;
    }

    public void setExNo(int exNo) {
        this.exNo = exNo;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public String getExHasNote() {
        return exHasNote;
    }

    public void setExHasNote(String exHasNote) {
        this.exHasNote = exHasNote;
    }

    public String getMyHasOMR() {
        return myHasOMR;
    }

    public void setMyHasOMR(String myHasOMR) {
        this.myHasOMR = myHasOMR;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRname() {
        return rname;
    }

    /**
     * Stores the argument as given; passing null replaces the empty-string default.
     */
    public void setRname(String rname) {
        this.rname = rname;
    }
    
}
