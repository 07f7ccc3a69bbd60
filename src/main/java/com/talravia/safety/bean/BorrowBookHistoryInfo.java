/*
 * Holds one borrowing-history row as Serializable String fields: who borrowed, from which
 * department, the book and borrow number, times, place, picture strings and state. Every getter
 * returns its field unchanged, so any field reads null until set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class BorrowBookHistoryInfo implements Serializable {
    private String NAME;
    private String INSERTDATE;
    private String BORROWBOOKNO;
    private String OPDATETIME;
    private String BOOKNAME;
    private String DEPTNAME;
    private String BORROWADDRESS;
    private String BORROWBOOKPIC;
    private String thumbnail;

    /**
     * Returns null when no thumbnail was set; there is no mapping to "" here.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public String getNAME() {
        return NAME;
    }

    public String getINSERTDATE() {
        return INSERTDATE;
    }

    public String getBORROWBOOKNO() {
        return BORROWBOOKNO;
    }

    public String getOPDATETIME() {
        return OPDATETIME;
    }

    public String getBOOKNAME() {
        return BOOKNAME;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getBORROWADDRESS() {
        return BORROWADDRESS;
    }

    public String getBORROWBOOKPIC() {
        return BORROWBOOKPIC;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setINSERTDATE(String INSERTDATE) {
        this.INSERTDATE = INSERTDATE;
    }

    public void setBORROWBOOKNO(String BORROWBOOKNO) {
        this.BORROWBOOKNO = BORROWBOOKNO;
    }

    public void setOPDATETIME(String OPDATETIME) {
        this.OPDATETIME = OPDATETIME;
    }

    public void setBOOKNAME(String BOOKNAME) {
        this.BOOKNAME = BOOKNAME;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setBORROWADDRESS(String BORROWADDRESS) {
        this.BORROWADDRESS = BORROWADDRESS;
    }

    public void setBORROWBOOKPIC(String BORROWBOOKPIC) {
        this.BORROWBOOKPIC = BORROWBOOKPIC;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    /**
     * BORROWSTATERCN and BORROWSTATER are independent. Setting the code does not fill in its
     * display text, so a caller must set both.
     */
    public String getBORROWSTATERCN() {
        return BORROWSTATERCN;
    }

    public String getBORROWSTATER() {
        return BORROWSTATER;
    }

    public void setBORROWSTATERCN(String BORROWSTATERCN) {
        this.BORROWSTATERCN = BORROWSTATERCN;
    }

    public void setBORROWSTATER(String BORROWSTATER) {
        this.BORROWSTATER = BORROWSTATER;
    }

    /**
     * Declared after their accessors; field position does not affect how Java resolves them.
     */
    private String BORROWSTATERCN;
    private String BORROWSTATER;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Record key, kept as a String with no uniqueness or format check.
     */
    private String ID;
    public String getUSERCODE() {
        return USERCODE;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }

    /**
     * Stored next to NAME and DEPTNAME but never derived from them.
     */
    private String USERCODE;
}
