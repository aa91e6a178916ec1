/*
 * Holds one score group of an exercise: a score value and how many members earned it.
 * Score.calculateScoreRateGroup divides score by the exercise's totalScore to choose a bucket,
 * then adds memberCount to that bucket.
 */
package com.velnedor.iesClient.metadata;

public class ScoreGroup {
    
    private int exNo = 0;
    private int scoreGroupID = 0;
    private double score = 0d;
    private int memberCount = 0;
    
    public int getExNo() {
        return exNo;
    }
    
    public void setExNo(int exNo) {
        this.exNo = exNo;
    }
    
    public int getScoreGroupID() {
        return scoreGroupID;
    }
    
    public void setScoreGroupID(int scoreGroupID) {
        this.scoreGroupID = scoreGroupID;
    }
    
    public double getScore() {
        return score;
    }
    
    public void setScore(double score) {
        this.score = score;
    }
    
    public int getMemberCount() {
        return memberCount;
    }
    
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
    
}
