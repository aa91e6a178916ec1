package com.velnedor.iesClient.metadata;

/**
 * One teaching resource (film) of a course. courseNo is the course the list was requested for,
 * not a value from the reply. Unset fields stay 0 and "".
 */
public class CourseResource implements FilmItem {
    
    private int courseNo = 0;
    private int rid = 0;
    private String rname = "";
    /**
     * The creation time is kept as a date string, a time zone string and an int zone type, as the
     * server sends it. They are never parsed here, so all three must be set together.
     */
    private String createDTDate = "";
    private String createDTTimeZone = "";
    private int createDTTimeZoneType = 0;
    private String ownerName = "";
    private String category = "";
    private String desc = "";
    private int viewCount = 0;
    /**
     * An absolute image URL, loaded as is.
     */
    private String thumbnail = "";
    
    public int getCourseNo() {
        return courseNo;
    }
    
    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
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
    
    public void setRname(String rname) {
        this.rname = rname;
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
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public int getViewCount() {
        return viewCount;
    }
    
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
    
    public String getThumbnail() {
        return thumbnail;
    }
    
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
}
