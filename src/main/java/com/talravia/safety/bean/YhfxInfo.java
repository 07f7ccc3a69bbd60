/*
 * Serializable row of Yhfx figures for one person and department. Every field is a String,
 * including the counts, so callers parse them as needed. Only getJALNumber substitutes a default;
 * the other getters return raw values that may be null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class YhfxInfo implements Serializable {
    /**
     * The number fields are kept as text, so an unset count is null, not 0.
     */
    private String ID,NAME,USERGH,DEPTNAME,PX,REPTNUM,JANumber,HandleNumber,JALNumber;

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getHandleNumber() {
        return HandleNumber;
    }

    public String getID() {
        return ID;
    }

    /**
     * Null and "" both become "0", so callers can parse the result as a number; "3" stays "3".
     * Whitespace such as " " is not caught and is returned unchanged.
     */
    public String getJALNumber() {
        return JALNumber==null || JALNumber.equals("") ? "0":JALNumber;
    }

    /**
     * Returns the raw value with no "0" default, unlike getJALNumber, so this may be null.
     */
    public String getJANumber() {
        return JANumber;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPX() {
        return PX;
    }

    public String getREPTNUM() {
        return REPTNUM;
    }

    public String getUSERGH() {
        return USERGH;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setHandleNumber(String handleNumber) {
        HandleNumber = handleNumber;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJALNumber(String JALNumber) {
        this.JALNumber = JALNumber;
    }

    public void setJANumber(String JANumber) {
        this.JANumber = JANumber;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPX(String PX) {
        this.PX = PX;
    }

    public void setREPTNUM(String REPTNUM) {
        this.REPTNUM = REPTNUM;
    }

    public void setUSERGH(String USERGH) {
        this.USERGH = USERGH;
    }
}
