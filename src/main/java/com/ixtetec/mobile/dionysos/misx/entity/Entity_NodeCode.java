package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * One node (branch) row. Dal_NodeCd stores only the first four fields; CONN1 is kept in memory
 * only. Fields are stored as given, null included.
 */
public class Entity_NodeCode {
    private String NODE_CODE;
    private String COM_NM;
    private String BRA_NM;
    private String BIZR_REG_NO;
    private String CONN1;

    public Entity_NodeCode() {
    }

    /**
     * Arguments are assigned in field order. Callers use this for the "전체" entry, e.g.
     * ("", "", "전체", "", "").
     */
    public Entity_NodeCode(String NODE_CODE, String COM_NM, String BRA_NM, String BIZR_REG_NO, String CONN1) {
        this.NODE_CODE = NODE_CODE;
        this.COM_NM = COM_NM;
        this.BRA_NM = BRA_NM;
        this.BIZR_REG_NO = BIZR_REG_NO;
        this.CONN1 = CONN1;
    }

    public String getNODE_CODE() {
        return NODE_CODE;
    }

    public void setNODE_CODE(String NODE_CODE) {
        this.NODE_CODE = NODE_CODE;
    }

    public String getCOM_NM() {
        return COM_NM;
    }

    public void setCOM_NM(String COM_NM) {
        this.COM_NM = COM_NM;
    }

    public String getBRA_NM() {
        return BRA_NM;
    }

    public void setBRA_NM(String BRA_NM) {
        this.BRA_NM = BRA_NM;
    }

    public String getBIZR_REG_NO() {
        return BIZR_REG_NO;
    }

    public void setBIZR_REG_NO(String BIZR_REG_NO) {
        this.BIZR_REG_NO = BIZR_REG_NO;
    }

    public String getCONN1() {
        return CONN1;
    }

    public void setCONN1(String CONN1) {
        this.CONN1 = CONN1;
    }
}
