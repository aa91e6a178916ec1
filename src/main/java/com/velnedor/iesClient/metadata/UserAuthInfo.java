package com.velnedor.iesClient.metadata;

/**
 * One saved login: the id and password as typed and the member id the server gave for them.
 * Unset fields stay 0 and "".
 */
public class UserAuthInfo {
    
    private String loginID = "";
    private String loginPasswd = "";
    private int memberID = 0;
    
    public String getLoginID() {
        return loginID;
    }
    
    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }
    
    public String getLoginPasswd() {
        return loginPasswd;
    }
    
    public void setLoginPasswd(String loginPasswd) {
        this.loginPasswd = loginPasswd;
    }
    
    public int getMemberID() {
        return memberID;
    }
    
    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }
    
    /**
     * The key UserAuthInfoSynchronizer stores this entry under: the login id itself, so one entry
     * is kept per login id.
     */
    public String getPKString() {
        return loginID;
    }
    
}
