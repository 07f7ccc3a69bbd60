/*
 * Holds one hazard record as String fields, each read and written through a getter and setter pair
 * that does no validation or conversion. The class implements Serializable, so an instance can be
 * written out and restored with its fields intact. Five getters (handling picture, first-check
 * result, first-check picture, handling result and thumbnail) return an empty string in place of
 * null, so callers can test those for length or equality without a null check. Every other getter
 * returns null until its field is set. No accessor depends on another, so setters can be called in
 * any order.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class AqyhInfo implements Serializable {

    /**隐患登记人*/
    private String NAME;
    /**隐患类别*/
    private String HiddenTypeCN;
    /**隐患分类*/
    private String HiddenDangerFCN;
    /**隐患登记日期*/
    private String REPTDATE;
    /**隐患描述*/
    private String HIDDENDANGERMS;
    /**预办状态*/
    private String HIDDENDANGERL;
    /**描述图片*/
    private String HIDDENDANGERPIC;
    /**附件-描述图片组成的压缩字符串 */
    private String HIDDENDANGERF;
    /**处理情况*/
    private String HANDLEQK;
    /**处理完成时间*/
    private String CLWCSJ;
    /**处理结果图片组成的压缩字符串*/
    private String HANDLEPIC;
    /**处理部门*/
    private String HANDLEORGNAME;
    /**处理人*/
    private String HANDLENAME;
    /**处理结果*/
    private String STATER;
    /**整改状态*/
    private String STATERCN;
    /**预办人工号*/
    private String REPTUSERGH;
    /**
     * Kept as a raw string like the other date fields; nothing in this class parses it or checks
     * its format.
     */
    private String JADatetime;
    /**初查结果*/
    private String NOTOK;
    /**初查结果描述*/
    private String NOTOKCONTENT;
    /**初查结果图片*/
    private String NOTOKPIC;
    /**初查完成时间*/
    private String HandleDatetime;
    /**初查人工号*/
    private String REPTUSERID;
    /**隐患类别*/
    private String HiddenType;

    /**处理部门ID*/
    private String DEPTID;
    /**处理人工号*/
    private String HANDLEUSERCODE;
    /**专业*/
    private String HANDLEJZ;
    /**预办表记录号*/
    private String ID;
    /** 专业部门 */
    private String HANDLEDPTID;
    /** 预办部门 */
    private String DEPTNAME;

    /**
     * Stored separately from HANDLEUSERCODE and HANDLENAME; the class never derives any of the
     * three from the others, so the caller must keep them consistent.
     */
    private String HANDLEUSER;
    /**预办的缩略图 */
    private String thumbnail;


    public String getCLWCSJ() {
        return CLWCSJ;
    }


    public String getDEPTID() {
        return DEPTID;
    }


    public String getDEPTNAME() {
        return DEPTNAME;
    }


    public String getHANDLEDPTID() {
        return HANDLEDPTID;
    }


    public String getHANDLEJZ() {
        return HANDLEJZ;
    }


    public String getHANDLENAME() {
        return HANDLENAME;
    }


    public String getHANDLEORGNAME() {
        return HANDLEORGNAME;
    }


    /**
     * Maps null to "", so a record with no handling picture gives length() of 0 instead of
     * throwing a NullPointerException.
     */
    public String getHANDLEPIC() {
        return HANDLEPIC==null?"":HANDLEPIC;
    }


    public String getHANDLEQK() {
        return HANDLEQK;
    }


    public String getHANDLEUSER() {
        return HANDLEUSER;
    }


    public String getHANDLEUSERCODE() {
        return HANDLEUSERCODE;
    }


    public String getHIDDENDANGERF() {
        return HIDDENDANGERF;
    }


    public String getHIDDENDANGERL() {
        return HIDDENDANGERL;
    }


    public String getHIDDENDANGERMS() {
        return HIDDENDANGERMS;
    }


    public String getHIDDENDANGERPIC() {
        return HIDDENDANGERPIC;
    }


    public String getHandleDatetime() {
        return HandleDatetime;
    }


    public String getHiddenDangerFCN() {
        return HiddenDangerFCN;
    }


    public String getHiddenType() {
        return HiddenType;
    }


    public String getHiddenTypeCN() {
        return HiddenTypeCN;
    }


    public String getID() {
        return ID;
    }


    public String getJADatetime() {
        return JADatetime;
    }


    public String getNAME() {
        return NAME;
    }


    /**
     * Unlike NOTOKCONTENT, which is returned as is, a missing first-check result comes back as "".
     * A caller therefore cannot tell "never set" from "set to empty".
     */
    public String getNOTOK() {
        return NOTOK==null?"":NOTOK;
    }


    public String getNOTOKCONTENT() {
        return NOTOKCONTENT;
    }


    /**
     * Null becomes "" here as well, so an empty result means either no picture string or an empty
     * one.
     */
    public String getNOTOKPIC() {
        return NOTOKPIC==null?"":NOTOKPIC;
    }


    public String getREPTDATE() {
        return REPTDATE;
    }


    public String getREPTUSERGH() {
        return REPTUSERGH;
    }


    public String getREPTUSERID() {
        return REPTUSERID;
    }


    /**
     * Only STATER is null-mapped, while STATERCN is returned raw. An unset record therefore gives
     * "" here but null from getSTATERCN.
     */
    public String getSTATER() {
        return STATER==null?"":STATER;
    }


    public String getSTATERCN() {
        return STATERCN;
    }

    /**
     * Null is returned as "", matching the other picture-style getters.
     */
    public String getThumbnail() {
        return thumbnail==null?"":thumbnail;
    }


    /**
     * Setters store the argument as given, including null. Only the five null-mapping getters
     * later turn a stored null into "".
     */
    public void setCLWCSJ(String cLWCSJ) {
        CLWCSJ = cLWCSJ;
    }


    public void setDEPTID(String dEPTID) {
        DEPTID = dEPTID;
    }


    public void setDEPTNAME(String dEPTNAME) {
        DEPTNAME = dEPTNAME;
    }


    public void setHANDLEDPTID(String hANDLEDPTID) {
        HANDLEDPTID = hANDLEDPTID;
    }


    public void setHANDLEJZ(String hANDLEJZ) {
        HANDLEJZ = hANDLEJZ;
    }


    public void setHANDLENAME(String hANDLENAME) {
        HANDLENAME = hANDLENAME;
    }


    public void setHANDLEORGNAME(String hANDLEORGNAME) {
        HANDLEORGNAME = hANDLEORGNAME;
    }


    /**
     * A null stored here still reads back as "" through getHANDLEPIC.
     */
    public void setHANDLEPIC(String hANDLEPIC) {
        HANDLEPIC = hANDLEPIC;
    }


    public void setHANDLEQK(String hANDLEQK) {
        HANDLEQK = hANDLEQK;
    }


    public void setHANDLEUSER(String hANDLEUSER) {
        HANDLEUSER = hANDLEUSER;
    }


    public void setHANDLEUSERCODE(String hANDLEUSERCODE) {
        HANDLEUSERCODE = hANDLEUSERCODE;
    }


    public void setHIDDENDANGERF(String hIDDENDANGERF) {
        HIDDENDANGERF = hIDDENDANGERF;
    }


    public void setHIDDENDANGERL(String hIDDENDANGERL) {
        HIDDENDANGERL = hIDDENDANGERL;
    }


    public void setHIDDENDANGERMS(String hIDDENDANGERMS) {
        HIDDENDANGERMS = hIDDENDANGERMS;
    }


    public void setHIDDENDANGERPIC(String hIDDENDANGERPIC) {
        HIDDENDANGERPIC = hIDDENDANGERPIC;
    }


    public void setHandleDatetime(String handleDatetime) {
        HandleDatetime = handleDatetime;
    }


    public void setHiddenDangerFCN(String hiddenDangerFCN) {
        HiddenDangerFCN = hiddenDangerFCN;
    }


    public void setHiddenType(String hiddenType) {
        HiddenType = hiddenType;
    }


    public void setHiddenTypeCN(String hiddenTypeCN) {
        HiddenTypeCN = hiddenTypeCN;
    }


    public void setID(String iD) {
        ID = iD;
    }


    public void setJADatetime(String jADatetime) {
        JADatetime = jADatetime;
    }


    public void setNAME(String nAME) {
        NAME = nAME;
    }


    /**
     * Passing null is allowed; getNOTOK reports it as "".
     */
    public void setNOTOK(String nOTOK) {
        NOTOK = nOTOK;
    }


    public void setNOTOKCONTENT(String nOTOKCONTENT) {
        NOTOKCONTENT = nOTOKCONTENT;
    }


    public void setNOTOKPIC(String nOTOKPIC) {
        NOTOKPIC = nOTOKPIC;
    }


    public void setREPTDATE(String rEPTDATE) {
        REPTDATE = rEPTDATE;
    }


    public void setREPTUSERGH(String rEPTUSERGH) {
        REPTUSERGH = rEPTUSERGH;
    }


    public void setREPTUSERID(String rEPTUSERID) {
        REPTUSERID = rEPTUSERID;
    }


    /**
     * Setting STATER does not update STATERCN; the caller must set both so they agree.
     */
    public void setSTATER(String sTATER) {
        STATER = sTATER;
    }


    public void setSTATERCN(String sTATERCN) {
        STATERCN = sTATERCN;
    }

    /**
     * Uses this. because the parameter shadows the field; without it the assignment would only
     * rewrite the parameter.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
