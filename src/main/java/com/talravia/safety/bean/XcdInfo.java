/*
 * Serializable record for one Xcd entry: names, parent and node ids, error text with an int error
 * flag, a time string and a node task name. Every accessor passes its field straight through, so
 * unset strings read as null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class XcdInfo implements Serializable{
    private String NAME,PID,NODEID,ERRORText,ReTIME,NODETASKNAME;
    /**
     * Primitive int, so an entry whose flag was never set reads as 0.
     */
    private int ISERROR;

    public String getERRORText() {
        return ERRORText;
    }

    public int getISERROR() {
        return ISERROR;
    }

    public String getNAME() {
        return NAME;
    }

    public String getNODEID() {
        return NODEID;
    }

    public String getNODETASKNAME() {
        return NODETASKNAME;
    }

    public String getPID() {
        return PID;
    }

    public String getReTIME() {
        return ReTIME;
    }

    public void setERRORText(String ERRORText) {
        this.ERRORText = ERRORText;
    }

    public void setISERROR(int ISERROR) {
        this.ISERROR = ISERROR;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setNODEID(String NODEID) {
        this.NODEID = NODEID;
    }

    public void setNODETASKNAME(String NODETASKNAME) {
        this.NODETASKNAME = NODETASKNAME;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    /**
     * The parameter's lowercase first letter is what lets this assign the field without "this.".
     */
    public void setReTIME(String reTIME) {
        ReTIME = reTIME;
    }
}
