/*
 * Mutable holder for eight String values, which the field comments label as client, user,
 * business-number, system, DB and usage-flag data. A no-argument constructor supports filling the
 * object through setters, and an eight-argument constructor sets everything at once. Neither
 * constructor validates or copies its input, and equals and hashCode are inherited from Object.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_UserInfo {

    private String CLIENT_CODE;     // 거래처 코드
    private String CLIENT_NAME;     // 거래처 명
    private String USER_ID;         // 사용자 ID
    private String BUSINESS_NO;     // 사업자번호
    private String SYSTEM_CD;       // 시스템 코드
    private String DB_UID;          // DB ID
    private String DB_PWD;          // DB PWD
    /**
     * USE_YN is an unchecked String; nothing here restricts it to particular values.
     */
    private String USE_YN;          // 사용여부

    /**
     * Leaves every field null until setters run.
     */
    public Entity_UserInfo() {
    }

    /**
     * Argument order matches field order, with CLIENT_CODE first and USE_YN last. All eight are
     * String, so a misordered call compiles and stores values in the wrong fields.
     */
    public Entity_UserInfo(String CLIENT_CODE, String CLIENT_NAME, String USER_ID, String BUSINESS_NO, String SYSTEM_CD, String DB_UID, String DB_PWD, String USE_YN) {
        this.CLIENT_CODE = CLIENT_CODE;
        this.CLIENT_NAME = CLIENT_NAME;
        this.USER_ID = USER_ID;
        this.BUSINESS_NO = BUSINESS_NO;
        this.SYSTEM_CD = SYSTEM_CD;
        this.DB_UID = DB_UID;
        this.DB_PWD = DB_PWD;
        this.USE_YN = USE_YN;
    }

    public String getCLIENT_NAME() {
        return CLIENT_NAME;
    }

    public void setCLIENT_NAME(String CLIENT_NAME) {
        this.CLIENT_NAME = CLIENT_NAME;
    }

    public String getCLIENT_CODE() {
        return CLIENT_CODE;
    }

    public void setCLIENT_CODE(String CLIENT_CODE) {
        this.CLIENT_CODE = CLIENT_CODE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getBUSINESS_NO() {
        return BUSINESS_NO;
    }

    public void setBUSINESS_NO(String BUSINESS_NO) {
        this.BUSINESS_NO = BUSINESS_NO;
    }

    public String getSYSTEM_CD() {
        return SYSTEM_CD;
    }

    public void setSYSTEM_CD(String SYSTEM_CD) {
        this.SYSTEM_CD = SYSTEM_CD;
    }

    public String getDB_UID() {
        return DB_UID;
    }

    public void setDB_UID(String DB_UID) {
        this.DB_UID = DB_UID;
    }

    public String getDB_PWD() {
        return DB_PWD;
    }

    public void setDB_PWD(String DB_PWD) {
        this.DB_PWD = DB_PWD;
    }

    public String getUSE_YN() {
        return USE_YN;
    }

    public void setUSE_YN(String USE_YN) {
        this.USE_YN = USE_YN;
    }
}
