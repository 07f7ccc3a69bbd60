/*
 * Serializable row of Xcfx figures for one department and inspection category. It holds five
 * strings and five int counts. Four string getters (deptid, deptname, Executor, NAME) turn null
 * into "", but getInspectionCategory returns its raw value.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class XcfxInfo implements Serializable {
    private String deptid,deptname,InspectionCategory,NAME,Executor;
    /**
     * All five counts are primitive ints, so missing values read as 0 and the getters need no null
     * handling.
     */
    private int SL,okl,wcl,monthsl,erl;

    /**
     * Null becomes "", so a row without a department id still compares and displays as an empty
     * string.
     */
    public String getDeptid() {
        return deptid==null?"":deptid;
    }

    public String getDeptname() {
        return deptname==null?"":deptname;
    }

    public int getErl() {
        return erl;
    }

    public String getExecutor() {
        return Executor == null ?"":Executor;
    }

    /**
     * The only string getter here without the null-to-empty rule, so callers must handle null for
     * this one.
     */
    public String getInspectionCategory() {
        return InspectionCategory;
    }

    public int getMonthsl() {
        return monthsl;
    }

    public String getNAME() {
        return NAME==null ?"":NAME;
    }

    public int getOkl() {
        return okl;
    }

    public int getSL() {
        return SL;
    }

    public int getWcl() {
        return wcl;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public void setErl(int erl) {
        this.erl = erl;
    }

    public void setExecutor(String executor) {
        Executor = executor;
    }

    public void setInspectionCategory(String inspectionCategory) {
        InspectionCategory = inspectionCategory;
    }

    public void setMonthsl(int monthsl) {
        this.monthsl = monthsl;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setOkl(int okl) {
        this.okl = okl;
    }

    public void setSL(int SL) {
        this.SL = SL;
    }

    public void setWcl(int wcl) {
        this.wcl = wcl;
    }
}
