/*
 * Holds one record of person data together with its audit and approval state, as plain mutable
 * properties with one getter and one setter per field and no logic between them. Every value
 * except IsCheck is kept as a String, so dates, times, ages and ordering values go in and come out
 * as unparsed text in whatever form the caller set. Getters return exactly what was stored,
 * including null for anything never set. Fields never update one another, so related values such
 * as a current and an old card number must each be set by the caller.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class shape; adding, removing or retyping a field changes it, and bytes written under the
 * earlier shape then fail to deserialize with InvalidClassException.
 */
public class MufreauditInfo implements Serializable {
    /**
     * Field names start with a capital letter while the accessors use the usual bean form, so code
     * that binds by field name sees AdminStater and code that goes through getters sees
     * adminStater; renaming either side changes which key such code matches.
     */
    private String AdminStater;
    private String AdminTime;
    /**
     * Age is text rather than a number, so an empty string or a non-digit value is accepted here,
     * and any arithmetic needs a parse where it is used.
     */
    private String Age;
    /**
     * AuditDate, AdminTime, InsertDate, OpTime and PowerTime are plain text that nothing here
     * parses or checks, so comparing two of them compares characters, not instants.
     */
    private String AuditDate;
    private String AuditMan;
    private String AuditManGH;
    private String AuditOption;
    private String BOERESID;
    private String BOERESNAME;
    private String BOEResGH;
    private String BOEResTelphone;
    private String BOEResponsibility;
    private String Company;
    private String DeadlineExit;
    private String DockingBranch;
    private String ENTRYAREANAME;
    private String EntryArea;
    private String Gender;
    private String ID;
    private String IDCard;
    private String InsertDate;
    private String JOBCATEGORYNAME;
    private String JobCategory;
    private String JobInlet;
    private String JobInletNAME;
    private String LocationCardNumber;
    /**
     * Minister, MinisterGH and MinisterNAME are three independent fields; setting one leaves the
     * other two as they were, and the same holds for the SectionChief and BOERES groups.
     */
    private String Minister;
    private String MinisterGH;
    private String MinisterNAME;
    private String NAME;
    private String Nationality;
    /**
     * OldLocationCardNumber is not filled in by setLocationCardNumber; a caller replacing a card
     * number has to copy the previous value here itself if both should be kept.
     */
    private String OldLocationCardNumber;
    private String OpTime;
    private String OpType;
    private String PID;
    private String PhoneNumber;
    private String PowerStater;
    private String PowerTime;
    /**
     * RowIndex and SHOWORDER are strings, so if they are ever ordered as text, 10 sorts before 9
     * because the character 1 precedes 9.
     */
    private String RowIndex;
    private String SHOWORDER;
    private String SectionChief;
    private String SectionChiefGH;
    private String SectionChiefNAME;
    private String Stater;
    /**
     * The only primitive field: it starts as false on a new instance and can never be null, unlike
     * every String field here, which starts as null.
     */
    private boolean IsCheck;

    public String getAdminStater() {
        return this.AdminStater;
    }

    public String getAdminTime() {
        return this.AdminTime;
    }

    public String getAge() {
        return this.Age;
    }

    public String getAuditDate() {
        return this.AuditDate;
    }

    public String getAuditMan() {
        return this.AuditMan;
    }

    public String getAuditManGH() {
        return this.AuditManGH;
    }

    public String getAuditOption() {
        return this.AuditOption;
    }

    public String getBOERESID() {
        return this.BOERESID;
    }

    public String getBOERESNAME() {
        return this.BOERESNAME;
    }

    public String getBOEResGH() {
        return this.BOEResGH;
    }

    public String getBOEResTelphone() {
        return this.BOEResTelphone;
    }

    public String getBOEResponsibility() {
        return this.BOEResponsibility;
    }

    /**
     * Named isCheck rather than getIsCheck, so bean introspection reports the property as check,
     * matching setCheck rather than the field name IsCheck.
     */
    public boolean isCheck() {
        return this.IsCheck;
    }

    public String getCompany() {
        return this.Company;
    }

    public String getDeadlineExit() {
        return this.DeadlineExit;
    }

    public String getDockingBranch() {
        return this.DockingBranch;
    }

    public String getENTRYAREANAME() {
        return this.ENTRYAREANAME;
    }

    public String getEntryArea() {
        return this.EntryArea;
    }

    public String getGender() {
        return this.Gender;
    }

    /**
     * Returns the stored ID as is, so null stays null, unlike some sibling beans in this package
     * that swap null for an empty string.
     */
    public String getID() {
        return this.ID;
    }

    public String getIDCard() {
        return this.IDCard;
    }

    public String getInsertDate() {
        return this.InsertDate;
    }

    public String getJOBCATEGORYNAME() {
        return this.JOBCATEGORYNAME;
    }

    public String getJobCategory() {
        return this.JobCategory;
    }

    public String getJobInlet() {
        return this.JobInlet;
    }

    public String getJobInletNAME() {
        return this.JobInletNAME;
    }

    public String getLocationCardNumber() {
        return this.LocationCardNumber;
    }

    public String getMinister() {
        return this.Minister;
    }

    public String getMinisterGH() {
        return this.MinisterGH;
    }

    public String getMinisterNAME() {
        return this.MinisterNAME;
    }

    public String getNAME() {
        return this.NAME;
    }

    public String getNationality() {
        return this.Nationality;
    }

    /**
     * Returns only what setOldLocationCardNumber last stored; it keeps no record of earlier
     * LocationCardNumber values.
     */
    public String getOldLocationCardNumber() {
        return this.OldLocationCardNumber;
    }

    public String getOpTime() {
        return this.OpTime;
    }

    public String getOpType() {
        return this.OpType;
    }

    public String getPID() {
        return this.PID;
    }

    public String getPhoneNumber() {
        return this.PhoneNumber;
    }

    public String getPowerStater() {
        return this.PowerStater;
    }

    public String getPowerTime() {
        return this.PowerTime;
    }

    public String getRowIndex() {
        return this.RowIndex;
    }

    public String getSHOWORDER() {
        return this.SHOWORDER;
    }

    public String getSectionChief() {
        return this.SectionChief;
    }

    public String getSectionChiefGH() {
        return this.SectionChiefGH;
    }

    public String getSectionChiefNAME() {
        return this.SectionChiefNAME;
    }

    public String getStater() {
        return this.Stater;
    }

    /**
     * Setters store the reference given without trimming, copying or checking it, so null and
     * empty strings are both kept and later returned unchanged.
     */
    public void setAdminStater(String adminStater) {
        this.AdminStater = adminStater;
    }

    public void setAdminTime(String adminTime) {
        this.AdminTime = adminTime;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public void setAuditDate(String auditDate) {
        this.AuditDate = auditDate;
    }

    public void setAuditMan(String auditMan) {
        this.AuditMan = auditMan;
    }

    public void setAuditManGH(String auditManGH) {
        this.AuditManGH = auditManGH;
    }

    public void setAuditOption(String auditOption) {
        this.AuditOption = auditOption;
    }

    public void setBOERESID(String BOERESID) {
        this.BOERESID = BOERESID;
    }

    public void setBOERESNAME(String BOERESNAME) {
        this.BOERESNAME = BOERESNAME;
    }

    public void setBOEResGH(String BOEResGH) {
        this.BOEResGH = BOEResGH;
    }

    public void setBOEResTelphone(String BOEResTelphone) {
        this.BOEResTelphone = BOEResTelphone;
    }

    public void setBOEResponsibility(String BOEResponsibility) {
        this.BOEResponsibility = BOEResponsibility;
    }

    /**
     * The property is check, not isCheck; passing false after true simply clears the flag, and no
     * other state is tied to it.
     */
    public void setCheck(boolean check) {
        this.IsCheck = check;
    }

    public void setCompany(String company) {
        this.Company = company;
    }

    public void setDeadlineExit(String deadlineExit) {
        this.DeadlineExit = deadlineExit;
    }

    public void setDockingBranch(String dockingBranch) {
        this.DockingBranch = dockingBranch;
    }

    public void setENTRYAREANAME(String ENTRYAREANAME) {
        this.ENTRYAREANAME = ENTRYAREANAME;
    }

    public void setEntryArea(String entryArea) {
        this.EntryArea = entryArea;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setInsertDate(String insertDate) {
        this.InsertDate = insertDate;
    }

    public void setJOBCATEGORYNAME(String JOBCATEGORYNAME) {
        this.JOBCATEGORYNAME = JOBCATEGORYNAME;
    }

    public void setJobCategory(String jobCategory) {
        this.JobCategory = jobCategory;
    }

    public void setJobInlet(String jobInlet) {
        this.JobInlet = jobInlet;
    }

    public void setJobInletNAME(String JobInletNAME) {
        this.JobInletNAME = JobInletNAME;
    }

    /**
     * Overwrites the current card number without saving the previous one anywhere.
     */
    public void setLocationCardNumber(String locationCardNumber) {
        this.LocationCardNumber = locationCardNumber;
    }

    public void setMinister(String minister) {
        this.Minister = minister;
    }

    public void setMinisterGH(String ministerGH) {
        this.MinisterGH = ministerGH;
    }

    public void setMinisterNAME(String MinisterNAME) {
        this.MinisterNAME = MinisterNAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setNationality(String nationality) {
        this.Nationality = nationality;
    }

    public void setOldLocationCardNumber(String oldLocationCardNumber) {
        this.OldLocationCardNumber = oldLocationCardNumber;
    }

    public void setOpTime(String opTime) {
        this.OpTime = opTime;
    }

    public void setOpType(String opType) {
        this.OpType = opType;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public void setPowerStater(String powerStater) {
        this.PowerStater = powerStater;
    }

    public void setPowerTime(String powerTime) {
        this.PowerTime = powerTime;
    }

    public void setRowIndex(String rowIndex) {
        this.RowIndex = rowIndex;
    }

    public void setSHOWORDER(String SHOWORDER) {
        this.SHOWORDER = SHOWORDER;
    }

    public void setSectionChief(String sectionChief) {
        this.SectionChief = sectionChief;
    }

    public void setSectionChiefGH(String sectionChiefGH) {
        this.SectionChiefGH = sectionChiefGH;
    }

    public void setSectionChiefNAME(String sectionChiefNAME) {
        this.SectionChiefNAME = sectionChiefNAME;
    }

    /**
     * Stater, AdminStater and PowerStater are held separately; changing one here does not touch
     * the other two.
     */
    public void setStater(String stater) {
        this.Stater = stater;
    }
}
