package com.velnedor.iesClient.metadata;

/**
 * One handwritten note of an exercise in a course. courseNo is the course the list was requested
 * for; courseName is not in the note reply and stays "" unless set.
 */
public class Note {
    
    private int courseNo = 0;
    private int exNo = 0;
    private String courseName = "";
    private String teacherName = "";
    private String exType = "";
    private String exName = "";
    /**
     * The creation time is kept as a date string, a time zone string and an int zone type, as the
     * server sends it. They are never parsed here, so all three must be set together.
     */
    private String createDTDate = "";
    private String createDTTimeZone = "";
    private int createDTTimeZoneType = 0;
    private String exNoteName = "";
    
    public int getCourseNo() {
        return courseNo;
    }
    
    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
    }
    
    public int getExNo() {
        return exNo;
    }
    
    public void setExNo(int exNo) {
        this.exNo = exNo;
    }
    
    public String getCourseName() {
        return courseName;
    }
    
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
    
    public String getTeacherName() {
        return teacherName;
    }
    
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
    
    public String getExType() {
        return exType;
    }
    
    public void setExType(String exType) {
        this.exType = exType;
    }
    
    public String getExName() {
        return exName;
    }
    
    public void setExName(String exName) {
        this.exName = exName;
    }
    
    public String getCreateDTDate() {
        return createDTDate;
    }
    
    public void setCreateDTDate(String createDTDate) {
        this.createDTDate = createDTDate;
    }
    
    public String getCreateDTTimeZone() {
        return createDTTimeZone;
    }
    
    public void setCreateDTTimeZone(String createDTTimeZone) {
        this.createDTTimeZone = createDTTimeZone;
    }
    
    public int getCreateDTTimeZoneType() {
        return createDTTimeZoneType;
    }
    
    public void setCreateDTTimeZoneType(int createDTTimeZoneType) {
        this.createDTTimeZoneType = createDTTimeZoneType;
    }
    
    public String getExNoteName() {
        return exNoteName;
    }
    
    public void setExNoteName(String exNoteName) {
        this.exNoteName = exNoteName;
    }
    
}
