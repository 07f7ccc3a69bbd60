/*
 * Carries the full detail of one information item as String properties with plain getters and
 * setters and no logic. Unlike NewsInfo, the getters here return null for unset fields instead of
 * an empty string, and INFOCOUNT is text rather than an int, so moving values between the two
 * classes needs null handling and a parse. Unlike the other beans in this package it does not
 * implement Serializable, so writing an instance, or any object holding one, with
 * ObjectOutputStream throws NotSerializableException.
 */
package com.talravia.safety.bean;

/**
 *
 * @Description: 消息详情
 * @File: NewsDetialInfo.java
 */
public class NewsDetialInfo {
    /**
     * The five image slots are separate fields rather than a list, so code that shows them has to
     * read each getter and skip the null ones; a sixth slot would need a new field and accessor
     * pair.
     */
    private String IMAGEURL1;
    private String IMAGEURL2;
    private String IMAGEURL3;
    private String IMAGEURL4;
    private String IMAGEURL5;
    private String INFOATTACH;
    private String INFOAUTHOR;
    private String INFOCONTENT;
    /**
     * INFOCOUNT is held as text; Integer.parseInt gives 12 for "12" but throws
     * NumberFormatException for null, an empty string or non-digits.
     */
    private String INFOCOUNT;
    /**
     * INFODATE is stored as given with no parsing, so its format is whatever the caller supplied.
     */
    private String INFODATE;
    private String INFOID;
    private String INFOIMAGE;
    private String INFOINTROL;
    private String INFOKEYWORD;
    private String INFOORIGIN;
    private String INFORECOMMAND;
    private String INFOROOT;
    private String INFOTITLE;
    private String INFOTYPE;
    private String ISPUBLIC;
    /**
     * ORDERNUMBER is text, so ordering by it as a string puts 10 before 9.
     */
    private String ORDERNUMBER;
    private String REMARK;
    /**
     * TAGIDS and TAGNAMES are two independent strings; nothing here splits them or keeps them in
     * step with each other.
     */
    private String TAGIDS;
    private String TAGNAMES;
    private String USERID;

    /**
     * Returns the field as stored, which is null when it was never set.
     */
    public String getIMAGEURL1() {
        return this.IMAGEURL1;
    }

    public String getIMAGEURL2() {
        return this.IMAGEURL2;
    }

    public String getIMAGEURL3() {
        return this.IMAGEURL3;
    }

    public String getIMAGEURL4() {
        return this.IMAGEURL4;
    }

    public String getIMAGEURL5() {
        return this.IMAGEURL5;
    }

    public String getINFOATTACH() {
        return this.INFOATTACH;
    }

    public String getINFOAUTHOR() {
        return this.INFOAUTHOR;
    }

    /**
     * Returns INFOCONTENT unchanged, null included, whereas NewsInfo.getINFOCONTENT returns an
     * empty string in the same case.
     */
    public String getINFOCONTENT() {
        return this.INFOCONTENT;
    }

    public String getINFOCOUNT() {
        return this.INFOCOUNT;
    }

    public String getINFODATE() {
        return this.INFODATE;
    }

    public String getINFOID() {
        return this.INFOID;
    }

    public String getINFOIMAGE() {
        return this.INFOIMAGE;
    }

    public String getINFOINTROL() {
        return this.INFOINTROL;
    }

    public String getINFOKEYWORD() {
        return this.INFOKEYWORD;
    }

    public String getINFOORIGIN() {
        return this.INFOORIGIN;
    }

    public String getINFORECOMMAND() {
        return this.INFORECOMMAND;
    }

    public String getINFOROOT() {
        return this.INFOROOT;
    }

    public String getINFOTITLE() {
        return this.INFOTITLE;
    }

    public String getINFOTYPE() {
        return this.INFOTYPE;
    }

    public String getISPUBLIC() {
        return this.ISPUBLIC;
    }

    public String getORDERNUMBER() {
        return this.ORDERNUMBER;
    }

    public String getREMARK() {
        return this.REMARK;
    }

    public String getTAGIDS() {
        return this.TAGIDS;
    }

    public String getTAGNAMES() {
        return this.TAGNAMES;
    }

    public String getUSERID() {
        return this.USERID;
    }

    /**
     * Setters keep the given reference as is, with no trimming or validation, so null and empty
     * strings both reach the getters.
     */
    public void setIMAGEURL1(String IMAGEURL1) {
        this.IMAGEURL1 = IMAGEURL1;
    }

    public void setIMAGEURL2(String IMAGEURL2) {
        this.IMAGEURL2 = IMAGEURL2;
    }

    public void setIMAGEURL3(String IMAGEURL3) {
        this.IMAGEURL3 = IMAGEURL3;
    }

    public void setIMAGEURL4(String IMAGEURL4) {
        this.IMAGEURL4 = IMAGEURL4;
    }

    public void setIMAGEURL5(String IMAGEURL5) {
        this.IMAGEURL5 = IMAGEURL5;
    }

    public void setINFOATTACH(String INFOATTACH) {
        this.INFOATTACH = INFOATTACH;
    }

    public void setINFOAUTHOR(String INFOAUTHOR) {
        this.INFOAUTHOR = INFOAUTHOR;
    }

    public void setINFOCONTENT(String INFOCONTENT) {
        this.INFOCONTENT = INFOCONTENT;
    }

    /**
     * Accepts any text; nothing checks at this point that the value is numeric.
     */
    public void setINFOCOUNT(String INFOCOUNT) {
        this.INFOCOUNT = INFOCOUNT;
    }

    public void setINFODATE(String INFODATE) {
        this.INFODATE = INFODATE;
    }

    public void setINFOID(String INFOID) {
        this.INFOID = INFOID;
    }

    public void setINFOIMAGE(String INFOIMAGE) {
        this.INFOIMAGE = INFOIMAGE;
    }

    public void setINFOINTROL(String INFOINTROL) {
        this.INFOINTROL = INFOINTROL;
    }

    public void setINFOKEYWORD(String INFOKEYWORD) {
        this.INFOKEYWORD = INFOKEYWORD;
    }

    public void setINFOORIGIN(String INFOORIGIN) {
        this.INFOORIGIN = INFOORIGIN;
    }

    public void setINFORECOMMAND(String INFORECOMMAND) {
        this.INFORECOMMAND = INFORECOMMAND;
    }

    public void setINFOROOT(String INFOROOT) {
        this.INFOROOT = INFOROOT;
    }

    public void setINFOTITLE(String INFOTITLE) {
        this.INFOTITLE = INFOTITLE;
    }

    public void setINFOTYPE(String INFOTYPE) {
        this.INFOTYPE = INFOTYPE;
    }

    public void setISPUBLIC(String ISPUBLIC) {
        this.ISPUBLIC = ISPUBLIC;
    }

    public void setORDERNUMBER(String ORDERNUMBER) {
        this.ORDERNUMBER = ORDERNUMBER;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public void setTAGIDS(String TAGIDS) {
        this.TAGIDS = TAGIDS;
    }

    public void setTAGNAMES(String TAGNAMES) {
        this.TAGNAMES = TAGNAMES;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
