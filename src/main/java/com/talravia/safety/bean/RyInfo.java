/*
 * Stores seven string fields for one record, including an ID, a year value and an organization
 * name, with getters that return each value unchanged. Every field stays null until its setter is
 * called.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class RyInfo implements Serializable {
    /**
     * HJYear is a string rather than a number, so it is never range-checked or parsed here.
     */
    private String HJHG,HJR,HJYear,ID,JXName,JXType,ORGName;

    public String getHJHG() {
        return HJHG;
    }

    public String getHJR() {
        return HJR;
    }

    public String getHJYear() {
        return HJYear;
    }

    public String getID() {
        return ID;
    }

    public String getJXName() {
        return JXName;
    }

    public String getJXType() {
        return JXType;
    }

    public String getORGName() {
        return ORGName;
    }

    public void setHJHG(String HJHG) {
        this.HJHG = HJHG;
    }

    public void setHJR(String HJR) {
        this.HJR = HJR;
    }

    public void setHJYear(String HJYear) {
        this.HJYear = HJYear;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJXName(String JXName) {
        this.JXName = JXName;
    }

    public void setJXType(String JXType) {
        this.JXType = JXType;
    }

    public void setORGName(String ORGName) {
        this.ORGName = ORGName;
    }
}
