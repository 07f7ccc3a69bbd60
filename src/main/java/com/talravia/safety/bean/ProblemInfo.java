/*
 * Stores one record's string fields, such as a title, a pass line, a show order, an insert date
 * and two time values. Four of the setters return this so that calls can be chained, and the
 * others are void. The getters for finshtime, type and videoaddress return "" when unset; every
 * other getter can return null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ProblemInfo implements Serializable {
    private String ID,InserDate,IsMakeUp,PassLine,RowIndex,ShowOrder,Title,type,leasttime,finshtime,videoaddress;

    /**
     * A null value becomes "", so callers always get a non-null string.
     */
    public String getFinshtime() {
        return finshtime== null ? "" : finshtime;
    }
    /**
     * Returns this, so it can be chained with setLeasttime, setType and setVideoaddress.
     */
    public ProblemInfo setFinshtime(String finshtime) {
        this.finshtime = finshtime;
        return this;
    }
    public String getID() {
        return ID;
    }

    public String getInserDate() {
        return InserDate;
    }

    public String getIsMakeUp() {
        return IsMakeUp;
    }

    /**
     * Has no null guard, unlike getFinshtime.
     */
    public String getLeasttime() {
        return leasttime;
    }

    public String getPassLine() {
        return PassLine;
    }

    public String getRowIndex() {
        return RowIndex;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * A null value becomes "".
     */
    public String getType() {
        return type== null ? "" : type;
    }

    public String getVideoaddress() {
        return videoaddress== null ? "" : videoaddress;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInserDate(String InserDate) {
        this.InserDate = InserDate;
    }

    public void setIsMakeUp(String IsMakeUp) {
        this.IsMakeUp = IsMakeUp;
    }

    public ProblemInfo setLeasttime(String leasttime) {
        this.leasttime = leasttime;
        return this;
    }

    public void setPassLine(String PassLine) {
        this.PassLine = PassLine;
    }

    public void setRowIndex(String RowIndex) {
        this.RowIndex = RowIndex;
    }

    public void setShowOrder(String ShowOrder) {
        this.ShowOrder = ShowOrder;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public ProblemInfo setType(String type) {
        this.type = type;
        return this;
    }
    public ProblemInfo setVideoaddress(String videoaddress) {
        this.videoaddress = videoaddress;
        return this;
    }
}
