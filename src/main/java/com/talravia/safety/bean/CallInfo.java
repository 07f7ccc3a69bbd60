/*
 * Holds one phone directory entry, with its department, name, number and ID, as Serializable
 * String fields with plain accessors that return null until set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class CallInfo implements Serializable {

    private String DEPTNAME;
    private String PHONENAME;
    /**
     * Held as a String, so leading zeros and symbols in the stored value are kept exactly as
     * given.
     */
    private String IPHONENO;
    private String ID;

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getPHONENAME() {
        return PHONENAME;
    }

    public String getIPHONENO() {
        return IPHONENO;
    }

    public String getID() {
        return ID;
    }

    /**
     * Setters use this. because each parameter shadows its field.
     */
    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setPHONENAME(String PHONENAME) {
        this.PHONENAME = PHONENAME;
    }

    public void setIPHONENO(String IPHONENO) {
        this.IPHONENO = IPHONENO;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
