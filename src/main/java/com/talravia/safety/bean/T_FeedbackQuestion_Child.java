/*
 * Mutable holder for one entry of T_FeedbackQuestion's list: three public strings with
 * pass-through accessors, so unset values read as null and direct field writes bypass the setters.
 */
package com.talravia.safety.bean;

public class T_FeedbackQuestion_Child {

    public String EntryID;
    public String EntryValue;
    public String EntryValueS;


    public String getEntryID() {
        return EntryID;
    }

    public void setEntryID(String EntryID) {
        this.EntryID = EntryID;
    }

    public String getEntryValue() {
        return EntryValue;
    }

    public void setEntryValue(String EntryValue) {
        this.EntryValue = EntryValue;
    }

    public String getEntryValueS() {
        return EntryValueS;
    }

    public void setEntryValueS(String EntryValueS) {
        this.EntryValueS = EntryValueS;
    }
}
