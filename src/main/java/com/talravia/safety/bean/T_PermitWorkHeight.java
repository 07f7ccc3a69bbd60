/*
 * Serializable bean of strings plus three lists of T_PermitWorkHeight_Executor, whose getters
 * follow two rules. One group replaces a null field with "", JobType with "1" and the lists with a
 * new empty ArrayList, while the rest return the field as stored, null included. Every setter
 * stores its argument unchanged, so defaults exist only on read, and a getter can report a value
 * the field does not hold. The three list fields are public, so code that reads them directly sees
 * null where the getters would hand back an empty list.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class T_PermitWorkHeight implements Serializable {

    /**
     * These private fields reach callers only through the accessors below. Whether a read defaults
     * depends on which getter group the field falls in, not on where it is declared.
     */
    private String TASKNO;
    private String SpecialJobNO;
    private String CODE;
    private String StaterCN;
    private String JobType;
    private String INSERTDATE;
    private String Stater;
    /**
     * These three strings are separate from the PersonCharge list, and their getters return null
     * when unset; nothing in this class derives one side from the other.
     */
    private String PersonChargeID;
    private String PersonChargeGH;
    private String PersonChargeNAME;
    private String ConstructionBeginDate;
    private String ConstructionEndDate;
    private String TopJobType;
    private String TopJobLevel;
    private String ESHID;
    private String ESHGH;
    private String ESHNAME;
    private String SafetyMeasuresOther;
    private String PersonalProtection;
    private String FireExtNumber;
    private String FireExtBan;
    private String OtherToolsName;
    private String OtherPFHName;
    private String AuditManID;
    private String AuditManName;
    private String AuditGH;
    private String LastOneAuditTime;
    private String LastTwoAuditMan;
    private String LastTwoAuditGH;
    private String LastTwoAuditTime;
    private String CloseMeBOEMan;
    private String CloseMeBoeName;
    private String CloseMeBoeTime;
    private String LastEndAuditMan;
    private String LastEndAuditTime;
    private String ID;
    private String ADDRESS;
    private String NAME;
    private String DEPTID;
    private String MOBILE;
    private String DEPTNAME;
    private String ADDMAN;
    private String ADDMANGH;
    private String CloseMeTime;
    private String ConstructionAddress;
    private String ConstructionUnit;
    private String ConstructionBeginTime;
    private String ConstructionEndTime;
    private String ConstructionContext;
    private String SignImage;
    private String ConstructionDetailAddress;
    private String HazardAnalysis;
    private String HazardAnalysisOther;
    private String SafetyMeasures;
    private String TwoNAME;
    private String ENDNAME;
    /**
     * Being public, these lists can be reassigned without the setters, and a null assigned here is
     * hidden by the getters, which return a fresh empty list instead.
     */
    public List<T_PermitWorkHeight_Executor> Executor;
    public List<T_PermitWorkHeight_Executor> Guardian;
    public List<T_PermitWorkHeight_Executor> PersonCharge;


    /**
     * Returns "" for a null field, though setAuditGH stores whatever it is given. So
     * setAuditGH(null) followed by getAuditGH() yields "", and the getter cannot tell an unset
     * value from an empty one.
     */
    public String getAuditGH(){
        return AuditGH==null?"":AuditGH;
    }
    /**
     * Unlike the defaulting getters around it, this returns the field as stored, so callers get
     * null when CloseMeTime was never set.
     */
    public String getCloseMeTime() {
        return CloseMeTime;
    }

    /**
     * Copying through a defaulting getter into a setter turns null into "". With
     * a.ConstructionAddress null, b.setConstructionAddress(a.getConstructionAddress()) leaves b's
     * field as "" rather than null.
     */
    public String getConstructionAddress() {
        return ConstructionAddress==null?"":ConstructionAddress;
    }

    public String getConstructionBeginTime() {
        return ConstructionBeginTime==null?"":ConstructionBeginTime;
    }

    public String getConstructionDetailAddress() {
        return ConstructionDetailAddress==null?"":ConstructionDetailAddress;
    }

    public String getConstructionEndTime() {
        return ConstructionEndTime==null?"":ConstructionEndTime;
    }

    public String getConstructionUnit() {
        return ConstructionUnit==null?"":ConstructionUnit;
    }

    public String getHazardAnalysis() {
        return HazardAnalysis==null?"":HazardAnalysis;
    }

    public String getHazardAnalysisOther() {
        return HazardAnalysisOther==null?"":HazardAnalysisOther;
    }

    public String getENDNAME() {
        return ENDNAME==null?"":ENDNAME;
    }

    public String getConstructionBeginDate() {
        return ConstructionBeginDate==null?"":ConstructionBeginDate;
    }

    public String getConstructionContext() {
        return ConstructionContext==null?"":ConstructionContext;
    }

    public String getConstructionEndDate() {
        return ConstructionEndDate==null?"":ConstructionEndDate;
    }

    public String getFireExtBan() {
        return FireExtBan==null?"":FireExtBan;
    }

    public String getFireExtNumber() {
        return FireExtNumber==null?"":FireExtNumber;
    }
    /**
     * Only null or the exact empty string fall back to "1": null gives "1", "" gives "1" and "2"
     * gives "2". A single space is returned unchanged because no trimming is done. So
     * setJobType("") stores "" while this getter still reports "1".
     */
    public String getJobType() {
        return JobType==null||JobType.equals("")?"1":JobType;
    }
    public String getOtherPFHName() {
        return OtherPFHName==null?"":OtherPFHName;
    }

    public String getOtherToolsName() {
        return OtherToolsName==null?"":OtherToolsName;
    }

    public String getPersonalProtection() {
        return PersonalProtection==null?"":PersonalProtection;
    }

    public String getSafetyMeasures() {
        return SafetyMeasures==null?"":SafetyMeasures;
    }

    public String getSafetyMeasuresOther() {
        return SafetyMeasuresOther==null?"":SafetyMeasuresOther;
    }

    public String getTASKNO() {
        return TASKNO==null?"":TASKNO;
    }

    public String getTopJobLevel() {
        return TopJobLevel==null?"":TopJobLevel;
    }

    public String getTopJobType() {
        return TopJobType==null?"":TopJobType;
    }

    public String getTwoNAME() {
        return TwoNAME==null?"":TwoNAME;
    }

    /**
     * When Executor is null, this builds a new empty ArrayList on each call and does not store it,
     * so getExecutor().add(x) is lost and the next call returns another empty list. To keep
     * entries, pass a list to setExecutor first. Once the field is set, the stored list itself is
     * returned and changes to it persist.
     */
    public List<T_PermitWorkHeight_Executor> getExecutor() {
        return Executor==null?new ArrayList<>():Executor;
    }

    /**
     * Same null handling as getExecutor: two calls on an unset field return two distinct empty
     * lists, so comparing them by reference gives false, and adding to either leaves Guardian
     * null.
     */
    public List<T_PermitWorkHeight_Executor> getGuardian() {
        return Guardian==null?new ArrayList<>():Guardian;
    }

    /**
     * A non-null PersonCharge is returned by reference, not copied, so a caller that clears or
     * edits the result changes this object's list.
     */
    public List<T_PermitWorkHeight_Executor> getPersonCharge() {
        return PersonCharge==null?new ArrayList<>():PersonCharge;
    }

    /**
     * ID defaults to "", while CODE, DEPTID, ESHID, AuditManID and PersonChargeID, returned
     * further down, come back null when unset.
     */
    public String getID() {
        return ID==null?"":ID;
    }


    /**
     * From here on, each getter returns its field as stored with no null substitution, so callers
     * must handle null for these values.
     */
    public String getADDMAN() {
        return ADDMAN;
    }

    public String getADDMANGH() {
        return ADDMANGH;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getAuditManID() {
        return AuditManID;
    }

    public String getAuditManName() {
        return AuditManName;
    }

    public String getCODE() {
        return CODE;
    }

    public String getCloseMeBOEMan() {
        return CloseMeBOEMan;
    }

    public String getCloseMeBoeName() {
        return CloseMeBoeName;
    }

    public String getCloseMeBoeTime() {
        return CloseMeBoeTime;
    }

    public String getDEPTID() {
        return DEPTID;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getESHGH() {
        return ESHGH;
    }

    public String getESHID() {
        return ESHID;
    }

    public String getESHNAME() {
        return ESHNAME;
    }

    public String getINSERTDATE() {
        return INSERTDATE;
    }

    public String getLastEndAuditMan() {
        return LastEndAuditMan;
    }

    public String getLastEndAuditTime() {
        return LastEndAuditTime;
    }

    public String getLastOneAuditTime() {
        return LastOneAuditTime;
    }

    public String getLastTwoAuditGH() {
        return LastTwoAuditGH;
    }

    public String getLastTwoAuditMan() {
        return LastTwoAuditMan;
    }

    public String getLastTwoAuditTime() {
        return LastTwoAuditTime;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPersonChargeGH() {
        return PersonChargeGH;
    }

    public String getPersonChargeID() {
        return PersonChargeID;
    }

    public String getPersonChargeNAME() {
        return PersonChargeNAME;
    }

    public String getSpecialJobNO() {
        return SpecialJobNO;
    }

    public String getSignImage() {
        return SignImage;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    /**
     * The setters below store their argument as given, with no trimming, validation or null check;
     * any "" or "1" default is applied only by the getters above.
     */
    public void setADDMAN(String ADDMAN) {
        this.ADDMAN = ADDMAN;
    }

    public void setADDMANGH(String ADDMANGH) {
        this.ADDMANGH = ADDMANGH;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    /**
     * The lower-camel parameter is what lets the bare assignment reach the upper-camel field.
     * Naming it AuditGH would make the statement assign the parameter to itself and leave the
     * field untouched.
     */
    public void setAuditGH(String auditGH) {
        AuditGH = auditGH;
    }

    public void setAuditManID(String auditManID) {
        AuditManID = auditManID;
    }

    public void setAuditManName(String auditManName) {
        AuditManName = auditManName;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCloseMeBOEMan(String closeMeBOEMan) {
        CloseMeBOEMan = closeMeBOEMan;
    }

    public void setCloseMeBoeName(String closeMeBoeName) {
        CloseMeBoeName = closeMeBoeName;
    }

    public void setCloseMeBoeTime(String closeMeBoeTime) {
        CloseMeBoeTime = closeMeBoeTime;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setESHGH(String ESHGH) {
        this.ESHGH = ESHGH;
    }

    public void setESHID(String ESHID) {
        this.ESHID = ESHID;
    }

    public void setESHNAME(String ESHNAME) {
        this.ESHNAME = ESHNAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTDATE(String INSERTDATE) {
        this.INSERTDATE = INSERTDATE;
    }

    public void setLastEndAuditMan(String lastEndAuditMan) {
        LastEndAuditMan = lastEndAuditMan;
    }

    public void setLastEndAuditTime(String lastEndAuditTime) {
        LastEndAuditTime = lastEndAuditTime;
    }

    public void setLastOneAuditTime(String lastOneAuditTime) {
        LastOneAuditTime = lastOneAuditTime;
    }

    public void setLastTwoAuditGH(String lastTwoAuditGH) {
        LastTwoAuditGH = lastTwoAuditGH;
    }

    public void setLastTwoAuditMan(String lastTwoAuditMan) {
        LastTwoAuditMan = lastTwoAuditMan;
    }

    public void setLastTwoAuditTime(String lastTwoAuditTime) {
        LastTwoAuditTime = lastTwoAuditTime;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPersonChargeGH(String personChargeGH) {
        PersonChargeGH = personChargeGH;
    }

    public void setPersonChargeID(String personChargeID) {
        PersonChargeID = personChargeID;
    }

    public void setPersonChargeNAME(String personChargeNAME) {
        PersonChargeNAME = personChargeNAME;
    }


    public void setSpecialJobNO(String specialJobNO) {
        SpecialJobNO = specialJobNO;
    }

    public void setSignImage(String signImage) {
        SignImage = signImage;
    }

    public void setStater(String stater) {
        Stater = stater;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }

    /**
     * Stores null or "" as given, and getJobType reads either one as "1", so the field and the
     * reported value differ until a non-empty type is set.
     */
    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public void setFireExtBan(String fireExtBan) {
        FireExtBan = fireExtBan;
    }

    public void setFireExtNumber(String fireExtNumber) {
        FireExtNumber = fireExtNumber;
    }

    public void setOtherPFHName(String otherPFHName) {
        OtherPFHName = otherPFHName;
    }

    public void setOtherToolsName(String otherToolsName) {
        OtherToolsName = otherToolsName;
    }

    public void setPersonalProtection(String personalProtection) {
        PersonalProtection = personalProtection;
    }

    public void setSafetyMeasures(String safetyMeasures) {
        SafetyMeasures = safetyMeasures;
    }

    public void setSafetyMeasuresOther(String safetyMeasuresOther) {
        SafetyMeasuresOther = safetyMeasuresOther;
    }

    public void setTASKNO(String TASKNO) {
        this.TASKNO = TASKNO;
    }

    public void setTopJobLevel(String topJobLevel) {
        TopJobLevel = topJobLevel;
    }

    public void setTopJobType(String topJobType) {
        TopJobType = topJobType;
    }

    public void setTwoNAME(String twoNAME) {
        TwoNAME = twoNAME;
    }

    public void setCloseMeTime(String closeMeTime) {
        CloseMeTime = closeMeTime;
    }

    public void setConstructionAddress(String constructionAddress) {
        ConstructionAddress = constructionAddress;
    }

    public void setConstructionBeginTime(String constructionBeginTime) {
        ConstructionBeginTime = constructionBeginTime;
    }

    public void setConstructionDetailAddress(String constructionDetailAddress) {
        ConstructionDetailAddress = constructionDetailAddress;
    }

    public void setConstructionEndTime(String constructionEndTime) {
        ConstructionEndTime = constructionEndTime;
    }

    public void setConstructionUnit(String constructionUnit) {
        ConstructionUnit = constructionUnit;
    }

    public void setHazardAnalysis(String hazardAnalysis) {
        HazardAnalysis = hazardAnalysis;
    }

    public void setHazardAnalysisOther(String hazardAnalysisOther) {
        HazardAnalysisOther = hazardAnalysisOther;
    }

    public void setENDNAME(String ENDNAME) {
        this.ENDNAME = ENDNAME;
    }

    public void setConstructionBeginDate(String constructionBeginDate) {
        ConstructionBeginDate = constructionBeginDate;
    }

    public void setConstructionContext(String constructionContext) {
        ConstructionContext = constructionContext;
    }

    public void setConstructionEndDate(String constructionEndDate) {
        ConstructionEndDate = constructionEndDate;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getExecutor and the public Executor field. Passing null brings back the getter's
     * fresh-empty-list behaviour.
     */
    public void setExecutor(List<T_PermitWorkHeight_Executor> executor) {
        Executor = executor;
    }

    public void setGuardian(List<T_PermitWorkHeight_Executor> guardian) {
        Guardian = guardian;
    }

    /**
     * Replaces only the list; PersonChargeID, PersonChargeGH and PersonChargeNAME keep their
     * previous values.
     */
    public void setPersonCharge(List<T_PermitWorkHeight_Executor> personCharge) {
        PersonCharge = personCharge;
    }
}
