package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * One common code row: SUB_CD and SUB_NM within the group MAIN_CD. Fields are stored as given,
 * null included. The field names match the server's row attributes, which
 * BonaStringUtil.getJsonToEntity copies in by name.
 */
public class Entity_CommCd {
    private String MAIN_CD;
    private String SUB_CD;
    private String SUB_NM;
    private String CONN1;
    private String CONN2;
    private String CONN3;

    public Entity_CommCd() {
    }

    public String getMAIN_CD() {
        return MAIN_CD;
    }

    public void setMAIN_CD(String MAIN_CD) {
        this.MAIN_CD = MAIN_CD;
    }

    public String getSUB_CD() {
        return SUB_CD;
    }

    public void setSUB_CD(String SUB_CD) {
        this.SUB_CD = SUB_CD;
    }

    public String getSUB_NM() {
        return SUB_NM;
    }

    public void setSUB_NM(String SUB_NM) {
        this.SUB_NM = SUB_NM;
    }

    public String getCONN1() {
        return CONN1;
    }

    public void setCONN1(String CONN1) {
        this.CONN1 = CONN1;
    }

    public String getCONN2() {
        return CONN2;
    }

    public void setCONN2(String CONN2) {
        this.CONN2 = CONN2;
    }

    public String getCONN3() {
        return CONN3;
    }

    public void setCONN3(String CONN3) {
        this.CONN3 = CONN3;
    }
}
