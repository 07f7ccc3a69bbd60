/*
 * Holds an id and a name string with plain accessors; unset values read back as null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * 基类 表
 */
public class UnitInfo implements Serializable {
    private String ID;//GUID
    private String LCNAME;//名称

    public String getID() {
        return ID;
    }

    public String getLCNAME() {
        return LCNAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLCNAME(String LCNAME) {
        this.LCNAME = LCNAME;
    }

}
