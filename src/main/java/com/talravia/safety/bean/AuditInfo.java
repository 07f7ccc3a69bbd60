/*
 * Holds one application-and-review record: the applicant's department and identity, the requested
 * period and reason, a second set of Ex-prefixed department and user fields, and the reviewer,
 * review time and rejection reason. It is Serializable, and every accessor stores or returns the
 * raw String with no null mapping or parsing. STATER and STATERCN are separate fields. Setting one
 * leaves the other untouched, so the caller must set both to keep them in step.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class AuditInfo implements Serializable {
    /**申请开始时间 */
    private String ApplicationBegTime;

    /**
     * Accessors may appear before the field they use, as here; Java resolves the reference
     * regardless of declaration order.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**记录号*/
    private String ID;

    public String getApplicationBegTime() {
        return ApplicationBegTime;
    }

    public String getApplicationEndTime() {
        return ApplicationEndTime;
    }

    public String getApplicationManId() {
        return ApplicationManId;
    }

    public String getApplicationReason() {
        return ApplicationReason;
    }

    public String getExDeptID() {
        return ExDeptID;
    }

    public String getExDeptName() {
        return ExDeptName;
    }

    public String getExNAME() {
        return ExNAME;
    }

    public String getExUserCode() {
        return ExUserCode;
    }

    public String getToExamineMan() {
        return ToExamineMan;
    }

    public String getToExamineNotReason() {
        return ToExamineNotReason;
    }

    public String getToExamineTime() {
        return ToExamineTime;
    }

    public void setApplicationBegTime(String applicationBegTime) {
        ApplicationBegTime = applicationBegTime;
    }

    public void setApplicationEndTime(String applicationEndTime) {
        ApplicationEndTime = applicationEndTime;
    }

    public void setApplicationManId(String applicationManId) {
        ApplicationManId = applicationManId;
    }

    public void setApplicationReason(String applicationReason) {
        ApplicationReason = applicationReason;
    }

    public void setExDeptID(String exDeptID) {
        ExDeptID = exDeptID;
    }

    public void setExDeptName(String exDeptName) {
        ExDeptName = exDeptName;
    }

    public void setExNAME(String exNAME) {
        ExNAME = exNAME;
    }

    public void setExUserCode(String exUserCode) {
        ExUserCode = exUserCode;
    }

    public void setToExamineMan(String toExamineMan) {
        ToExamineMan = toExamineMan;
    }

    public void setToExamineNotReason(String toExamineNotReason) {
        ToExamineNotReason = toExamineNotReason;
    }

    public void setToExamineTime(String toExamineTime) {
        ToExamineTime = toExamineTime;
    }

    /**
     * Both the begin and end times are plain strings; nothing checks their format or that the end
     * falls after the begin.
     */
    private String ApplicationEndTime;
    /**请假人员*/
    private String ApplicationManId;
    /**
     * May be null; no default is applied.
     */
    private String ApplicationReason;
    /**
     * Returns the stored code unchanged; it is not validated against the documented states.
     */
    public String getSTATER() {
        return STATER;
    }

    public String getSTATERCN() {
        return STATERCN;
    }

    public void setSTATER(String STATER) {
        this.STATER = STATER;
    }

    public void setSTATERCN(String STATERCN) {
        this.STATERCN = STATERCN;
    }

    /**审核状态 0 News 1 Through  2 NotTh */
    private String STATER;
    /**
     * Display counterpart of STATER, but never derived from it; it reads null unless set
     * explicitly.
     */
    private String STATERCN;

    /**申请人部门*/
    private String AppDeptID;

    /**申请人部门 */
    private String AppDeptName;

    /**申请人*/
    private String AppNAME;

    /**申请人*/
    private String AppUserCode;

    /**
     * The Ex-prefixed fields are kept independently of the App-prefixed ones; nothing copies
     * values between the two sets.
     */
    private String ExDeptID;

    private String ExDeptName;

    private String ExNAME;

    private String ExUserCode;

    /**
     * Kept as a raw string with no parsing.
     */
    private String INSERTDATE;

    public String getAppDeptID() {
        return AppDeptID;
    }

    public String getAppDeptName() {
        return AppDeptName;
    }

    public String getAppNAME() {
        return AppNAME;
    }

    public String getAppUserCode() {
        return AppUserCode;
    }

    public String getINSERTDATE() {
        return INSERTDATE;
    }

    public void setAppDeptID(String appDeptID) {
        AppDeptID = appDeptID;
    }

    public void setAppDeptName(String appDeptName) {
        AppDeptName = appDeptName;
    }

    public void setAppNAME(String appNAME) {
        AppNAME = appNAME;
    }

    public void setAppUserCode(String appUserCode) {
        AppUserCode = appUserCode;
    }

    /**
     * this. distinguishes the field from the same-named parameter; without it the field would stay
     * unchanged.
     */
    public void setINSERTDATE(String INSERTDATE) {
        this.INSERTDATE = INSERTDATE;
    }

    /**审核人*/
    private String ToExamineMan;
    /**审核不通过理由*/
    private String ToExamineNotReason;
    /**审核时间*/
    private String ToExamineTime;
}
