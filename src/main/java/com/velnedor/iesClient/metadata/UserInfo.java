package com.velnedor.iesClient.metadata;

/**
 * The logged-in user's profile. memberID comes from the login, not from the user reply. Unset
 * fields stay 0 and "".
 */
public class UserInfo {
    
    private int memberID = 0;
    private String realName = "";
    private String email = "";
    private String parentName = "";
    private String parentEmail = "";
    
    public int getMemberID() {
        return memberID;
    }
    
    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }
    
    public String getRealName() {
        return realName;
    }
    
    public void setRealName(String realName) {
        this.realName = realName;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getParentName() {
        return parentName;
    }
    
    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
    
    public String getParentEmail() {
        return parentEmail;
    }
    
    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }
    
    /**
     * Puts every field back to its default of 0 or "", so the same instance can be filled again.
     */
    public void clear() {
        memberID = 0;
        realName = "";
        email = "";
        parentName = "";
        parentEmail = "";
    }
    
    /**
     * Joins the fields with "/" and no escaping, in declaration order. For example, memberID 7,
     * realName "Amy" and the rest "" give "7/Amy///".
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(memberID);
        stringBuffer.append("/");
        stringBuffer.append(realName);
        stringBuffer.append("/");
        stringBuffer.append(email);
        stringBuffer.append("/");
        stringBuffer.append(parentName);
        stringBuffer.append("/");
        stringBuffer.append(parentEmail);
        return stringBuffer.toString();
    }
    
}
