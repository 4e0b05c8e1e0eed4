/*
 * Holds one menu row as fifteen independent strings, each with its own getter and setter. No field
 * depends on another, and each is null until set. Lookups by name through getDeclaredField, as in
 * BonaCommUtil.getWheelComboData, see only fields declared here and give "" for a missing name, so
 * field names must keep their exact spelling.
 */
package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * One GLOBAL_DATA_MENU row: fifteen string fields, stored without checks. The field names match
 * the server's row attributes, which BonaStringUtil.getJsonToEntity copies in by name.
 */
public class Entity_Menu {
    private String GUBN;
    private String MENU_ID;
    private String P_MENU_ID;
    private String SYSTEM_CD;
    /**
     * MENU_SEQ is text, so ordering rows by it as a String puts "10" before "2"; parse it first
     * for numeric order.
     */
    private String MENU_SEQ;
    /**
     * MENU_LEVEL is likewise text; comparing levels needs Integer.parseInt or similar, which
     * throws on null or blank.
     */
    private String MENU_LEVEL;
    private String MENU_NM;
    private String FORM_PATH;
    private String FORM_ID;
    private String FORM_CD;
    private String MENU_TYPE;
    private String AUTH_CD;
    private String ENABLE_CD;
    /**
     * MENU_ICON and IMAGE_ID are only strings here; nothing in this class loads or checks an
     * image.
     */
    private String MENU_ICON;
    private String IMAGE_ID;

    /**
     * Leaves all fifteen fields null until their setters run, so getters return null, not "".
     */
    public Entity_Menu() {
    }

    public String getGUBN() {
        return GUBN;
    }

    /**
     * Setters store the argument unchanged, null included, and overwrite any earlier value.
     */
    public void setGUBN(String GUBN) {
        this.GUBN = GUBN;
    }

    public String getMENU_ID() {
        return MENU_ID;
    }

    public void setMENU_ID(String MENU_ID) {
        this.MENU_ID = MENU_ID;
    }

    public String getP_MENU_ID() {
        return P_MENU_ID;
    }

    public void setP_MENU_ID(String P_MENU_ID) {
        this.P_MENU_ID = P_MENU_ID;
    }

    public String getSYSTEM_CD() {
        return SYSTEM_CD;
    }

    public void setSYSTEM_CD(String SYSTEM_CD) {
        this.SYSTEM_CD = SYSTEM_CD;
    }

    public String getMENU_SEQ() {
        return MENU_SEQ;
    }

    public void setMENU_SEQ(String MENU_SEQ) {
        this.MENU_SEQ = MENU_SEQ;
    }

    public String getMENU_LEVEL() {
        return MENU_LEVEL;
    }

    public void setMENU_LEVEL(String MENU_LEVEL) {
        this.MENU_LEVEL = MENU_LEVEL;
    }

    public String getMENU_NM() {
        return MENU_NM;
    }

    public void setMENU_NM(String MENU_NM) {
        this.MENU_NM = MENU_NM;
    }

    public String getFORM_PATH() {
        return FORM_PATH;
    }

    public void setFORM_PATH(String FORM_PATH) {
        this.FORM_PATH = FORM_PATH;
    }

    public String getFORM_ID() {
        return FORM_ID;
    }

    public void setFORM_ID(String FORM_ID) {
        this.FORM_ID = FORM_ID;
    }

    public String getFORM_CD() {
        return FORM_CD;
    }

    public void setFORM_CD(String FORM_CD) {
        this.FORM_CD = FORM_CD;
    }

    public String getMENU_TYPE() {
        return MENU_TYPE;
    }

    public void setMENU_TYPE(String MENU_TYPE) {
        this.MENU_TYPE = MENU_TYPE;
    }

    public String getAUTH_CD() {
        return AUTH_CD;
    }

    public void setAUTH_CD(String AUTH_CD) {
        this.AUTH_CD = AUTH_CD;
    }

    public String getENABLE_CD() {
        return ENABLE_CD;
    }

    public void setENABLE_CD(String ENABLE_CD) {
        this.ENABLE_CD = ENABLE_CD;
    }

    public String getMENU_ICON() {
        return MENU_ICON;
    }

    public void setMENU_ICON(String MENU_ICON) {
        this.MENU_ICON = MENU_ICON;
    }

    public String getIMAGE_ID() {
        return IMAGE_ID;
    }

    public void setIMAGE_ID(String IMAGE_ID) {
        this.IMAGE_ID = IMAGE_ID;
    }
}
