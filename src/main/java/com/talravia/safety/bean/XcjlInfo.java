/*
 * Serializable record for one Xcjl entry. It holds the path name and time, the task, category and
 * type texts, and executor details. It also carries details of a person and department tied to the
 * GODOWNMAN fields, plus error and OK indicators. Each getter returns its field as stored: unset
 * strings are null and unset ints are 0. IsOK and ISERROR are ints carried alongside the string
 * IsOKCN, and nothing here keeps the numeric flag and the text in step.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class XcjlInfo implements Serializable {
    private String ID;
    private String NAME;
    private String TASKID;
    private String PATROLPATHNAME;
    private String PATROLTIME;
    private String DEPTNAME;
    /**
     * Count held as a primitive int, so an absent value reads as 0.
     */
    private int PATHPROINTCOUNT;
    private String TaskName;
    private String InspectionCategoryCN;
    private String TYPECN;
    private String GODOWNMAN;
    private String GODOWNMANCODE;
    private String GODOWNMANDEPT;
    private String GODOWNMANDEPTID;
    private String EXECUTOR;
    /**
     * Another primitive count, read as 0 when the setter was never called.
     */
    private int YXCDCOUNT;
    private String USERCODE;
    /**
     * Numeric error flag; the class does not derive it from any other field.
     */
    private int ISERROR;
    /**
     * Stored independently of IsOK below, so setting one does not update the other.
     */
    private String IsOKCN;
    /**
     * Primitive int flag, 0 until setIsOK is called.
     */
    private int IsOK;

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getEXECUTOR() {
        return EXECUTOR;
    }

    public String getGODOWNMAN() {
        return GODOWNMAN;
    }

    public String getGODOWNMANCODE() {
        return GODOWNMANCODE;
    }

    public String getGODOWNMANDEPT() {
        return GODOWNMANDEPT;
    }

    public String getGODOWNMANDEPTID() {
        return GODOWNMANDEPTID;
    }

    public String getID() {
        return ID;
    }

    public int getISERROR() {
        return ISERROR;
    }

    public String getInspectionCategoryCN() {
        return InspectionCategoryCN;
    }

    public int getIsOK() {
        return IsOK;
    }

    public String getIsOKCN() {
        return IsOKCN;
    }

    public String getNAME() {
        return NAME;
    }

    public int getPATHPROINTCOUNT() {
        return PATHPROINTCOUNT;
    }

    public String getPATROLPATHNAME() {
        return PATROLPATHNAME;
    }

    public String getPATROLTIME() {
        return PATROLTIME;
    }

    public String getTASKID() {
        return TASKID;
    }

    public String getTYPECN() {
        return TYPECN;
    }

    public String getTaskName() {
        return TaskName;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public int getYXCDCOUNT() {
        return YXCDCOUNT;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setEXECUTOR(String EXECUTOR) {
        this.EXECUTOR = EXECUTOR;
    }

    public void setGODOWNMAN(String GODOWNMAN) {
        this.GODOWNMAN = GODOWNMAN;
    }

    public void setGODOWNMANCODE(String GODOWNMANCODE) {
        this.GODOWNMANCODE = GODOWNMANCODE;
    }

    public void setGODOWNMANDEPT(String GODOWNMANDEPT) {
        this.GODOWNMANDEPT = GODOWNMANDEPT;
    }

    public void setGODOWNMANDEPTID(String GODOWNMANDEPTID) {
        this.GODOWNMANDEPTID = GODOWNMANDEPTID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setISERROR(int ISERROR) {
        this.ISERROR = ISERROR;
    }

    /**
     * Assigned without "this." because the parameter starts lowercase while the field starts
     * uppercase.
     */
    public void setInspectionCategoryCN(String inspectionCategoryCN) {
        InspectionCategoryCN = inspectionCategoryCN;
    }

    public void setIsOK(int isOK) {
        IsOK = isOK;
    }

    public void setIsOKCN(String isOKCN) {
        IsOKCN = isOKCN;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPATHPROINTCOUNT(int PATHPROINTCOUNT) {
        this.PATHPROINTCOUNT = PATHPROINTCOUNT;
    }

    public void setPATROLPATHNAME(String PATROLPATHNAME) {
        this.PATROLPATHNAME = PATROLPATHNAME;
    }

    public void setPATROLTIME(String PATROLTIME) {
        this.PATROLTIME = PATROLTIME;
    }

    public void setTASKID(String TASKID) {
        this.TASKID = TASKID;
    }

    public void setTYPECN(String TYPECN) {
        this.TYPECN = TYPECN;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }

    public void setYXCDCOUNT(int YXCDCOUNT) {
        this.YXCDCOUNT = YXCDCOUNT;
    }
}
