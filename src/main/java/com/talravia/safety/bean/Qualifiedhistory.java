/*
 * Stores twelve string fields for one record: a person's three identifying values, a context text,
 * an ID and a PID, an insert date, an IsOK flag, and several type and state values, some with a CN
 * variant beside them. No value is checked or converted, and any getter returns null until its
 * setter has been called.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class Qualifiedhistory implements Serializable {
    /**
     * Every field, including IsOK and the state values, is kept as a string with no parsing, so
     * callers must interpret and compare the values themselves.
     */
    private String AuditMan, AuditManGH, AuditManName, Context, ID, InsertDate, IsOK, OPTIONTYPECN, PID, Stater, StaterCN, Type;

    public String getAuditMan() {
        return AuditMan;
    }

    public String getAuditManGH() {
        return AuditManGH;
    }

    public String getAuditManName() {
        return AuditManName;
    }

    public String getContext() {
        return Context;
    }

    public String getID() {
        return ID;
    }

    public String getInsertDate() {
        return InsertDate;
    }

    /**
     * Returns the stored string as is; there is no boolean conversion.
     */
    public String getIsOK() {
        return IsOK;
    }

    public String getOPTIONTYPECN() {
        return OPTIONTYPECN;
    }

    public String getPID() {
        return PID;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getType() {
        return Type;
    }

    public void setAuditMan(String AuditMan) {
        this.AuditMan = AuditMan;
    }

    public void setAuditManGH(String AuditManGH) {
        this.AuditManGH = AuditManGH;
    }

    public void setAuditManName(String AuditManName) {
        this.AuditManName = AuditManName;
    }

    public void setContext(String Context) {
        this.Context = Context;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsertDate(String InsertDate) {
        this.InsertDate = InsertDate;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public void setOPTIONTYPECN(String OPTIONTYPECN) {
        this.OPTIONTYPECN = OPTIONTYPECN;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setStater(String Stater) {
        this.Stater = Stater;
    }

    public void setStaterCN(String StaterCN) {
        this.StaterCN = StaterCN;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
