/*
 * Carries one asset row, with its name, model and number plus grouping and owner details, as
 * String fields. It is Serializable, and its getter and setter pairs store and return values
 * unchanged, null included.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class AssetsInfo implements Serializable {

    /**
     * Record key, kept as text; nothing here checks that it is unique or non-empty.
     */
    private String ID;
    /** 设备名称 */
    private String Name;
    /** 设备型号 */
    private String AssetModel;
    /** 设备编号 */
    private String AssetNumber;
    /** 分组名称 */
    private String DeptName;
    /**
     * Stored as a String. If callers sort on it as text, "10" comes before "9", so parse it to a
     * number first when numeric order is needed.
     */
    private String ShowOrder;
    /** 分组用户ID */
    private String UserID;
    /** 红卡工号 */
    private String UserGH;
    /** 红卡CODE */
    private String USERCODE;
    /** 分组创建时间 */
    private String InsertDate;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getAssetModel() {
        return AssetModel;
    }

    public String getAssetNumber() {
        return AssetNumber;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserGH() {
        return UserGH;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public String getInsertDate() {
        return InsertDate;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAssetModel(String assetModel) {
        AssetModel = assetModel;
    }

    public void setAssetNumber(String assetNumber) {
        AssetNumber = assetNumber;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public void setShowOrder(String showOrder) {
        ShowOrder = showOrder;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserGH(String userGH) {
        UserGH = userGH;
    }

    /**
     * this. is needed because the parameter has the same name as the field; without it the field
     * would never change.
     */
    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }

    public void setInsertDate(String insertDate) {
        InsertDate = insertDate;
    }
}
