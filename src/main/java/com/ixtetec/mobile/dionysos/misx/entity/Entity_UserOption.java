/*
 * Mutable holder for seven String values, USER_ID, CODE, DATA, DESCR and CONN1 to CONN3, set
 * through a seven-argument constructor or individual setters with no validation, conversion or
 * copying.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_UserOption {
    private String USER_ID;
    private String CODE;
    private String DATA;
    private String CONN1;
    private String CONN2;
    private String CONN3;
    private String DESCR;

    public Entity_UserOption() {
    }

    /**
     * DESCR is the last constructor parameter here, while Entity_Variable takes DESCR third, right
     * after DATA. Code converting between the two must therefore map by name, not by position.
     */
    public Entity_UserOption(String USER_ID, String CODE, String DATA, String CONN1, String CONN2, String CONN3, String DESCR) {
        this.USER_ID = USER_ID;
        this.CODE = CODE;
        this.DATA = DATA;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
        this.DESCR = DESCR;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    /**
     * DATA is stored as a String whatever it represents, so callers parse it themselves and must
     * handle null from objects built with the no-argument constructor.
     */
    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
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

    public String getDESCR() {
        return DESCR;
    }

    public void setDESCR(String DESCR) {
        this.DESCR = DESCR;
    }
}
