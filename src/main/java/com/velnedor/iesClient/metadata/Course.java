package com.velnedor.iesClient.metadata;

/**
 * One course of a semester. The academic year and sorder are not in the course reply; they are
 * the semester the list was requested for, and together with courseNo they key the cached row.
 */
public class Course {
    
    private int academicYear = 0;
    private int sorder = 0;
    private int courseNo = 0;
    private String courseName = "";
    private int studentCount = 0;
    
    public int getAcademicYear() {
        return academicYear;
    }
    
    public void setAcademicYear(int academicYear) {
        this.academicYear = academicYear;
    }
    
    public int getSorder() {
        return sorder;
    }
    
    public void setSorder(int sorder) {
        this.sorder = sorder;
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
    
    public int getStudentCount() {
        return studentCount;
    }
    
    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }
    
}
