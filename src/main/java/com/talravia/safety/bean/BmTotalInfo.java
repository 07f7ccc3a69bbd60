/*
 * Holds one row of department data: an ID, a name, a CODE and an SL value, all as Strings in a
 * Serializable bean with plain accessors and no null handling.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class BmTotalInfo implements Serializable {

    private String DEPTID;
    private String DEPTNAME;
    /**
     * Held as a String, so a caller that needs a number must parse it and handle non-numeric or
     * null text itself.
     */
    private String SL;
    private String CODE;
    public String getCODE() {
        return CODE;
    }

    public String getDEPTID() {
        return DEPTID;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getSL() {
        return SL;
    }

    /**
     * Each setter uses this. because its parameter shadows the field of the same name.
     */
    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setSL(String SL) {
        this.SL = SL;
    }
}
