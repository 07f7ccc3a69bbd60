/*
 * Holds an id and name pair plus an extra text field and a checked flag, with plain accessors that
 * return null for any unset string.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * 基类 表
 */
public class TypeInfo implements Serializable {
    private String FREEFIELD5;
    private String ID;//GUID
    private String NAME;//名称
    /**
     * Primitive, so it starts false; the accessors isChecked and setChecked expose it as the
     * property "checked".
     */
    private boolean IsChecked;

    public boolean isChecked() {
        return IsChecked;
    }

    public String getFREEFIELD5() {
        return FREEFIELD5;
    }

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public void setFREEFIELD5(String FREEFIELD5) {
        this.FREEFIELD5 = FREEFIELD5;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

}
