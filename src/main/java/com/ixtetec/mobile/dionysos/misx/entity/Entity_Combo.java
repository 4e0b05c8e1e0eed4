package com.ixtetec.mobile.dionysos.misx.entity;

/**
 * One wheel combo entry: a code and the text shown for it. Both are stored as given.
 */
public class Entity_Combo {
    private String code;
    private String data;

    public Entity_Combo(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /**
     * The wheel shows each entry through toString, so this returns the text, not the code.
     */
    @Override
    public String toString() {
        return data;
    }
}
