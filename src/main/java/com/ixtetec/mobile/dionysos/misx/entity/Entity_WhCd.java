/*
 * Mutable pair of String values, WH_CD and WH_NM, set by the two-argument constructor or by
 * setters; the no-argument constructor leaves both null.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_WhCd {
    private String WH_CD;
    private String WH_NM;

    public Entity_WhCd() {
    }

    public Entity_WhCd(String WH_CD, String WH_NM) {
        this.WH_CD = WH_CD;
        this.WH_NM = WH_NM;
    }

    public String getWH_CD() {
        return WH_CD;
    }

    public void setWH_CD(String WH_CD) {
        this.WH_CD = WH_CD;
    }

    public String getWH_NM() {
        return WH_NM;
    }

    public void setWH_NM(String WH_NM) {
        this.WH_NM = WH_NM;
    }
}
