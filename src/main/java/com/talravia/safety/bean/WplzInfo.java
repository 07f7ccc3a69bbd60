/*
 * Serializable bean for one Wplz task row: task number, start time, state code and display text,
 * goods info, inserter details, department, current and starting point, and a row index. It can be
 * built empty and filled through setters, or built from an android.os.Parcel. The Parcel
 * constructor reads the eighteen strings in declaration order. Every getter returns its field
 * unchanged, so unset values come back null.
 */
package com.talravia.safety.bean;

import android.os.Parcel;

import java.io.Serializable;

public class WplzInfo implements Serializable {
    /**
     * Every field is a String, including RowIndex and the point ids, so numeric use needs parsing
     * by the caller.
     */
    private String ID,
    TASKNO,
            BeginDatetime,
            Stater,
            GOODINFO,
            InsertMan,
            CurPoint,
            InsertDate,
            InsertManGH,
            NAME,
            FREEFIELD5,
            InsertManName,
            DEPTNAME,
            CODE,
            StaterCN,
            StarPoint,
            StarPointName,
            RowIndex;

    /**
     * Protected, so only subclasses and classes in this package can call it. It consumes exactly
     * eighteen strings, one per field, and the sequence is the contract: the Parcel must have been
     * written in this same field order. Otherwise each value lands in the wrong field, and reading
     * past the data leaves the later fields null.
     */
    protected WplzInfo(Parcel in) {
        // Parcel.readString returns null where a null was written, so a missing value survives the
        // round trip as null rather than "".
        ID = in.readString();
        TASKNO = in.readString();
        BeginDatetime = in.readString();
        Stater = in.readString();
        GOODINFO = in.readString();
        InsertMan = in.readString();
        CurPoint = in.readString();
        InsertDate = in.readString();
        InsertManGH = in.readString();
        NAME = in.readString();
        FREEFIELD5 = in.readString();
        InsertManName = in.readString();
        DEPTNAME = in.readString();
        CODE = in.readString();
        StaterCN = in.readString();
        StarPoint = in.readString();
        StarPointName = in.readString();
        // Last of the eighteen reads; adding a field means adding its read at the matching
        // position in the sequence.
        RowIndex = in.readString();
    }

    /**
     * Leaves all eighteen fields null until the setters run.
     */
    public WplzInfo() {
    }



    public String getBeginDatetime() {
        return BeginDatetime;
    }

    public String getCODE() {
        return CODE;
    }

    public String getCurPoint() {
        return CurPoint;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getFREEFIELD5() {
        return FREEFIELD5;
    }

    public String getGOODINFO() {
        return GOODINFO;
    }

    public String getID() {
        return ID;
    }

    public String getInsertDate() {
        return InsertDate;
    }

    public String getInsertMan() {
        return InsertMan;
    }

    public String getInsertManGH() {
        return InsertManGH;
    }

    public String getInsertManName() {
        return InsertManName;
    }

    public String getNAME() {
        return NAME;
    }

    /**
     * Kept as text, so ordering rows by it compares strings: "10" sorts before "9".
     */
    public String getRowIndex() {
        return RowIndex;
    }

    public String getStarPoint() {
        return StarPoint;
    }

    public String getStarPointName() {
        return StarPointName;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getTASKNO() {
        return TASKNO;
    }

    /**
     * Assigns without "this." because the parameter's lowercase name differs from the field; a
     * parameter named exactly like the field would assign it to itself.
     */
    public void setBeginDatetime(String beginDatetime) {
        BeginDatetime = beginDatetime;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCurPoint(String curPoint) {
        CurPoint = curPoint;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setFREEFIELD5(String FREEFIELD5) {
        this.FREEFIELD5 = FREEFIELD5;
    }

    public void setGOODINFO(String GOODINFO) {
        this.GOODINFO = GOODINFO;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInsertDate(String insertDate) {
        InsertDate = insertDate;
    }

    public void setInsertMan(String insertMan) {
        InsertMan = insertMan;
    }

    public void setInsertManGH(String insertManGH) {
        InsertManGH = insertManGH;
    }

    public void setInsertManName(String insertManName) {
        InsertManName = insertManName;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setRowIndex(String rowIndex) {
        RowIndex = rowIndex;
    }

    public void setStarPoint(String starPoint) {
        StarPoint = starPoint;
    }

    public void setStarPointName(String starPointName) {
        StarPointName = starPointName;
    }

    public void setStater(String stater) {
        Stater = stater;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }

    public void setTASKNO(String TASKNO) {
        this.TASKNO = TASKNO;
    }

}
