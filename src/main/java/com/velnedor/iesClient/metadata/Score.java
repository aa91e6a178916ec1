/*
 * Holds the results of one exercise in two parts: class-wide figures such as question and student
 * counts, total and average score, and true rate; and the current user's own figures, the fields
 * prefixed with my. It can also carry a list of ScoreGroup entries and a list of ExerciseResource
 * items. calculateScoreRateGroup turns the ScoreGroup list into six member-count buckets by each
 * group's score as a percentage of totalScore. For those buckets to be right, setTotalScore and
 * setScoreGroupList must be called before it. The bucket array is one per-instance buffer that is
 * refilled on every call.
 */
package com.velnedor.iesClient.metadata;

import com.velnedor.utils.CommonLogger;

import java.util.List;

public class Score {
    
    /**
     * Only read by calculateScoreRateGroup, to decide whether to log each bucket count.
     */
    private boolean isDebugMode = false;
    
    private int courseNo = 0;
    private int exNo = 0;
    private String exName = "";
    private String exType = "";
    private String courseName = "";
    private int quesCount = 0;
    private int stuCount = 0;
    /**
     * Denominator of every percentage in calculateScoreRateGroup.
     */
    private double totalScore = 0d;
    private double avgScore = 0d;
    private double trueCount = 0d;
    private double trueRate = 0d;
    private String createDTDate = "";
    private String createDTTimeZone = "";
    private int createDTTimeZoneType = 0;
    
    /**
     * The fields from here down describe the current user's own attempt rather than the whole
     * class.
     */
    private String myHasComplete = "";
    private String completeDTDate = "";
    private String completeDTTimeZone = "";
    private int completeDTTimeZoneType = 0;
    private int myAnsCount = 0;
    private int myTrueCount = 0;
    private double myTrueRate = 0d;
    private double myScore = 0d;
    private String exHasNote = "";
    private String exNoteName = "";
    private String myHasCloudas = "";
    private String myHasOMR = "";
    private String myOMRName = "";
    
    /**
     * Six buckets, filled in this order: under 50%, 50 to under 60, 60 to under 70, 70 to under
     * 80, 80 to under 90, and 90 to 100 inclusive.
     */
    private int[] scoreRateGroupArray = new int[6];
    
    /**
     * Both lists default to null, and their getters return null until a list is set.
     */
    private List<ScoreGroup> scoreGroupList = null;
    private List<ExerciseResource> scoreFilmList = null;
    
    /**
     * Turns on logging of the bucket counts during calculateScoreRateGroup.
     */
    public void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }
    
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
    
    public String getExName() {
        return exName;
    }
    
    public void setExName(String exName) {
        this.exName = exName;
    }
    
    public String getExType() {
        return exType;
    }
    
    public void setExType(String exType) {
        this.exType = exType;
    }
    
    public String getCourseName() {
        return courseName;
    }
    
    public void setCourseName(String courseName) {
        this.courseName = courseName;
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
    
    public int getQuesCount() {
        return quesCount;
    }
    
    public void setQuesCount(int ques_count) {
        this.quesCount = ques_count;
    }
    
    public int getStuCount() {
        return stuCount;
    }
    
    public void setStuCount(int stu_count) {
        this.stuCount = stu_count;
    }
    
    public double getTotalScore() {
        return totalScore;
    }
    
    /**
     * Set this before calling calculateScoreRateGroup, because every bucket depends on it.
     */
    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
    
    public double getTrueCount() {
        return this.trueCount;
    }
    
    public void setTrueCount(double trueCount) {
        this.trueCount = trueCount;
    }
    
    public double getTrueRate() {
        return trueRate;
    }

    public void setTrueRate(double trueRate) {
        this.trueRate = trueRate;
    }
    
    public double getAvgScore() {
        return avgScore;
    }
    
    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public String getMyHasComplete() {
        return myHasComplete;
    }
    
    public void setMyHasComplete(String myHasComplete) {
        this.myHasComplete = myHasComplete;
    }
    
    public String getCompleteDTDate() {
        return completeDTDate;
    }
    
    public void setCompleteDTDate(String completeDTDate) {
        this.completeDTDate = completeDTDate;
    }
    
    public String getCompleteDTTimeZone() {
        return completeDTTimeZone;
    }
    
    public void setCompleteDTTimeZone(String completeDTTimeZone) {
        this.completeDTTimeZone = completeDTTimeZone;
    }
    
    public int getCompleteDTTimeZoneType() {
        return completeDTTimeZoneType;
    }
    
    public void setCompleteDTTimeZoneType(int completeDTTimeZoneType) {
        this.completeDTTimeZoneType = completeDTTimeZoneType;
    }
    
    public int getMyAnsCount() {
        return myAnsCount;
    }
    
    public void setMyAnsCount(int myAnsCount) {
        this.myAnsCount = myAnsCount;
    }
    
    public int getMyTrueCount() {
        return myTrueCount;
    }
    
    public void setMyTrueCount(int myTrueCount) {
        this.myTrueCount = myTrueCount;
    }
    
    public double getMyTrueRate() {
        return myTrueRate;
    }
    
    public void setMyTrueRate(double myTrueRate) {
        this.myTrueRate = myTrueRate;
    }
    
    public double getMyScore() {
        return myScore;
    }

    public void setMyScore(double myScore) {
        this.myScore = myScore;
    }

    public String getMyHasCloudas() {
        return myHasCloudas;
    }

    public void setMyHasCloudas(String myHasCloudas) {
        this.myHasCloudas = myHasCloudas;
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
    
    public String getExNoteName() {
        return exNoteName;
    }
    
    public void setExNoteName(String exNoteName) {
        this.exNoteName = exNoteName;
    }
    
    public String getMyOMRName() {
        return myOMRName;
    }
    
    public void setMyOMRName(String myOMRName) {
        this.myOMRName = myOMRName;
    }
    
    public List<ScoreGroup> getScoreGroupList() {
        return scoreGroupList;
    }

    /**
     * The list is kept by reference; calculateScoreRateGroup reads whatever the list holds when it
     * is called.
     */
    public void setScoreGroupList(List<ScoreGroup> scoreGroupList) {
        this.scoreGroupList = scoreGroupList;
    }
    
    /**
     * Returns the six bucket counts. With a null group list, all six are 0.
     */
    public int[] calculateScoreRateGroup() {
        // Zeroing first stops repeated calls from adding onto the previous counts.
        for(int i = 0; i < scoreRateGroupArray.length; i++){
            scoreRateGroupArray[i] = 0;
        }
        // A null list skips both the counting and the debug logging, so the freshly zeroed array
        // is returned.
        if(scoreGroupList != null){
            double scoreRate = 0d;
            for(ScoreGroup scoreGroup : scoreGroupList){
                // Example: score 60 with totalScore 80 gives 75.0, which goes into bucket 3. If
                // totalScore is 0, the result is Infinity or NaN, which matches no bucket.
                scoreRate = (scoreGroup.getScore() / totalScore) * 100;
                // The ranges do not overlap, so each group lands in at most one bucket. A rate
                // below 0 or above 100 is counted nowhere.
                if(scoreRate >= 0 && scoreRate < 50){
                    // Buckets count students, not groups, because each group adds its memberCount.
                    scoreRateGroupArray[0] += scoreGroup.getMemberCount();
                }
                if(scoreRate >= 50 && scoreRate < 60){
                    scoreRateGroupArray[1] += scoreGroup.getMemberCount();
                }
                if(scoreRate >= 60 && scoreRate < 70){
                    scoreRateGroupArray[2] += scoreGroup.getMemberCount();
                }
                if(scoreRate >= 70 && scoreRate < 80){
                    scoreRateGroupArray[3] += scoreGroup.getMemberCount();
                }
                if(scoreRate >= 80 && scoreRate < 90){
                    scoreRateGroupArray[4] += scoreGroup.getMemberCount();
                }
                // Only the top bucket includes its upper bound, so a full-score group at exactly
                // 100 lands here.
                if(scoreRate >= 90 && scoreRate <= 100){
                    scoreRateGroupArray[5] += scoreGroup.getMemberCount();
                }
            }
            // Logs one line per bucket, all six, in index order.
            if(isDebugMode){
                for(int scoreGroupCount : scoreRateGroupArray){
                    CommonLogger.log(getClass().getSimpleName(), "scoreGroupCount = " + scoreGroupCount);
                }
            }
        }
        // Returns the internal array itself, so a later call overwrites values the caller is still
        // holding.
        return this.scoreRateGroupArray;
    }
    
    public List<ExerciseResource> getScoreFilmList() {
        return scoreFilmList;
    }

    public void setScoreFilmList(List<ExerciseResource> scoreFilmList) {
        this.scoreFilmList = scoreFilmList;
    }
    
}
