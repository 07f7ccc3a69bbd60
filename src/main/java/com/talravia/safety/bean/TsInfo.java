/*
 * Holds one complaint record as 31 string fields, each with a getter and setter and no logic
 * linking them. Eight getters turn null into "" and the rest return what was stored, so two fields
 * describing the same thing can disagree when unset. For example, a handler's name reads "" while
 * the handler code reads null, and a thumbnail reads "" while the full picture field reads null.
 * Setters accept null and keep it. The class is Serializable without a declared serialVersionUID,
 * so the JVM derives the stream id from the field set, and any field change breaks reading older
 * serialized objects.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * 食堂投诉表
 */
public class TsInfo implements Serializable {

    private String ID;//CXTD_ID
    private String CANTEENNAME;//食堂名称:cant 代餐厅 guid
    private String COMPLAINTCANTEENID;//投诉餐厅:
    private String COMPLAINTCONTENT;//投诉内容:
    /**
     * getCOMPLAINTPIC returns null when unset while getTHUMBNAIL returns "", so test each one on
     * its own rather than inferring one from the other.
     */
    private String COMPLAINTPIC;//投诉凭证:
    private String COMPLAINTREGIONID;
    /**
     * Stored and returned as given; nothing here resolves it to RESUSERNAME or RESDEPTNAME, which
     * are set separately.
     */
    private String COMPLAINTRESPONSIBLE;//投诉责任人:guidcode
    private String COMPLAINTUSER;//投诉人:
    /**
     * ComplaintType and ComplaintTypeCN are both returned raw, so either can be null, and updating
     * one does not update the other.
     */
    private String ComplaintType;//投诉类别:
    private String DEPTNAME;
    private String HANDLECONTEXT;//处理内容:
    /**
     * Same split as the complaint pictures: getHANDLEPIC can return null while getHANDLETHUMBNAIL
     * returns "" for null.
     */
    private String HANDLEPIC;//处理凭证:
    /**
     * getHANDLEUSER returns null when unset, whereas getHANDLEUSERNAME returns "", so an empty
     * name does not show whether a handler code exists.
     */
    private String HANDLEUSER;//处理人GH:
    private String HANDLEUSERDEPTNAME;
    private String HandleTime;//处理时间:
    private String INSERTDATETIME;//添加时间:
    /**
     * Both the flag and its display text are raw strings. No getter converts ISAnonymous to a
     * boolean, so callers compare the code themselves and see null when it is unset.
     */
    private String ISAnonymous;//是否匿名:
    private String ISAnonymousCN;//是否匿名:
    /**
     * getJADatetime returns "" for null; the value is never parsed, so its format is whatever the
     * setter received.
     */
    private String JADatetime;//举行时间:
    private String NAME;
    private String REGIONNAME;
    private String RESDEPTNAME;//责任部门NAME:
    private String RESUSERNAME;//责任人AME:
    private String RejectContext;//驳回内容:
    private String ResponsibleTime;//责任时间:
    /**
     * getSTATER never returns null, so getSTATER().equals(code) cannot throw on an unset status,
     * but getSTATERCN() can return null and needs its own check.
     */
    private String STATER;//状态:
    private String STATERCN;
    private String THUMBNAIL;
    private String HANDLETHUMBNAIL;
    private String HANDLEUSERNAME;//处理人NAME:
    private String ComplaintTypeCN;

    public String getCANTEENNAME() {
        return CANTEENNAME;
    }

    public String getCOMPLAINTCANTEENID() {
        return COMPLAINTCANTEENID;
    }

    public String getCOMPLAINTCONTENT() {
        return COMPLAINTCONTENT;
    }

    public String getCOMPLAINTPIC() {
        return COMPLAINTPIC;
    }

    public String getCOMPLAINTREGIONID() {
        return COMPLAINTREGIONID;
    }

    public String getCOMPLAINTRESPONSIBLE() {
        return COMPLAINTRESPONSIBLE;
    }

    public String getCOMPLAINTUSER() {
        return COMPLAINTUSER;
    }

    public String getComplaintType() {
        return ComplaintType;
    }

    public String getComplaintTypeCN() {
        return ComplaintTypeCN;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    /**
     * Returns "" rather than null, so an unhandled complaint and one handled with empty text look
     * the same to callers.
     */
    public String getHANDLECONTEXT() {
        return HANDLECONTEXT == null ? "" : HANDLECONTEXT;
    }

    public String getHANDLEPIC() {
        return HANDLEPIC;
    }

    public String getHANDLETHUMBNAIL() {
        return HANDLETHUMBNAIL == null ? "" : HANDLETHUMBNAIL;
    }

    public String getHANDLEUSER() {
        return HANDLEUSER;
    }

    public String getHANDLEUSERDEPTNAME() {
        return HANDLEUSERDEPTNAME;
    }

    public String getHANDLEUSERNAME() {
        return HANDLEUSERNAME == null ? "" : HANDLEUSERNAME;
    }

    public String getHandleTime() {
        return HandleTime;
    }

    public String getID() {
        return ID;
    }

    public String getINSERTDATETIME() {
        return INSERTDATETIME;
    }

    public String getISAnonymous() {
        return ISAnonymous;
    }

    public String getISAnonymousCN() {
        return ISAnonymousCN;
    }

    public String getJADatetime() {
        return JADatetime == null ? "" : JADatetime;
    }

    /**
     * Both getNAME and getREGIONNAME map null to "", while the matching getCOMPLAINTREGIONID
     * returns the raw value.
     */
    public String getNAME() {
        return NAME == null ? "" : NAME;
    }

    public String getREGIONNAME() {
        return REGIONNAME == null ? "" : REGIONNAME;
    }

    public String getRESDEPTNAME() {
        return RESDEPTNAME;
    }

    public String getRESUSERNAME() {
        return RESUSERNAME;
    }

    public String getRejectContext() {
        return RejectContext;
    }

    public String getResponsibleTime() {
        return ResponsibleTime;
    }

    public String getSTATER() {
        return STATER == null ? "" : STATER;
    }

    public String getSTATERCN() {
        return STATERCN;
    }

    public String getTHUMBNAIL() {
        return THUMBNAIL == null ? "" : THUMBNAIL;
    }

    public void setCANTEENNAME(String CANTEENNAME) {
        this.CANTEENNAME = CANTEENNAME;
    }

    public void setCOMPLAINTCANTEENID(String COMPLAINTCANTEENID) {
        this.COMPLAINTCANTEENID = COMPLAINTCANTEENID;
    }

    public void setCOMPLAINTCONTENT(String COMPLAINTCONTENT) {
        this.COMPLAINTCONTENT = COMPLAINTCONTENT;
    }

    public void setCOMPLAINTPIC(String COMPLAINTPIC) {
        this.COMPLAINTPIC = COMPLAINTPIC;
    }

    public void setCOMPLAINTREGIONID(String COMPLAINTREGIONID) {
        this.COMPLAINTREGIONID = COMPLAINTREGIONID;
    }

    public void setCOMPLAINTRESPONSIBLE(String COMPLAINTRESPONSIBLE) {
        this.COMPLAINTRESPONSIBLE = COMPLAINTRESPONSIBLE;
    }

    public void setCOMPLAINTUSER(String COMPLAINTUSER) {
        this.COMPLAINTUSER = COMPLAINTUSER;
    }

    public void setComplaintType(String complaintType) {
        this.ComplaintType = complaintType;
    }

    public void setComplaintTypeCN(String ComplaintTypeCN) {
        this.ComplaintTypeCN = ComplaintTypeCN;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setHANDLECONTEXT(String HANDLECONTEXT) {
        this.HANDLECONTEXT = HANDLECONTEXT;
    }

    public void setHANDLEPIC(String HANDLEPIC) {
        this.HANDLEPIC = HANDLEPIC;
    }

    public void setHANDLETHUMBNAIL(String HANDLETHUMBNAIL) {
        this.HANDLETHUMBNAIL = HANDLETHUMBNAIL;
    }

    public void setHANDLEUSER(String HANDLEUSER) {
        this.HANDLEUSER = HANDLEUSER;
    }

    public void setHANDLEUSERDEPTNAME(String HANDLEUSERDEPTNAME) {
        this.HANDLEUSERDEPTNAME = HANDLEUSERDEPTNAME;
    }

    public void setHANDLEUSERNAME(String HANDLEUSERNAME) {
        this.HANDLEUSERNAME = HANDLEUSERNAME;
    }

    public void setHandleTime(String HandleTime) {
        this.HandleTime = HandleTime;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTDATETIME(String INSERTDATETIME) {
        this.INSERTDATETIME = INSERTDATETIME;
    }

    public void setISAnonymous(String ISAnonymous) {
        this.ISAnonymous = ISAnonymous;
    }

    public void setISAnonymousCN(String ISAnonymousCN) {
        this.ISAnonymousCN = ISAnonymousCN;
    }

    public void setJADatetime(String JADatetime) {
        this.JADatetime = JADatetime;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setREGIONNAME(String REGIONNAME) {
        this.REGIONNAME = REGIONNAME;
    }

    public void setRESDEPTNAME(String RESDEPTNAME) {
        this.RESDEPTNAME = RESDEPTNAME;
    }

    public void setRESUSERNAME(String RESUSERNAME) {
        this.RESUSERNAME = RESUSERNAME;
    }

    public void setRejectContext(String RejectContext) {
        this.RejectContext = RejectContext;
    }

    public void setResponsibleTime(String ResponsibleTime) {
        this.ResponsibleTime = ResponsibleTime;
    }

    public void setSTATER(String STATER) {
        this.STATER = STATER;
    }

    public void setSTATERCN(String STATERCN) {
        this.STATERCN = STATERCN;
    }

    public void setTHUMBNAIL(String THUMBNAIL) {
        this.THUMBNAIL = THUMBNAIL;
    }

}
