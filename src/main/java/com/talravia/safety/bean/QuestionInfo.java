/*
 * Stores one record as nine strings, including a begin time and end time, an insert date, an
 * enable flag, a row index and a show order. No value is parsed or checked, and each getter
 * returns null until its setter has been called.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class QuestionInfo implements Serializable {
    /**
     * The times, the flag and the ordering values are all plain strings, so sorting by ShowOrder
     * or RowIndex compares text unless the caller parses the value first.
     */
    private String BeginTime, EndTime, ID, InsertDate, IsEnable, Reate, RowIndex, ShowOrder, Title;

    /**
     * No check links BeginTime to EndTime; the two are stored independently.
     */
    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getID() {
        return ID;
    }

    public String getInsertDate() {
        return InsertDate;
    }

    public String getIsEnable() {
        return IsEnable;
    }

    public String getReate() {
        return Reate;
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

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsertDate(String InsertDate) {
        this.InsertDate = InsertDate;
    }

    public void setIsEnable(String IsEnable) {
        this.IsEnable = IsEnable;
    }

    public void setReate(String Reate) {
        this.Reate = Reate;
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
}
