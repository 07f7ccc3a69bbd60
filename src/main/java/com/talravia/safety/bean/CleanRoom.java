/*
 * Carries one permit record as a Serializable bean: plain String fields, plus a list of
 * T_PermitWorkHeight_Executor entries, with no logic beyond get and set. Values come in through
 * setters or, for the public fields, by direct assignment, and go out through getters. The getters
 * fall into two groups: some return "" in place of null, and the rest return null unchanged.
 * Callers must therefore check which getter they use before skipping a null test. No getter or
 * setter depends on another, so they can be called in any order.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@desc 办公区作业 许可
 */
public class CleanRoom implements Serializable {
    /**
     * Most fields are private and reached through the methods below, but several further down are
     * public. Java serialization writes all of them either way, and it derives the stream form
     * from field names and types, so renaming or retyping a field changes that form.
     */
    private String ID;//主键
    private String JobContext;//作业内容
    /**
     * Public, so code can assign it directly without setJobAxialPosition; getJobAxialPosition
     * still turns a null here into "".
     */
    public String JobAxialPosition;//作业轴线位置
    private String ConstructionAddress;//施工地点
    private String ConstructionDetailAddress;//施工具体位置
    private String IsDust;//是否存在扬尘作业
    private String BeginTime;//施工开始时间
    private String EndTime;//施工结束时间
    private String ProtectiveMeasures;//安全防护措施
    private String Stater;//许可状态
    private String AppJobMan;//申请人
    private String AppUnit;//申请单位
    private String AuditMan;//审核人
    private String AuditDeptID;//审核部门ID
    private String AuditOption;//审核意见
    private String ADDMANNAME;
    private String ADDMANDEPTID;
    private String TASKNO;
    private String ADDMANDEPTCODE;

    public String getADDMANDEPTCODE() {
        return ADDMANDEPTCODE;
    }

    public String getTASKNO() {
        // An unset or null TASKNO reads as "", so callers can concatenate or compare it without a
        // null check; getADDMANDEPTCODE just above has no such guard.
        return TASKNO == null ? "" : TASKNO;
    }

    public String getADDMANDEPTID() {
        return ADDMANDEPTID;
    }

    public String getADDMANNAME() {
        return ADDMANNAME;
    }

    public String getAuditOption() {
        return AuditOption;
    }

    public String getAuditDeptID() {
        return AuditDeptID;
    }

    public String getAuditMan() {
        return AuditMan;
    }

    public String getAppUnit() {
        return AppUnit;
    }

    /**
     * AddManDeptNAME is declared just below this getter; Java resolves fields anywhere in the
     * class body, so the placement has no effect.
     */
    public String getAddManDeptNAME() {
        return AddManDeptNAME;
    }

    private String AddManDeptNAME;
    /**
     * Public and may be null; reading it through getExecutor yields an empty list instead of null.
     */
    public List<T_PermitWorkHeight_Executor> Executor;//作业人
    public String InvolveDEType;
    public String EffectTime;
    public String IsEffectProduce;//是否影响生产
    public String EffectReason;//影响原因
    public String IsInvolveDE;
    public String SignImage;//签字图片
    public String DwSign;//DW签名图片
    private String AuditManName;/*审核人名称*/
    private String AuditDeptName;/*审核人 部门名*/
    private String AuditManGH;/*审核人 工号*/
    private String AuditManIphone;/*审核人 手机*/
    private String AppJobManIphone;/*申请单填报人 手机*/
    private String AppJobManGH;/*申请单填报人 工号*/
    private String AuditDeptCode;//审核人 部门code
    /**
     * These DW fields are public, so direct assignment and their setters have the same effect.
     */
    public String DWAuditMan;/*DW审核人登陆名*/
    public String DWAuditManName;/*DW审核人名称*/
    public String DWAuditDeptCode;/*DW审核人 部门code*/
    public String DWSignthumb;/*DW审核人 签名缩略图*/
    public String DWAuditManGH;/*DW审核人 工号*/
    public String DWAuditDEPTNAME;/*DW审核部门名*/
    public String DWAuditDEPTID;//DW审核部门ID


    public String getDWAuditMan() {
        // Null-guarded, as are getDWAuditManName and getDWAuditManGH; the other four DW getters
        // return null when their field is unset.
        return DWAuditMan == null ? "" : DWAuditMan;
    }

    public String getDWAuditManName() {
        return DWAuditManName == null ? "" : DWAuditManName;
    }

    public String getDWAuditDeptCode() {
        return DWAuditDeptCode;
    }

    public String getDWSignthumb() {
        return DWSignthumb;
    }

    public String getDWAuditManGH() {
        return DWAuditManGH == null ? "" : DWAuditManGH;
    }

    public String getDWAuditDEPTNAME() {
        return DWAuditDEPTNAME;
    }

    public String getDWAuditDEPTID() {
        return DWAuditDEPTID;
    }

    public List<T_PermitWorkHeight_Executor> getExecutor() {
        // When Executor is null, this returns a new ArrayList on each call without storing it, so
        // items added to that list are lost; setExecutor is the way to attach one. When Executor
        // is non-null, the stored list itself is returned, so changes made through it change this
        // object.
        return Executor == null ? new ArrayList<>() : Executor;
    }

    public String getAuditManName() {
        return AuditManName;
    }

    public String getAuditDeptName() {
        return AuditDeptName;
    }

    public String getAuditManGH() {
        return AuditManGH;
    }

    public String getAuditManIphone() {
        return AuditManIphone;
    }

    public String getAppJobMan() {
        return AppJobMan;
    }

    public String getAppJobManGH() {
        return AppJobManGH;
    }

    public String getAppJobManIphone() {
        return AppJobManIphone;
    }

    public String getAuditDeptCode() {
        return AuditDeptCode;
    }

    public String getIsDust() {
        return IsDust;
    }

    public String getInvolveDEType() {
        // The five getters from here to getIsInvolveDE all map null to ""; for example, an unset
        // IsEffectProduce reads as "", not null, so an empty check covers both cases.
        return InvolveDEType == null ? "" : InvolveDEType;
    }

    public String getEffectTime() {
        return EffectTime == null ? "" : EffectTime;
    }

    public String getIsEffectProduce() {
        return IsEffectProduce == null ? "" : IsEffectProduce;
    }

    public String getEffectReason() {
        return EffectReason == null ? "" : EffectReason;
    }

    public String getIsInvolveDE() {
        return IsInvolveDE == null ? "" : IsInvolveDE;
    }

    public String getSignImage() {
        // SignImage and DwSign come back as stored, null included, unlike the five getters above
        // them.
        return SignImage;
    }

    public String getDwSign() {
        return DwSign;
    }

    public String getInsertDate() {
        return InsertDate;
    }

    private String InsertDate;//插入时间

    public String getID() {
        // An unset ID reads as "", so code that tests for a missing key must test for an empty
        // string, not null.
        return ID == null ? "" : ID;
    }

    public String getJobContext() {
        return JobContext;
    }

    public String getNAME() {
        return NAME;
    }

    /**
     * ProjName and NAME are declared at the end of the class; getProjName and getNAME return them
     * unguarded, so null when unset.
     */
    public String getProjName() {return ProjName ;}

    public String getJobAxialPosition() {
        return JobAxialPosition == null ? "" : JobAxialPosition;
    }

    public String getConstructionAddress() {
        return ConstructionAddress;
    }

    public String getConstructionDetailAddress() {
        return ConstructionDetailAddress;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getProtectiveMeasures() {
        return ProtectiveMeasures;
    }

    public String getStater() {
        return Stater;
    }

    public void setTASKNO(String TASKNO) {
        this.TASKNO = TASKNO;
    }

    public void setADDMANDEPTCODE(String ADDMANDEPTCODE) {
        this.ADDMANDEPTCODE = ADDMANDEPTCODE;
    }

    public void setAddManDeptNAME(String addManDeptNAME) {
        AddManDeptNAME = addManDeptNAME;
    }

    public void setADDMANDEPTID(String ADDMANDEPTID) {
        this.ADDMANDEPTID = ADDMANDEPTID;
    }

    public void setADDMANNAME(String ADDMANNAME) {
        this.ADDMANNAME = ADDMANNAME;
    }

    public void setAuditOption(String auditOption) {
        AuditOption = auditOption;
    }

    public void setAuditDeptID(String auditDeptID) {
        AuditDeptID = auditDeptID;
    }

    public void setAuditMan(String auditMan) {
        AuditMan = auditMan;
    }

    public void setAppUnit(String appUnit) {
        AppUnit = appUnit;
    }

    public void setAppJobMan(String appJobMan) {
        AppJobMan = appJobMan;
    }

    public void setStater(String stater) {
        Stater = stater;
    }

    public void setIsDust(String isDust) {
        IsDust = isDust;
    }

    public void setAppJobManIphone(String appJobManIphone) {
        AppJobManIphone = appJobManIphone;
    }

    public void setProjName(String projName) {
        this.ProjName = projName;
    }

    public void setAuditManName(String auditManName) {
        AuditManName = auditManName;
    }

    public void setAuditDeptName(String auditDeptName) {
        AuditDeptName = auditDeptName;
    }

    public void setAuditManGH(String auditManGH) {
        AuditManGH = auditManGH;
    }

    public void setAuditManIphone(String auditManIphone) {
        AuditManIphone = auditManIphone;
    }

    public void setAppJobManGH(String appJobManGH) {
        AppJobManGH = appJobManGH;
    }

    public void setAuditDeptCode(String auditDeptCode) {
        AuditDeptCode = auditDeptCode;
    }

    public void setDWAuditMan(String DWAuditMan) {
        this.DWAuditMan = DWAuditMan;
    }

    public void setDWAuditManName(String DWAuditManName) {
        this.DWAuditManName = DWAuditManName;
    }

    public void setDWAuditDeptCode(String DWAuditDeptCode) {
        this.DWAuditDeptCode = DWAuditDeptCode;
    }

    public void setDWSignthumb(String DWSignthumb) {
        this.DWSignthumb = DWSignthumb;
    }

    public void setDWAuditManGH(String DWAuditManGH) {
        this.DWAuditManGH = DWAuditManGH;
    }

    public void setDWAuditDEPTNAME(String DWAuditDEPTNAME) {
        this.DWAuditDEPTNAME = DWAuditDEPTNAME;
    }

    public void setDWAuditDEPTID(String DWAuditDEPTID) {
        this.DWAuditDEPTID = DWAuditDEPTID;
    }

    public void setInvolveDEType(String involveDEType) {
        InvolveDEType = involveDEType;
    }

    public void setEffectTime(String effectTime) {
        EffectTime = effectTime;
    }

    public void setIsEffectProduce(String isEffectProduce) {
        IsEffectProduce = isEffectProduce;
    }

    public void setEffectReason(String effectReason) {
        EffectReason = effectReason;
    }

    public void setIsInvolveDE(String isInvolveDE) {
        IsInvolveDE = isInvolveDE;
    }

    public void setSignImage(String signImage) {
        SignImage = signImage;
    }

    public void setDwSign(String dwSign) {
        DwSign = dwSign;
    }

    public void setInsertDate(String insertDate) {
        InsertDate = insertDate;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setExecutor(List<T_PermitWorkHeight_Executor> executor) {
        // Stores the given list reference itself, so later changes the caller makes to that list
        // show through getExecutor.
        Executor = executor;
    }

    public void setJobContext(String jobContext) {
        this.JobContext = jobContext;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setJobAxialPosition(String jobAxialPosition) {
        this.JobAxialPosition = jobAxialPosition;
    }

    public void setConstructionAddress(String constructionAddress) {
        this.ConstructionAddress = constructionAddress;
    }

    public void setConstructionDetailAddress(String constructionDetailAddress) {
        this.ConstructionDetailAddress = constructionDetailAddress;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public void setProtectiveMeasures(String protectiveMeasures) {
        this.ProtectiveMeasures = protectiveMeasures;
    }

    /**
     * Neither field has a null guard in its getter, unlike ID and JobAxialPosition.
     */
    private String NAME  ;
    private String  ProjName;
}
