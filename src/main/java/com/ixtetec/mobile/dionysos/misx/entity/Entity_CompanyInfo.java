/*
 * Holds one company-info row as twenty independent strings, each with its own getter and setter.
 * Nothing is computed, checked or shared between fields, so they may be set and read in any order,
 * and each is null until its setter runs. Lookups by name, such as the getDeclaredField call
 * behind BonaCommUtil.getWheelComboData, see only fields declared on this class and give "" for a
 * missing name. Renaming a field, or moving it into a superclass, therefore breaks such callers
 * silently.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * One GLOBAL_DATA_COMPANY_INFO row: twenty string fields, stored without checks. The field names
 * match the server's row attributes, which BonaStringUtil.getJsonToEntity copies in by name.
 */
public class Entity_CompanyInfo {
    /**
     * Field names must keep exactly this upper-case spelling, because getDeclaredField matching is
     * case-sensitive and a lookup of "com_nm" would not find this field.
     */
    private String COM_NM;
    private String BRA_NM;
    private String BIZR_REG_NO;
    private String REPR_NM;
    private String POST_NO;
    private String ADDR1;
    private String ADDR2;
    private String TEL_NO1;
    private String TEL_NO2;
    private String FAX_NO;
    private String BIZPLC_ADDR;
    private String BANK_NM;
    private String ACCT_NO;
    private String EMAIL;
    private String NODE_CODE;
    private String DTL_DESCR;
    private String DLIVYORD_PRNT;
    /**
     * CONN1 to CONN3 are held as plain strings like the rest; nothing here reads or checks them.
     */
    private String CONN1;
    private String CONN2;
    private String CONN3;

    /**
     * Leaves all twenty fields null, so getters return null, not "", until the matching setter
     * runs.
     */
    public Entity_CompanyInfo() {
    }

    /**
     * Getters return the stored reference directly, with no default substituted for null.
     */
    public String getCOM_NM() {
        return COM_NM;
    }

    /**
     * Setters store the argument unchanged: null, blank or untrimmed text is kept as is, and a
     * later call replaces the earlier value.
     */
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

    public String getREPR_NM() {
        return REPR_NM;
    }

    public void setREPR_NM(String REPR_NM) {
        this.REPR_NM = REPR_NM;
    }

    public String getPOST_NO() {
        return POST_NO;
    }

    public void setPOST_NO(String POST_NO) {
        this.POST_NO = POST_NO;
    }

    public String getADDR1() {
        return ADDR1;
    }

    public void setADDR1(String ADDR1) {
        this.ADDR1 = ADDR1;
    }

    public String getADDR2() {
        return ADDR2;
    }

    public void setADDR2(String ADDR2) {
        this.ADDR2 = ADDR2;
    }

    public String getTEL_NO1() {
        return TEL_NO1;
    }

    public void setTEL_NO1(String TEL_NO1) {
        this.TEL_NO1 = TEL_NO1;
    }

    public String getTEL_NO2() {
        return TEL_NO2;
    }

    public void setTEL_NO2(String TEL_NO2) {
        this.TEL_NO2 = TEL_NO2;
    }

    public String getFAX_NO() {
        return FAX_NO;
    }

    public void setFAX_NO(String FAX_NO) {
        this.FAX_NO = FAX_NO;
    }

    public String getBIZPLC_ADDR() {
        return BIZPLC_ADDR;
    }

    public void setBIZPLC_ADDR(String BIZPLC_ADDR) {
        this.BIZPLC_ADDR = BIZPLC_ADDR;
    }

    public String getBANK_NM() {
        return BANK_NM;
    }

    public void setBANK_NM(String BANK_NM) {
        this.BANK_NM = BANK_NM;
    }

    public String getACCT_NO() {
        return ACCT_NO;
    }

    public void setACCT_NO(String ACCT_NO) {
        this.ACCT_NO = ACCT_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getNODE_CODE() {
        return NODE_CODE;
    }

    public void setNODE_CODE(String NODE_CODE) {
        this.NODE_CODE = NODE_CODE;
    }

    public String getDTL_DESCR() {
        return DTL_DESCR;
    }

    public void setDTL_DESCR(String DTL_DESCR) {
        this.DTL_DESCR = DTL_DESCR;
    }

    public String getDLIVYORD_PRNT() {
        return DLIVYORD_PRNT;
    }

    public void setDLIVYORD_PRNT(String DLIVYORD_PRNT) {
        this.DLIVYORD_PRNT = DLIVYORD_PRNT;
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
