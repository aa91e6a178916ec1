/*
 * Links an exercise number to a report, held as a numeric reportID and a reportPath string. Both
 * default to 0 and empty text, and nothing here checks or opens the path.
 */
package com.velnedor.iesClient.metadata;

public class ScoreCloudas {
    
    private int exNo = 0;
    private int reportID = 0;
    private String reportPath = "";
    
    public int getExNo() {
        return exNo;
    }
    
    public void setExNo(int exNo) {
        this.exNo = exNo;
    }
    
    public int getReportID() {
        return reportID;
    }
    
    public void setReportID(int reportID) {
        this.reportID = reportID;
    }
    
    public String getReportPath() {
        return reportPath;
    }
    
    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }
    
}
