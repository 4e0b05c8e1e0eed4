/*
 * Holds twelve String values as a mutable record with no logic beyond storing and returning them.
 * Callers can build one in three ways: the no-argument constructor followed by setters, the
 * two-argument constructor when only SAL_CHRG_CD and SAL_CHRG_NM are known, or the twelve-argument
 * constructor when every value is at hand. Nothing is validated, trimmed or copied. The class
 * overrides neither equals nor hashCode, so two instances with identical values still compare
 * unequal.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

public class Entity_SalChrgCd {
    /**
     * Every field starts as null until a constructor or setter assigns it, and the getters return
     * whatever was stored, including null.
     */
    private String SAL_CHRG_CD;
    private String SAL_CHRG_NM;
    private String MGMT_CHRGR_YN;
    private String WH_CD;
    private String WK_WH_CD;
    private String USER_ID;
    /**
     * The three PDA_SAL_*_YN fields, like MGMT_CHRGR_YN, are plain Strings, so no code here limits
     * them to particular values; any check on their contents falls to whoever reads them.
     */
    private String PDA_SAL_REG_YN;
    private String PDA_SAL_UPDT_YN;
    private String PDA_SAL_DEL_YN;
    private String CONN1;
    private String CONN2;
    private String CONN3;

    public Entity_SalChrgCd() {
    }

    /**
     * Leaves the other ten fields null, so callers of getWH_CD, getUSER_ID and the rest must
     * handle null for objects made this way.
     */
    public Entity_SalChrgCd(String SAL_CHRG_CD, String SAL_CHRG_NM) {
        this.SAL_CHRG_CD = SAL_CHRG_CD;
        this.SAL_CHRG_NM = SAL_CHRG_NM;
    }

    /**
     * Parameters follow field declaration order. All twelve are String, so passing them in the
     * wrong order still compiles and silently stores values in the wrong fields.
     */
    public Entity_SalChrgCd(String SAL_CHRG_CD, String SAL_CHRG_NM, String MGMT_CHRGR_YN, String WH_CD, String WK_WH_CD, String USER_ID, String PDA_SAL_REG_YN, String PDA_SAL_UPDT_YN, String PDA_SAL_DEL_YN, String CONN1, String CONN2, String CONN3) {
        this.SAL_CHRG_CD = SAL_CHRG_CD;
        this.SAL_CHRG_NM = SAL_CHRG_NM;
        this.MGMT_CHRGR_YN = MGMT_CHRGR_YN;
        this.WH_CD = WH_CD;
        this.WK_WH_CD = WK_WH_CD;
        this.USER_ID = USER_ID;
        this.PDA_SAL_REG_YN = PDA_SAL_REG_YN;
        this.PDA_SAL_UPDT_YN = PDA_SAL_UPDT_YN;
        this.PDA_SAL_DEL_YN = PDA_SAL_DEL_YN;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
    }

    public String getMGMT_CHRGR_YN() {
        return MGMT_CHRGR_YN;
    }

    public void setMGMT_CHRGR_YN(String MGMT_CHRGR_YN) {
        this.MGMT_CHRGR_YN = MGMT_CHRGR_YN;
    }

    public String getSAL_CHRG_CD() {
        return SAL_CHRG_CD;
    }

    public void setSAL_CHRG_CD(String SAL_CHRG_CD) {
        this.SAL_CHRG_CD = SAL_CHRG_CD;
    }

    public String getSAL_CHRG_NM() {
        return SAL_CHRG_NM;
    }

    public void setSAL_CHRG_NM(String SAL_CHRG_NM) {
        this.SAL_CHRG_NM = SAL_CHRG_NM;
    }

    public String getWH_CD() {
        return WH_CD;
    }

    public void setWH_CD(String WH_CD) {
        this.WH_CD = WH_CD;
    }

    public String getWK_WH_CD() {
        return WK_WH_CD;
    }

    public void setWK_WH_CD(String WK_WH_CD) {
        this.WK_WH_CD = WK_WH_CD;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getPDA_SAL_REG_YN() {
        return PDA_SAL_REG_YN;
    }

    public void setPDA_SAL_REG_YN(String PDA_SAL_REG_YN) {
        this.PDA_SAL_REG_YN = PDA_SAL_REG_YN;
    }

    public String getPDA_SAL_UPDT_YN() {
        return PDA_SAL_UPDT_YN;
    }

    public void setPDA_SAL_UPDT_YN(String PDA_SAL_UPDT_YN) {
        this.PDA_SAL_UPDT_YN = PDA_SAL_UPDT_YN;
    }

    public String getPDA_SAL_DEL_YN() {
        return PDA_SAL_DEL_YN;
    }

    public void setPDA_SAL_DEL_YN(String PDA_SAL_DEL_YN) {
        this.PDA_SAL_DEL_YN = PDA_SAL_DEL_YN;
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
