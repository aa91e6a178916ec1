/*
 * Holds one answer option of a test item, identified by exercise number, item index and qOptionID,
 * together with its desc text and an isCorrect string. TestItemInfo keeps these options in its
 * optionList.
 */
package com.velnedor.iesClient.metadata;

public class Qoption {
    
    private int exNo = 0;
    private int itemIndex = 0;
    private int qOptionID = 0;
    private String desc = "";
    private String isCorrect = "";
    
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
    public int getqOptionID() {
        return qOptionID;
    }
    public void setqOptionID(int qOptionID) {
        this.qOptionID = qOptionID;
    }
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getIsCorrect() {
        return isCorrect;
    }
    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }
    
    /**
     * Joins the five fields with slashes, in declaration order. For example, exNo 5, itemIndex 2,
     * qOptionID 17 and desc A give "5/2/17/A/" followed by the isCorrect text. No field is
     * escaped, so a slash inside desc appears in the output as-is.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(exNo);
        stringBuffer.append("/");
        stringBuffer.append(itemIndex);
        stringBuffer.append("/");
        stringBuffer.append(qOptionID);
        stringBuffer.append("/");
        stringBuffer.append(desc);
        stringBuffer.append("/");
        stringBuffer.append(isCorrect);
        return stringBuffer.toString();
    }
    
}
