/*
 * Mutable holder for six String values, CODE, DATA, DESCR and CONN1 to CONN3, matching the fields
 * of Entity_UserOption except that it has no USER_ID.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_Variable {
    private String CODE;
    private String DATA;
    private String DESCR;
    private String CONN1;
    private String CONN2;
    private String CONN3;


    /**
     * Leaves all six fields null until setters assign them, and the getters then return null.
     */
    public Entity_Variable() {
    }

    /**
     * Parameters are assigned in declaration order, with DESCR third. All are String, so swapped
     * arguments compile silently.
     */
    public Entity_Variable(String CODE, String DATA, String DESCR, String CONN1, String CONN2, String CONN3) {
        this.CODE = CODE;
        this.DATA = DATA;
        this.DESCR = DESCR;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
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
