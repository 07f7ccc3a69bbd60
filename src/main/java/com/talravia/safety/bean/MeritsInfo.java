/*
 * Holds one row of fourteen text fields and one int, with a getter and setter for each. Most text
 * getters replace null with "", so callers can display or compare values without null checks.
 * getPieceworkWage is the exception and returns its field unchanged. Setters store their argument
 * as given.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class MeritsInfo implements Serializable {

    private String Achievements_DJ;
    /**
     * An int, so it reads as 0 when never set, with no way to tell that from an explicit 0.
     */
    private int BP_JB;
    private String Capacity;
    private String DEPTID;
    private String DEPTNAME;
    private String Discipline;
    private String GoDate;
    private String GroupName;
    private String NAME;
    private String PieceworkWage;
    private String PostType;
    private String Quality;
    private String Remarks;
    private String USERCODE;
    private String USERID;

    public String getAchievements_DJ() {
        // A null field reads as "". An explicit empty string reads the same, so callers cannot
        // tell the two apart.
        return null == Achievements_DJ ? "" : Achievements_DJ;
    }

    public int getBP_JB() {
        return BP_JB;
    }

    public String getCapacity() {
        return null == Capacity ? "" : Capacity;
    }

    public String getDEPTID() {
        return null == DEPTID ? "" : DEPTID;
    }

    public String getDEPTNAME() {
        return null == DEPTNAME ? "" : DEPTNAME;
    }

    public String getDiscipline() {
        return null == Discipline ? "" : Discipline;
    }

    /**
     * The date stays text in whatever format was set, and "" stands for a missing date.
     */
    public String getGoDate() {
        return null == GoDate ? "" : GoDate;
    }

    public String getGroupName() {
        return null == GroupName ? "" : GroupName;
    }

    public String getNAME() {
        return null == NAME ? "" : NAME;
    }

    public String getPieceworkWage() {
        // Unlike the neighbouring getters, this one has no fallback: a missing value returns null,
        // so check it before calling methods on it.
        return PieceworkWage;
    }

    public String getPostType() {
        return null == PostType ? "" : PostType;
    }

    public String getQuality() {
        return null == Quality ? "" : Quality;
    }

    public String getRemarks() {
        return null == Remarks ? "" : Remarks;
    }

    public String getUSERCODE() {
        return null == USERCODE ? "" : USERCODE;
    }

    public String getUSERID() {
        return null == USERID ? "" : USERID;
    }

    /**
     * Setting null is allowed; the matching getter then reports "".
     */
    public void setAchievements_DJ(String Achievements_DJ) {
        this.Achievements_DJ = Achievements_DJ;
    }

    public void setBP_JB(int BP_JB) {
        this.BP_JB = BP_JB;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setDiscipline(String Discipline) {
        this.Discipline = Discipline;
    }

    public void setGoDate(String GoDate) {
        this.GoDate = GoDate;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPieceworkWage(String PieceworkWage) {
        this.PieceworkWage = PieceworkWage;
    }

    public void setPostType(String PostType) {
        this.PostType = PostType;
    }

    public void setQuality(String Quality) {
        this.Quality = Quality;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
