/*
 * Serializable holder for one violation record: an ID, a work type name, a time, and the person's
 * name and GH, all kept as Strings.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    private String ID;//主键
    private String TYPENAME;//作业类型
    /**
     * Held as plain text, with no date parsing or format check.
     */
    private String SCDATE;//违章时间
    private String USERNAME;//违章人姓名
    private String GH;//违章人工号

    public String getID() {
        return ID;
    }

    public String getTYPENAME() {
        return TYPENAME;
    }

    public String getSCDATE() {
        return SCDATE;
    }

    public String getUSERNAME() {
        // USERNAME and GH map null to ""; ID, TYPENAME and SCDATE are returned as stored, null
        // included.
        return USERNAME == null ? "" : USERNAME;
    }

    public String getGH() {
        return GH == null ? "" : GH;
    }


    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTYPENAME(String TYPENAME) {
        this.TYPENAME = TYPENAME;
    }

    public void setSCDATE(String SCDATE) {
        this.SCDATE = SCDATE;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public void setGH(String GH) {
        this.GH = GH;
    }
}
