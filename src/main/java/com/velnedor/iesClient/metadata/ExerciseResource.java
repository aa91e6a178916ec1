package com.velnedor.iesClient.metadata;

/**
 * A film resource linked to an exercise, from a score's movie list. Unset fields stay 0 and "".
 */
public class ExerciseResource implements FilmItem {
    
    private int exNo = 0;
    private int rid = 0;
    private String rname = "";
    
    public int getExNo() {
        return exNo;
    }
    
    public void setExNo(int exNo) {
        this.exNo = exNo;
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
    
}
