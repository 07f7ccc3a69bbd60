/*
 * Holds one inspection-task record as plain string fields plus a list of time windows, each window
 * being a nested T_InspectionTask_Child with begin and end strings. Setters store values exactly
 * as given, and nothing is parsed, validated or derived between fields, so the display and code
 * variants of a person or category must each be set separately. Four getters swap null for a
 * default: getID, getInspectionCategory and getInspectionCategoryCN return "" and getExecuttime
 * returns an empty list. Every other getter can return null. The class and its nested type are
 * Serializable, so a task and its window list can travel together through Java serialization.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务表
 *
 */
public class TaskInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field here makes previously serialized TaskInfo objects unreadable.
     */
    private String ID; //GUID
    private String NAME; //记录名称
    private String PATROLPATHNAME; //巡检路线
    private String Executor; //执行人
    private String TYPE; //分类值
    private String TYPECN; //分类
    private String PATHID; // 巡检路线
    private String EXECUTOR1MAN; //执行人1
    private String EXECUTOR1MANCODE; //执行人1 guid
    private String Executor1; //执行人1  已经拼接好的cn
    private String EXECUTOR2MAN; //执行人2
    private String EXECUTOR2MANCODE; //执行人2 guid
    private String Executor2; //执行人2 已经拼接好的cn
    private String EXECUTOR3MAN; //执行人3
    private String EXECUTOR3MANCODE; //执行人3 guid
    private String Executor3; //执行人3 已经拼接好的cn
    private String ADDMAN; //添加人
    private String INSERTTIME; //添加时间
    /**
     * Kept as the raw string and no getter turns it into a boolean, so callers compare it
     * themselves, and an unset value reads as null rather than as either documented code.
     */
    private String isEnable;// 是否启用  	0 :是；1：否
    /**
     * Stays null until setExecuttime is called; getExecuttime hides that null from readers but
     * does not fill the field in.
     */
    private List<T_InspectionTask_Child> Executtime; //巡检执行时间段
    private String EXECUTORMAN;//执行人
    private String EXECUTORMANCODE;//执行人guid
    private String GODOWNMAN; // 落实人
    private String GODOWNMANCODE; //落实人guid
    private String InspectionCategory; //巡检类别
    private String InspectionCategoryCN; //巡检类别cn

    /**
     * Like isEnable, a raw code string that this class never interprets.
     */
    private String ISORDERBY; //是否按顺序巡检 0是，1否
    private String GoDownMANDEPT; //落实部门

    public String getADDMAN() {
        return ADDMAN;
    }

    public String getEXECUTOR1MAN() {
        return EXECUTOR1MAN;
    }

    public String getEXECUTOR1MANCODE() {
        return EXECUTOR1MANCODE;
    }

    public String getEXECUTOR2MAN() {
        return EXECUTOR2MAN;
    }

    public String getEXECUTOR2MANCODE() {
        return EXECUTOR2MANCODE;
    }

    public String getEXECUTOR3MAN() {
        return EXECUTOR3MAN;
    }

    public String getEXECUTOR3MANCODE() {
        return EXECUTOR3MANCODE;
    }

    public String getEXECUTORMAN() {
        return EXECUTORMAN;
    }

    public String getEXECUTORMANCODE() {
        return EXECUTORMANCODE;
    }

    public String getExecutor() {
        return Executor;
    }

    public String getExecutor1() {
        return Executor1;
    }

    public String getExecutor2() {
        return Executor2;
    }

    public String getExecutor3() {
        return Executor3;
    }

    /**
     * When no list has been set, this returns a fresh ArrayList on each call, so an item added to
     * it is lost. For example, getExecuttime().add(window) on a new task leaves the field null,
     * and the next call again returns size 0. Build the list and pass it to setExecuttime to keep
     * it. When a list was set, the same instance is returned, so changes made through it do change
     * the task.
     */
    public List<T_InspectionTask_Child> getExecuttime() {
        return Executtime == null ? new ArrayList<>() : Executtime;
    }

    public String getGODOWNMAN() {
        return GODOWNMAN;
    }

    public String getGODOWNMANCODE() {
        return GODOWNMANCODE;
    }

    public String getGoDownMANDEPT() {
        return GoDownMANDEPT;
    }

    /**
     * Returns "" in place of null, so setID(null) and setID("") read back the same, and a caller
     * cannot tell an unset id from an empty one.
     */
    public String getID() {
        return ID == null ? "" : ID;
    }

    public String getINSERTTIME() {
        return INSERTTIME;
    }

    public String getISORDERBY() {
        return ISORDERBY;
    }

    /**
     * Same null-to-"" rule as getID; the category code and its display text are separate fields
     * and neither is derived from the other.
     */
    public String getInspectionCategory() {
        return InspectionCategory == null ? "" : InspectionCategory;
    }

    public String getInspectionCategoryCN() {
        return InspectionCategoryCN == null ? "" : InspectionCategoryCN;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPATHID() {
        return PATHID;
    }

    public String getPATROLPATHNAME() {
        return PATROLPATHNAME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTYPECN() {
        return TYPECN;
    }

    public void setADDMAN(String ADDMAN) {
        this.ADDMAN = ADDMAN;
    }

    public void setEXECUTOR1MAN(String EXECUTOR1MAN) {
        this.EXECUTOR1MAN = EXECUTOR1MAN;
    }

    public void setEXECUTOR1MANCODE(String EXECUTOR1MANCODE) {
        this.EXECUTOR1MANCODE = EXECUTOR1MANCODE;
    }

    public void setEXECUTOR2MAN(String EXECUTOR2MAN) {
        this.EXECUTOR2MAN = EXECUTOR2MAN;
    }

    public void setEXECUTOR2MANCODE(String EXECUTOR2MANCODE) {
        this.EXECUTOR2MANCODE = EXECUTOR2MANCODE;
    }

    public void setEXECUTOR3MAN(String EXECUTOR3MAN) {
        this.EXECUTOR3MAN = EXECUTOR3MAN;
    }

    public void setEXECUTOR3MANCODE(String EXECUTOR3MANCODE) {
        this.EXECUTOR3MANCODE = EXECUTOR3MANCODE;
    }

    public void setEXECUTORMAN(String EXECUTORMAN) {
        this.EXECUTORMAN = EXECUTORMAN;
    }

    public void setEXECUTORMANCODE(String EXECUTORMANCODE) {
        this.EXECUTORMANCODE = EXECUTORMANCODE;
    }

    public void setExecutor(String executor) {
        Executor = executor;
    }

    public void setExecutor1(String executor1) {
        Executor1 = executor1;
    }

    public void setExecutor2(String executor2) {
        Executor2 = executor2;
    }

    public void setExecutor3(String executor3) {
        Executor3 = executor3;
    }

    /**
     * Stores the caller's list reference as given, null included, so later changes to that list
     * show through getExecuttime.
     */
    public void setExecuttime(List<T_InspectionTask_Child> executtime) {
        Executtime = executtime;
    }

    public void setGODOWNMAN(String GODOWNMAN) {
        this.GODOWNMAN = GODOWNMAN;
    }

    public void setGODOWNMANCODE(String GODOWNMANCODE) {
        this.GODOWNMANCODE = GODOWNMANCODE;
    }

    public void setGoDownMANDEPT(String goDownMANDEPT) {
        GoDownMANDEPT = goDownMANDEPT;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTTIME(String INSERTTIME) {
        this.INSERTTIME = INSERTTIME;
    }

    public void setISORDERBY(String ISORDERBY) {
        this.ISORDERBY = ISORDERBY;
    }

    public void setInspectionCategory(String inspectionCategory) {
        InspectionCategory = inspectionCategory;
    }

    public void setInspectionCategoryCN(String inspectionCategoryCN) {
        InspectionCategoryCN = inspectionCategoryCN;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPATHID(String PATHID) {
        this.PATHID = PATHID;
    }

    public void setPATROLPATHNAME(String PATROLPATHNAME) {
        this.PATROLPATHNAME = PATROLPATHNAME;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setTYPECN(String TYPECN) {
        this.TYPECN = TYPECN;
    }

    /**
     * Static, so a window holds no reference to an enclosing TaskInfo and can be built on its own.
     * It must stay Serializable because serializing a task writes the list's elements too, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class T_InspectionTask_Child implements Serializable {
        private String BEGINTIME;//开始时间:0时0分
        private String ENDTIME;//结束时间:0时0分

        /**
         * Leaves both times null; unlike some TaskInfo getters, getBEGINTIME and getENDTIME have
         * no null default.
         */
        public T_InspectionTask_Child() {
        }

        /**
         * Stores both strings as passed without parsing, so nothing checks that the begin time
         * comes before the end time or that either matches the documented format.
         */
        public T_InspectionTask_Child(String BEGINTIME, String ENDTIME) {
            this.BEGINTIME = BEGINTIME;
            this.ENDTIME = ENDTIME;
        }

        public String getBEGINTIME() {
            return BEGINTIME;
        }

        public String getENDTIME() {
            return ENDTIME;
        }

        public void setBEGINTIME(String BEGINTIME) {
            this.BEGINTIME = BEGINTIME;
        }

        public void setENDTIME(String ENDTIME) {
            this.ENDTIME = ENDTIME;
        }
    }
}
