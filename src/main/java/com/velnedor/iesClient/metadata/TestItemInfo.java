/*
 * Holds one test item of an exercise: its type, score and subject, class-wide answer and true
 * counts, the correct answer, the current user's answer and points, two tag numbers, difficulty,
 * explanation text, an OMR URL and a list of Qoption entries. Two static helpers encode and decode
 * a comma-separated string of ints. getTagInfoString writes exNo, itemIndex, a tag type and a tag
 * value in that order, and parseTagInfoToIntArray reads such a string back into an int array.
 * Because the writer never adds spaces, its output decodes back into the same four numbers.
 */
package com.velnedor.iesClient.metadata;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;

import java.util.List;

public class TestItemInfo implements CommonClientInterface {
    
    private int exNo = 0;
    private int itemIndex = 0;
    private String qType = "";
    private double qScore = 0d;
    private String qSubject = "";
    private int ansCount = 0;
    private int trueCount = 0;
    private double trueRate = 0d;
    private String answer = "";
    private String myAnswer = "";
    private double myPoint = 0d;
    private int majorTag = 0;
    private int knowTag = 0;
    private double difficult = 0d;
    private String explain1 = "";
    private String omrURL = "";
    
    /**
     * Defaults to null rather than an empty list, so callers must check before iterating.
     */
    private List<Qoption> optionList = null;
    
    public int getExNo() {
        return exNo;
    }
    
    public void setExNo(int exNo) {
        this.exNo = exNo;
    }
    
    public int getItemIndex() {
        return itemIndex;
    }
    
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
    
    /**
     * The accessors use QType while the field is qType, and the same goes for QScore and QSubject.
     */
    public String getQType() {
        return qType;
    }
    
    public void setQType(String qType) {
        this.qType = qType;
    }
    
    public double getQScore() {
        return qScore;
    }
    
    public void setQScore(double qScore) {
        this.qScore = qScore;
    }
    
    public String getQSubject() {
        return qSubject;
    }
    
    public void setQSubject(String qSubject) {
        this.qSubject = qSubject;
    }
    
    public int getAnsCount() {
        return ansCount;
    }
    
    public void setAnsCount(int ansCount) {
        this.ansCount = ansCount;
    }
    
    public int getTrueCount() {
        return trueCount;
    }
    
    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }
    
    public double getTrueRate() {
        return trueRate;
    }
    
    public void setTrueRate(double trueRate) {
        this.trueRate = trueRate;
    }
    
    public String getAnswer() {
        return answer;
    }
    
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public double getMyPoint() {
        return myPoint;
    }

    public void setMyPoint(double myPoint) {
        this.myPoint = myPoint;
    }

    public int getMajorTag() {
        return majorTag;
    }

    public void setMajorTag(int majorTag) {
        this.majorTag = majorTag;
    }

    public int getKnowTag() {
        return knowTag;
    }

    public void setKnowTag(int knowTag) {
        this.knowTag = knowTag;
    }

    public double getDifficult() {
        return difficult;
    }

    public void setDifficult(double difficult) {
        this.difficult = difficult;
    }
    
    public String getExplain1() {
        return explain1;
    }

    public void setExplain1(String explain1) {
        this.explain1 = explain1;
    }
    
    public String getOmrURL() {
        return omrURL;
    }

    public void setOmrURL(String omrURL) {
        this.omrURL = omrURL;
    }

    public List<Qoption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Qoption> optionList) {
        this.optionList = optionList;
    }
    
    /**
     * Joins the four ints with commas and no spaces. For example, (12, 3, 1, 7) gives "12,3,1,7".
     */
    public static String getTagInfoString(int exNo, int itemIndex, int tagType, int tagValue) {
        StringBuffer tagInfoBuffer = new StringBuffer("");
        tagInfoBuffer.append(exNo);
        tagInfoBuffer.append(",");
        tagInfoBuffer.append(itemIndex);
        tagInfoBuffer.append(",");
        tagInfoBuffer.append(tagType);
        tagInfoBuffer.append(",");
        tagInfoBuffer.append(tagValue);
        return tagInfoBuffer.toString();
    }
    
    /**
     * Returns one int per comma-separated part. For example, "12,3,x,7" gives [12, 3, 0, 7]. A
     * null input gives an empty array rather than null.
     */
    public static int[] parseTagInfoToIntArray(String tagInfoString) {
        int[] tagInfoIntArray;
        if (tagInfoString != null) {
            // String.split drops trailing empty parts, so "12,3," yields only two entries.
            // Interior empty parts remain and become 0.
            String[] tagInfoStringArray = tagInfoString.split(",");
            int tagInfoStringArrayLength = tagInfoStringArray.length;
            tagInfoIntArray = new int[tagInfoStringArrayLength];

            for (int i = 0; i < tagInfoStringArrayLength; i++) {
                // Integer.parseInt rejects surrounding spaces, so " 3" is treated as not a number
                // and stays 0.
                try {
                    tagInfoIntArray[i] = Integer.parseInt(tagInfoStringArray[i]);
                } catch (NumberFormatException e) {
                    // entries that are not numbers stay 0
                }
            }
        } else {
            // An empty array lets callers check length instead of handling null.
            tagInfoIntArray = new int[0];
        }
        
        return tagInfoIntArray;
    }
    
}
