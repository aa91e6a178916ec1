/*
 * Holds one semester as an academic year, an sorder number and an isCurrent string. All three are
 * stored exactly as set, with 0 or empty-text defaults and no validation.
 */
package com.velnedor.iesClient.metadata;

public class Semester {
    
    private int academicYear = 0;
    private int sorder = 0;
    private String isCurrent = "";
    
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
    
    public String getIsCurrent() {
        return isCurrent;
    }
    
    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }
    
}
