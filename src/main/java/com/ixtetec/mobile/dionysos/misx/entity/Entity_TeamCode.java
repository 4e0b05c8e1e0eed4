/*
 * Mutable holder for five String values, SUB_CD, SUB_NM and CONN1 to CONN3, filled either all at
 * once by the five-argument constructor or one by one through setters, with no validation or
 * copying.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_TeamCode {
    private String SUB_CD;
    private String SUB_NM;
    private String CONN1;
    private String CONN2;
    private String CONN3;

    public Entity_TeamCode() {
    }

    /**
     * All five parameters are String and are assigned in declaration order, so a swapped argument
     * compiles and lands in the wrong field.
     */
    public Entity_TeamCode(String SUB_CD, String SUB_NM, String CONN1, String CONN2, String CONN3) {
        this.SUB_CD = SUB_CD;
        this.SUB_NM = SUB_NM;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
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
