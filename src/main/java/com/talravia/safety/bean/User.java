/*
 * Holds one user's profile as a serializable value object. It covers identity, contact,
 * department, card and inspection fields, plus several int flags. Some String getters turn null
 * into "", so callers can compare or concatenate without null checks. Others (name, userPwd,
 * DEPTID, RegionID, CODE, ISCanteen, JOBID) return the field as stored, which may be null.
 * getIsLogin derives a logged-in flag from id alone. No other member shares state or needs a call
 * order.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String id;
    private String name;
    private String userCode;
    private String userPwd;
    private String Iphone;//联系电话
    private String Paragraph;//厂段
    private String CardAllNO;//长卡卡号
    private String DEPTID;//部门ID
    private String RegionID;//区域ID
    private String CODE;//部门编码
    private String DEPTCODE;//部门编号
    private String ISCanteen;//食堂
    private String ISImprove;//是否整改
    private String LastOnTime;//上次在岗时间
    private String CARDID;//卡号
    private String CardZoneID;//卡区域ID
    private String InspectionCategoryCN;//巡检分类
    /**
     * The int fields here and below are primitives, so an unset value reads as 0, not null; a
     * caller cannot tell "never set" from an explicit 0.
     */
    private int CURJGSTATER;//当前解锁状态
    private int ISJG;//是否需要解锁
    private int AdminStater;
    private int SYSTEMTYPE;//系统类别
    private int userSex;
    private String JOBID;
    private String DEPTNUM;
    private String InspectionCategory;//巡检分类
    private String InspectionCategoryType;//巡检类型
    private int ISSCANE;//是否扫码

    /**
     * Leaves every String null and every int 0; the object is filled afterwards through the
     * setters.
     */
    public User() {
    }

    /**
     * True only when id holds at least one non-whitespace character. getId already maps null to
     * "", so the null test on the left never fires; trim makes an id of "  " give false, while
     * "42" gives true. The result is a boxed Boolean but is never null.
     */
    public Boolean getIsLogin() {
        return (getId() == null || getId().trim().equals(""))?false:true;
    }

    public int getAdminStater() {
        return AdminStater;
    }

    /**
     * Never returns null, which getIsLogin and any caller comparing ids rely on.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name;
    }

    public String getUserCode() {
        return userCode == null ? "" : userCode;
    }

    /**
     * Unlike getUserCode, this returns the raw field, so a user built without a password yields
     * null here.
     */
    public String getUserPwd() {
        return userPwd;
    }

    public String getIphone() {
        return Iphone == null ? "" : Iphone;
    }
    public String getParagraph() {
        return Paragraph == null ? "" : Paragraph;
    }
    public String getCardAllNO() {
        return CardAllNO == null ? "" : CardAllNO;
    }
    /**
     * Returns the raw value, possibly null, whereas getDEPTCODE and getDEPTNUM substitute "".
     */
    public String getDEPTID() {
        return DEPTID;
    }
    public String getRegionID() {
        return RegionID;
    }
    public String getCODE() {
        return CODE;
    }
    /**
     * Null becomes "", but getCODE just above returns its field unchanged, so the two codes behave
     * differently when unset.
     */
    public String getDEPTCODE() {
        return DEPTCODE == null ? "" : DEPTCODE;
    }
    public String getISCanteen() {
        return ISCanteen;
    }
    public String getISImprove() {
        return ISImprove == null ? "" : ISImprove;
    }
    public String getLastOnTime() {
        return LastOnTime == null ? "" : LastOnTime;
    }
    public String getCARDID() {
        return CARDID == null ? "" : CARDID;
    }
    public String getCardZoneID() {
        return CardZoneID == null ? "" : CardZoneID;
    }
    public int getCURJGSTATER() {
        return CURJGSTATER;
    }
    public int getISJG() {
        return ISJG;
    }

    public int getSYSTEMTYPE() {
        return SYSTEMTYPE;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
    public void setCARDID(String CARDID) {
        this.CARDID = CARDID;
    }

    public String getInspectionCategory() {
        return InspectionCategory == null ? "" : InspectionCategory;
    }
    public String getInspectionCategoryCN() {
        return InspectionCategoryCN == null ? "" : InspectionCategoryCN;
    }

    /**
     * Same null-to-empty rule as the two inspection getters above it.
     */
    public String getInspectionCategoryType() {return InspectionCategoryType == null ? "" : InspectionCategoryType;}
    public void setInspectionCategory(String InspectionCategory){
        this.InspectionCategory = InspectionCategory;
    }
    public void setInspectionCategoryCN(String InspectionCategoryCN){
        this.InspectionCategoryCN = InspectionCategoryCN;
    }

    public void setInspectionCategoryType(String InspectionCategoryType){
        this.InspectionCategoryType = InspectionCategoryType;
    }
    public void setLastOnTime(String LastOnTime) {
        this.LastOnTime = LastOnTime;
    }
    /**
     * The parameter name differs from the field only in case, which is why the assignment needs no
     * "this."; renaming the parameter to RegionID would turn this into a self-assignment and leave
     * the field null.
     */
    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public void setCardAllNO(String cardAllNO) {
        CardAllNO = cardAllNO;
    }

    public void setIphone(String iphone) {
        Iphone = iphone;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public String getJOBID() {
        return JOBID;
    }

    /**
     * Null becomes "", so an unset DEPTNUM reads as empty rather than null.
     */
    public String getDEPTNUM() {
        return DEPTNUM == null ? "" :DEPTNUM;
    }

    public void setJOBID(String JOBID) {
        this.JOBID = JOBID;
    }

    public void setDEPTNUM(String DEPTNUM) {
        this.DEPTNUM = DEPTNUM;
    }

    public void setParagraph(String paragraph) {
        Paragraph = paragraph;
    }

    public void setCURJGSTATER(int CURJGSTATER) {
        this.CURJGSTATER = CURJGSTATER;
    }

    public void setCardZoneID(String cardZoneID) {
        CardZoneID = cardZoneID;
    }

    public void setAdminStater(int adminStater) {
        AdminStater = adminStater;
    }

    public void setISCanteen(String ISCanteen) {
        this.ISCanteen = ISCanteen;
    }

    public void setDEPTCODE(String DEPTCODE) {
        this.DEPTCODE = DEPTCODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setISImprove(String ISImprove) {
        this.ISImprove = ISImprove;
    }

    public void setISJG(int ISJG) {
        this.ISJG = ISJG;
    }

    public void setSYSTEMTYPE(int SYSTEMTYPE) {
        this.SYSTEMTYPE = SYSTEMTYPE;
    }

    /**
     * Plain int, defaulting to 0 if the setter is never called.
     */
    public int getISSCANE() {
        return ISSCANE;
    }

    public void setISSCANE(int ISSCANE) {
        this.ISSCANE = ISSCANE;
    }
}
