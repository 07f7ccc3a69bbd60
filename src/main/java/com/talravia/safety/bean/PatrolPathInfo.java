/*
 * Holds one path with its ordered list of PatrolPointInfo points, as plain fields and accessors.
 * getInspectionCategory, getInspectionCategoryCN, getNAME and getPathpoint replace null with an
 * empty string or an empty list, while the remaining getters return null as stored.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description: 路线信息
 * @File: PatrolPathInfo.java
 */
public class PatrolPathInfo implements Serializable {
    private String AddDateTime;
    private String ID;
    private String InspectionCategory;
    private String InspectionCategoryCN;
    private String IsVisible;
    private String NAME;
    /**
     * Serializing an instance also serializes this list and each PatrolPointInfo in it, so the
     * list passed to setPathpoint has to be a serializable implementation.
     */
    private List<PatrolPointInfo> pathpoint;
    private String USERID;

    public String getAddDateTime() {
        return this.AddDateTime;
    }

    public String getID() {
        return this.ID;
    }

    public String getInspectionCategory() {
        return this.InspectionCategory == null ? "" : this.InspectionCategory;
    }

    public String getInspectionCategoryCN() {
        return this.InspectionCategoryCN == null ? "" : this.InspectionCategoryCN;
    }

    public String getIsVisible() {
        return this.IsVisible;
    }

    public String getNAME() {
        return this.NAME == null ? "" : this.NAME;
    }

    /**
     * When no list was set, this builds a new empty ArrayList on every call without storing it, so
     * items added to the returned list are lost; call setPathpoint first to get a list that
     * persists.
     */
    public List<PatrolPointInfo> getPathpoint() {
        return this.pathpoint == null ? new ArrayList() : this.pathpoint;
    }

    public String getUSERID() {
        return this.USERID;
    }

    public void setAddDateTime(String AddDateTime) {
        this.AddDateTime = AddDateTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInspectionCategory(String InspectionCategory) {
        this.InspectionCategory = InspectionCategory;
    }

    public void setInspectionCategoryCN(String InspectionCategoryCN) {
        this.InspectionCategoryCN = InspectionCategoryCN;
    }

    public void setIsVisible(String IsVisible) {
        this.IsVisible = IsVisible;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPathpoint(List<PatrolPointInfo> pathpoint) {
        this.pathpoint = pathpoint;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
