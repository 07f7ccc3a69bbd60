/*
 * Serializable bean of private string fields, each behind a getter and setter that pass the value
 * through unchanged, so unset fields read as null rather than the empty-string defaults that
 * T_PermitWorkHeight's getters give. No serialVersionUID is declared, so the JVM derives one from
 * the class shape, and adding, removing or retyping fields makes earlier serialized instances fail
 * to deserialize.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class T_PermitWork implements Serializable {

    private String AuditContext;

    private String CODE;
    private String ID;
    private String Stater;
    private String StaterCN;

    private String InsertMan;
    private String PID;
    private String InsertTime;
    private String DEPTNAME;
    private String NAME;
    private String INSERTMANGH;
    private String OPTIONTYPECN;

    private String OptionType;

    public String getAuditContext() {
        return AuditContext;
    }

    public String getCODE() {
        return CODE;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getID() {
        return ID;
    }

    public String getINSERTMANGH() {
        return INSERTMANGH;
    }

    public String getInsertMan() {
        return InsertMan;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public String getNAME() {
        return NAME;
    }

    public String getOPTIONTYPECN() {
        return OPTIONTYPECN;
    }

    public String getOptionType() {
        return OptionType;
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

    /**
     * The parameter is lower-camel and the field upper-camel, so this bare assignment reaches the
     * field. Renaming the parameter to AuditContext would shadow the field and turn the line into
     * a self-assignment. The same holds for every setter here that is written without this.
     */
    public void setAuditContext(String auditContext) {
        AuditContext = auditContext;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTMANGH(String INSERTMANGH) {
        this.INSERTMANGH = INSERTMANGH;
    }

    public void setInsertMan(String insertMan) {
        InsertMan = insertMan;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setOPTIONTYPECN(String OPTIONTYPECN) {
        this.OPTIONTYPECN = OPTIONTYPECN;
    }

    public void setOptionType(String optionType) {
        OptionType = optionType;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setStater(String stater) {
        Stater = stater;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }
}
