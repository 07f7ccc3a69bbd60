/*
 * Stores one entry's string fields and a list of nested SubdataBean objects, each holding an ID, a
 * PID and a title string. Getters return the stored values unchanged, so any field, or the list
 * itself, is null until it is set. Both the outer class and the nested class are Serializable; an
 * instance serializes only if the list it holds is also serializable.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailInfo implements Serializable {
  /**
   * All nine fields are strings, with no parsing; several setters assign the field directly
   * because the parameter name differs in case.
   */
  private String BaseEntryID,BaseEntryType, ID, NAME, Pid, SelV, ShowOrder, Title, ValueType;
  /**
   * Stays null until setSubdata is called.
   */
  private java.util.List<SubdataBean> subdata;

    public String getBaseEntryID() {
        return BaseEntryID;
    }

    public String getBaseEntryType() {
        return BaseEntryType;
    }

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPid() {
        return Pid;
    }

    public String getSelV() {
        return SelV;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    /**
     * Returns the stored list itself, or null when none is set; unlike PointTaskValInfo.getPics,
     * there is no empty-list fallback, so callers must check for null.
     */
    public List<SubdataBean> getSubdata() {
        return subdata;
    }

    public String getTitle() {
        return Title;
    }

    public String getValueType() {
        return ValueType;
    }

    public void setBaseEntryID(String baseEntryID) {
        BaseEntryID = baseEntryID;
    }

    public void setBaseEntryType(String baseEntryType) {
        BaseEntryType = baseEntryType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public void setSelV(String selV) {
        SelV = selV;
    }

    public void setShowOrder(String showOrder) {
        ShowOrder = showOrder;
    }

    public void setSubdata(List<SubdataBean> subdata) {
        this.subdata = subdata;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setValueType(String valueType) {
        ValueType = valueType;
    }

    /**
     * Static nested class, so it can be created without an outer instance; it must be Serializable
     * because it is reached through the subdata list when the outer object is serialized.
     */
    public static class SubdataBean implements Serializable {
        private String ID, PID, SValueTitle;

        public String getID() {
            return ID;
        }

        public String getPID() {
            return PID;
        }

        public String getSValueTitle() {
            return SValueTitle;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public void setSValueTitle(String SValueTitle) {
            this.SValueTitle = SValueTitle;
        }
    }
}
