/*
 * Carries one record of String fields, including seven numbered picture slots with OUTPIC,
 * THUMBNAIL and mwPic values, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes all 37 fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The two sequences must stay in step,
 * because Parcel stores values by position, not by name. Getters for OUTPIC, mwPic, OPINION,
 * OutDoor and OutDoorCN turn null into "", while the rest return the raw value. The public
 * no-argument constructor plus the setters builds instances by hand.
 */
package com.talravia.safety.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CmtInfo implements Parcelable {
    /**
     * Every field is a String, so each is marshalled with one writeString and one readString call.
     * Adding a field means adding a line to writeToParcel and to the Parcel constructor at the
     * same position in both.
     */
    private String ID;
    private String APPLICANTID;
    private String OUTTIME;
    private String OUTTYPE;
    private String OUTDOORNO;
    /**
     * OUTPIC1 to OUTPIC7 pair with THUMBNAIL1 to THUMBNAIL7 and mwPic1 to mwPic7 only by their
     * number; nothing else in the class ties them together.
     */
    private String OUTPIC1;
    private String THUMBNAIL1;
    private String OUTPIC2;
    private String THUMBNAIL2;
    private String OUTPIC3;
    private String THUMBNAIL3;
    private String OUTPIC4;
    private String THUMBNAIL4;
    private String OUTPIC5;
    private String THUMBNAIL5;
    private String OUTPIC6;
    private String THUMBNAIL6;
    private String OUTPIC7;
    private String THUMBNAIL7;
    private String STATER;
    private String OPINION;
    private String Insertdate;
    private String DEPTNAME;
    private String NAME;
    private String DEPTID;
    private String USERCODE;
    private String StaterCN;
    private String OutTypeCN;
    private String OutDoor;
    private String OutDoorCN;
    private String mwPic1;
    private String mwPic2;
    private String mwPic3;
    private String mwPic4;
    private String mwPic5;
    private String mwPic6;
    private String mwPic7;

    public String getID() {
        return ID;
    }

    public String getAPPLICANTID() {
        return APPLICANTID;
    }

    public String getOUTTIME() {
        return OUTTIME;
    }

    public String getOUTTYPE() {
        return OUTTYPE;
    }

    public String getOUTDOORNO() {
        return OUTDOORNO;
    }

    public String getOUTPIC1() {
        // An unset picture reads as "", so isEmpty() is enough to skip an empty slot. The matching
        // THUMBNAIL getter has no such guard and may return null.
        return OUTPIC1 == null ? "" : OUTPIC1;
    }

    public String getTHUMBNAIL1() {
        return THUMBNAIL1;
    }

    public String getOUTPIC2() {
        return OUTPIC2 == null ? "" : OUTPIC2;
    }

    public String getTHUMBNAIL2() {
        return THUMBNAIL2;
    }

    public String getOUTPIC3() {
        return OUTPIC3 == null ? "" : OUTPIC3;
    }

    public String getTHUMBNAIL3() {
        return THUMBNAIL3;
    }

    public String getOUTPIC4() {
        return OUTPIC4 == null ? "" : OUTPIC4;
    }

    public String getTHUMBNAIL4() {
        return THUMBNAIL4;
    }

    public String getOUTPIC5() {
        return OUTPIC5 == null ? "" : OUTPIC5;
    }

    public String getTHUMBNAIL5() {
        return THUMBNAIL5;
    }

    public String getOUTPIC6() {
        return OUTPIC6 == null ? "" : OUTPIC6;
    }

    public String getTHUMBNAIL6() {
        return THUMBNAIL6;
    }

    public String getOUTPIC7() {
        return OUTPIC7 == null ? "" : OUTPIC7;
    }

    public String getTHUMBNAIL7() {
        return THUMBNAIL7;
    }

    public String getSTATER() {
        return STATER;
    }

    public String getOPINION() {
        // OPINION is null-guarded, while STATER, Insertdate and the name and department getters
        // around it are not.
        return OPINION == null ? "" : OPINION;
    }

    public String getInsertdate() {
        return Insertdate;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getNAME() {
        return NAME;
    }

    public String getDEPTID() {
        return DEPTID;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getOutTypeCN() {
        return OutTypeCN;
    }

    public String getOutDoor() {
        // OutDoor and OutDoorCN map null to "", unlike OUTDOORNO, OutTypeCN and StaterCN, which
        // return null when unset.
        return OutDoor == null ? "" : OutDoor;
    }

    public String getOutDoorCN() {
        return OutDoorCN == null ? "" : OutDoorCN;
    }

    public String getMwPic1() {
        // All seven mwPic getters map null to "", so an unfilled slot reads the same as an empty
        // one.
        return mwPic1 == null ? "" : mwPic1;
    }

    public String getMwPic2() {
        return mwPic2 == null ? "" : mwPic2;
    }

    public String getMwPic3() {
        return mwPic3 == null ? "" : mwPic3;
    }

    public String getMwPic4() {
        return mwPic4 == null ? "" : mwPic4;
    }

    public String getMwPic5() {
        return mwPic5 == null ? "" : mwPic5;
    }

    public String getMwPic6() {
        return mwPic6 == null ? "" : mwPic6;
    }

    public String getMwPic7() {
        return mwPic7 == null ? "" : mwPic7;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setAPPLICANTID(String APPLICANTID) {
        this.APPLICANTID = APPLICANTID;
    }

    public void setOUTTIME(String OUTTIME) {
        this.OUTTIME = OUTTIME;
    }

    public void setOUTTYPE(String OUTTYPE) {
        this.OUTTYPE = OUTTYPE;
    }

    public void setOUTDOORNO(String OUTDOORNO) {
        this.OUTDOORNO = OUTDOORNO;
    }

    public void setOUTPIC1(String OUTPIC1) {
        this.OUTPIC1 = OUTPIC1;
    }

    public void setTHUMBNAIL1(String THUMBNAIL1) {
        this.THUMBNAIL1 = THUMBNAIL1;
    }

    public void setOUTPIC2(String OUTPIC2) {
        this.OUTPIC2 = OUTPIC2;
    }

    public void setTHUMBNAIL2(String THUMBNAIL2) {
        this.THUMBNAIL2 = THUMBNAIL2;
    }

    public void setOUTPIC3(String OUTPIC3) {
        this.OUTPIC3 = OUTPIC3;
    }

    public void setTHUMBNAIL3(String THUMBNAIL3) {
        this.THUMBNAIL3 = THUMBNAIL3;
    }

    public void setOUTPIC4(String OUTPIC4) {
        this.OUTPIC4 = OUTPIC4;
    }

    public void setTHUMBNAIL4(String THUMBNAIL4) {
        this.THUMBNAIL4 = THUMBNAIL4;
    }

    public void setOUTPIC5(String OUTPIC5) {
        this.OUTPIC5 = OUTPIC5;
    }

    public void setTHUMBNAIL5(String THUMBNAIL5) {
        this.THUMBNAIL5 = THUMBNAIL5;
    }

    public void setOUTPIC6(String OUTPIC6) {
        this.OUTPIC6 = OUTPIC6;
    }

    public void setTHUMBNAIL6(String THUMBNAIL6) {
        this.THUMBNAIL6 = THUMBNAIL6;
    }

    public void setOUTPIC7(String OUTPIC7) {
        this.OUTPIC7 = OUTPIC7;
    }

    public void setTHUMBNAIL7(String THUMBNAIL7) {
        this.THUMBNAIL7 = THUMBNAIL7;
    }

    public void setSTATER(String STATER) {
        this.STATER = STATER;
    }

    public void setOPINION(String OPINION) {
        this.OPINION = OPINION;
    }

    public void setInsertdate(String insertdate) {
        Insertdate = insertdate;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setDEPTID(String DEPTID) {
        this.DEPTID = DEPTID;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }

    public void setStaterCN(String s) {
        this.StaterCN = s;
    }

    public void setOutTypeCN(String s) {
        this.OutTypeCN = s;
    }

    public void setOutDoor(String s) {
        this.OutDoor = s;
    }

    public void setOutDoorCN(String s) {
        this.OutDoorCN = s;
    }

    public void setMwPic1(String mwPic1) {
        this.mwPic1 = mwPic1;
    }

    public void setMwPic2(String mwPic2) {
        this.mwPic2 = mwPic2;
    }

    public void setMwPic3(String mwPic3) {
        this.mwPic3 = mwPic3;
    }

    public void setMwPic4(String mwPic4) {
        this.mwPic4 = mwPic4;
    }

    public void setMwPic5(String mwPic5) {
        this.mwPic5 = mwPic5;
    }

    public void setMwPic6(String mwPic6) {
        this.mwPic6 = mwPic6;
    }

    public void setMwPic7(String mwPic7) {
        this.mwPic7 = mwPic7;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(APPLICANTID);
        parcel.writeString(OUTTIME);
        parcel.writeString(OUTTYPE);
        parcel.writeString(OUTDOORNO);
        parcel.writeString(OUTPIC1);
        parcel.writeString(THUMBNAIL1);
        parcel.writeString(OUTPIC2);
        parcel.writeString(THUMBNAIL2);
        parcel.writeString(OUTPIC3);
        parcel.writeString(THUMBNAIL3);
        parcel.writeString(OUTPIC4);
        parcel.writeString(THUMBNAIL4);
        parcel.writeString(OUTPIC5);
        parcel.writeString(THUMBNAIL5);
        parcel.writeString(OUTPIC6);
        parcel.writeString(THUMBNAIL6);
        parcel.writeString(OUTPIC7);
        parcel.writeString(THUMBNAIL7);
        parcel.writeString(STATER);
        parcel.writeString(OPINION);
        parcel.writeString(Insertdate);
        parcel.writeString(DEPTNAME);
        parcel.writeString(NAME);
        parcel.writeString(DEPTID);
        parcel.writeString(USERCODE);
        parcel.writeString(StaterCN);
        parcel.writeString(OutTypeCN);
        parcel.writeString(OutDoor);
        parcel.writeString(OutDoorCN);
        parcel.writeString(mwPic1);
        parcel.writeString(mwPic2);
        parcel.writeString(mwPic3);
        parcel.writeString(mwPic4);
        parcel.writeString(mwPic5);
        parcel.writeString(mwPic6);
        parcel.writeString(mwPic7);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel,
     * so its name and its public static final modifiers must stay.
     */
    public static final Creator<CmtInfo> CREATOR = new Creator<CmtInfo>() {
        @Override
        public CmtInfo createFromParcel(Parcel in) {
            return new CmtInfo(in);
        }

        @Override
        public CmtInfo[] newArray(int size) {
            // Only allocates an array of the given size with every element null; the caller fills
            // the elements.
            return new CmtInfo[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default one; objects
     * built this way start with every field null.
     */
    public CmtInfo() {
    }

    /**
     * Reads strictly in the order writeToParcel writes. Swapping two lines here or there shifts
     * values into the wrong fields without any error, because every entry is a String.
     */
    protected CmtInfo(Parcel in) {
        ID = in.readString();
        APPLICANTID = in.readString();
        OUTTIME = in.readString();
        OUTTYPE = in.readString();
        OUTDOORNO = in.readString();
        OUTPIC1 = in.readString();
        THUMBNAIL1 = in.readString();
        OUTPIC2 = in.readString();
        THUMBNAIL2 = in.readString();
        OUTPIC3 = in.readString();
        THUMBNAIL3 = in.readString();
        OUTPIC4 = in.readString();
        THUMBNAIL4 = in.readString();
        OUTPIC5 = in.readString();
        THUMBNAIL5 = in.readString();
        OUTPIC6 = in.readString();
        THUMBNAIL6 = in.readString();
        OUTPIC7 = in.readString();
        THUMBNAIL7 = in.readString();
        STATER = in.readString();
        OPINION = in.readString();
        Insertdate = in.readString();
        DEPTNAME = in.readString();
        NAME = in.readString();
        DEPTID = in.readString();
        USERCODE = in.readString();
        StaterCN = in.readString();
        OutTypeCN = in.readString();
        OutDoor = in.readString();
        OutDoorCN = in.readString();
        mwPic1 = in.readString();
        mwPic2 = in.readString();
        mwPic3 = in.readString();
        mwPic4 = in.readString();
        mwPic5 = in.readString();
        mwPic6 = in.readString();
        mwPic7 = in.readString();
    }
}
