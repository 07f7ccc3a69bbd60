/*
 * Holds one to-do entry as string fields plus a boolean selection flag; every getter returns the
 * stored value unchanged, so any unset string reads as null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * front代办表
 */
public class TodoInfo implements Serializable {
    private String ID;//CXTD_ID
    private String AddManGH;//派单人工号
    private String ApNAME;//申请单NAme 关联
    private String STATERCN;
    /**
     * The code in Stater and the text in STATERCN are independent fields; setting Stater leaves
     * STATERCN as it was.
     */
    private String Stater;//CXTD_行动 1：待签收2：待签署
    private String TASKNO;//关联ID
    private String TYPE;//CXTD_任务值 FKSW
    private String Title;//稳控事务
    private String INSERTDATE;
    private String CurPoint;//办理地点RISC_待办地点
    private String JobType;//工作类型
    /**
     * Primitive, so a new entry starts at false. The accessors isSelect() and setSelect() name a
     * JavaBeans property "select" rather than "isSelect", which matters to anything that maps
     * properties by their accessor names.
     */
    private boolean isSelect;

    public String getAddManGH() {
        return AddManGH;
    }

    public String getApNAME() {
        return ApNAME;
    }

    public String getCurPoint() {
        return CurPoint;
    }

    public String getID() {
        return ID;
    }

    public String getINSERTDATE() {
        return INSERTDATE;
    }

    public String getJobType() {
        return JobType;
    }

    public String getSTATERCN() {
        return STATERCN;
    }

    public String getStater() {
        return Stater;
    }

    public String getTASKNO() {
        return TASKNO;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Returns the flag only; it is not tied to Stater or any other field.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setAddManGH(String AddManGH) {
        this.AddManGH = AddManGH;
    }

    public void setApNAME(String ApNAME) {
        this.ApNAME = ApNAME;
    }

    public void setCurPoint(String CurPoint) {
        this.CurPoint = CurPoint;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTDATE(String INSERTDATE) {
        this.INSERTDATE = INSERTDATE;
    }

    public void setJobType(String JobType) {
        this.JobType = JobType;
    }

    public void setSTATERCN(String STATERCN) {
        this.STATERCN = STATERCN;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStater(String Stater) {
        this.Stater = Stater;
    }

    public void setTASKNO(String TASKNO) {
        this.TASKNO = TASKNO;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
