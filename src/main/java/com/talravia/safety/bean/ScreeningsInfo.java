/*
 * Stores one entry as fourteen public fields, including begin and end times, an insert date, a
 * name, a venue name, and three int values for enable state, show order and state. Each field also
 * has a getter and a setter, but callers can read or write the public fields directly and skip
 * both. Strings default to null and ints default to 0 until they are set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ScreeningsInfo implements Serializable {
    /**
     * Public fields can be changed without going through the setters, which store values unchanged
     * anyway.
     */
    public String AppontmentID;
    public String AppontmentUSER;
    public String BEGINTIME;
    public String BZ;
    public String ENDTIME;
    public String FieldID;
    public String ID;
    public String INSERTDATE;
    /**
     * An int, so an unset value reads as 0 instead of null; callers cannot tell an unset value
     * from 0.
     */
    public int ISENABLE;
    public String NAME;
    /**
     * Int ordering value, so comparisons are numeric: 2 sorts before 10, whereas the string
     * ShowOrder fields in the other records would put "10" before "2".
     */
    public int SHOWORDER;
    /**
     * Int state code; its text form is kept separately in STATERCN and is not derived from this
     * number.
     */
    public int STATER;
    public String STATERCN;
    public String VENUENAME;

    public String getAppontmentID() {
        return AppontmentID;
    }

    public String getAppontmentUSER() {
        return AppontmentUSER;
    }

    public String getBEGINTIME() {
        return BEGINTIME;
    }

    public String getBZ() {
        return BZ;
    }

    public String getENDTIME() {
        return ENDTIME;
    }

    public String getFieldID() {
        return FieldID;
    }

    public String getID() {
        return ID;
    }

    public String getINSERTDATE() {
        return INSERTDATE;
    }

    /**
     * Returns the int directly; 0 is the default when nothing was set.
     */
    public int getISENABLE() {
        return ISENABLE;
    }

    public String getNAME() {
        return NAME;
    }

    public int getSHOWORDER() {
        return SHOWORDER;
    }

    public int getSTATER() {
        return STATER;
    }

    public String getSTATERCN() {
        return STATERCN;
    }

    public String getVENUENAME() {
        return VENUENAME;
    }

    public void setAppontmentID(String AppontmentID) {
        this.AppontmentID = AppontmentID;
    }

    public void setAppontmentUSER(String AppontmentUSER) {
        this.AppontmentUSER = AppontmentUSER;
    }

    public void setBEGINTIME(String BEGINTIME) {
        this.BEGINTIME = BEGINTIME;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public void setENDTIME(String ENDTIME) {
        this.ENDTIME = ENDTIME;
    }

    public void setFieldID(String FieldID) {
        this.FieldID = FieldID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTDATE(String INSERTDATE) {
        this.INSERTDATE = INSERTDATE;
    }

    public void setISENABLE(int ISENABLE) {
        this.ISENABLE = ISENABLE;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setSHOWORDER(int SHOWORDER) {
        this.SHOWORDER = SHOWORDER;
    }

    public void setSTATER(int STATER) {
        this.STATER = STATER;
    }

    public void setSTATERCN(String STATERCN) {
        this.STATERCN = STATERCN;
    }

    public void setVENUENAME(String VENUENAME) {
        this.VENUENAME = VENUENAME;
    }
}
