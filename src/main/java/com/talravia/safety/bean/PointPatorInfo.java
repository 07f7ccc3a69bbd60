/*
 * Holds one point record with its list of T_Point_Task entries. Most getters turn null into an
 * empty string or an empty list, but getPatorlID and getUserid return null as stored.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 点位巡视信息
 * @File: PointPatorInfo.java
 */
public class PointPatorInfo implements Serializable {
    private String PatorlID;
    private String handledptid;
    private String isME;
    private String lc;
    private String ld;
    /**
     * patorlpic, patorlpic1 and patorlpic2 are three separate slots; an empty string from their
     * getters means either unset or set to empty, and the two cases cannot be told apart.
     */
    private String patorlpic;
    private String patorlpic1;
    private String patorlpic2;
    private String pointid;
    /**
     * Public, unlike the other fields, so code that reads subdata directly bypasses getSubdata and
     * can get null. Serializing an instance also serializes this list and its T_Point_Task
     * elements, which then have to be serializable.
     */
    public List<T_Point_Task> subdata;
    private String type;
    private String userid;

    public String getHandledptid() {
        return this.handledptid == null ? "" : this.handledptid;
    }

    public String getIsME() {
        return this.isME == null ? "" : this.isME;
    }

    public String getLc() {
        return this.lc == null ? "" : this.lc;
    }

    public String getLd() {
        return this.ld == null ? "" : this.ld;
    }

    public String getPatorlID() {
        return this.PatorlID;
    }

    public String getPatorlpic() {
        return this.patorlpic == null ? "" : this.patorlpic;
    }

    public String getPatorlpic1() {
        return this.patorlpic1 == null ? "" : this.patorlpic1;
    }

    public String getPatorlpic2() {
        return this.patorlpic2 == null ? "" : this.patorlpic2;
    }

    public String getPointid() {
        return this.pointid == null ? "" : this.pointid;
    }

    public List<T_Point_Task> getSubdata() {
        // Returns a fresh, unstored ArrayList when subdata is null, so adding to it changes
        // nothing held here; call setSubdata or assign subdata before adding entries.
        return this.subdata == null ? new ArrayList() : this.subdata;
    }

    public String getType() {
        return this.type == null ? "" : this.type;
    }

    /**
     * Returns null when unset, unlike the getters around it.
     */
    public String getUserid() {
        return this.userid;
    }

    public void setHandledptid(String handledptid) {
        this.handledptid = handledptid;
    }

    public void setIsME(String isME) {
        this.isME = isME;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public void setPatorlID(String patorlID) {
        this.PatorlID = patorlID;
    }

    public void setPatorlpic(String patorlpic) {
        this.patorlpic = patorlpic;
    }

    public void setPatorlpic1(String patorlpic1) {
        this.patorlpic1 = patorlpic1;
    }

    public void setPatorlpic2(String patorlpic2) {
        this.patorlpic2 = patorlpic2;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public void setSubdata(List<T_Point_Task> subdata) {
        this.subdata = subdata;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
