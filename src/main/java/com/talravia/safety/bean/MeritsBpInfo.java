/*
 * Holds one row of nineteen text fields with a plain getter and setter for each and no logic.
 * Every value stays a string as received, so sorting, totalling or comparing values that hold
 * numbers is left to callers after parsing. No getter substitutes a default, so any field never
 * set reads as null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class MeritsBpInfo implements Serializable {

    private String BD;
    private String CL;
    private String ClassN;
    private String Days;
    private String FROMS;
    private String GroupN;
    private String ID;
    private String JL;
    private String JL6s;
    private String JLCQ;
    private String PZ;
    /**
     * As text, "10" sorts before "9"; parse it before ordering rows.
     */
    private String RANKING;
    private String RYGLF;
    /**
     * Kept as text like the ranking, so two row indexes must be parsed to compare them
     * numerically.
     */
    private String RowIndex;
    /**
     * Not a computed total: it holds whatever was set and is not checked against the other fields.
     */
    private String SumF;
    private String UserGH;
    private String UserLevel;
    private String UserNmae;
    private String ZXLD;

    /**
     * Each getter returns its field unchanged, with no null fallback.
     */
    public String getBD() {
        return BD;
    }

    public String getCL() {
        return CL;
    }

    public String getClassN() {
        return ClassN;
    }

    public String getDays() {
        return Days;
    }

    public String getFROMS() {
        return FROMS;
    }

    public String getGroupN() {
        return GroupN;
    }

    public String getID() {
        return ID;
    }

    public String getJL() {
        return JL;
    }

    public String getJL6s() {
        return JL6s;
    }

    public String getJLCQ() {
        return JLCQ;
    }

    public String getPZ() {
        return PZ;
    }

    public String getRANKING() {
        return RANKING;
    }

    public String getRYGLF() {
        return RYGLF;
    }

    public String getRowIndex() {
        return RowIndex;
    }

    public String getSumF() {
        return SumF;
    }

    public String getUserGH() {
        return UserGH;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public String getUserNmae() {
        return UserNmae;
    }

    public String getZXLD() {
        return ZXLD;
    }

    /**
     * Each setter stores its argument as given, including null or empty strings, with no trimming
     * or checks.
     */
    public void setBD(String BD) {
        this.BD = BD;
    }

    public void setCL(String CL) {
        this.CL = CL;
    }

    public void setClassN(String ClassN) {
        this.ClassN = ClassN;
    }

    public void setDays(String Days) {
        this.Days = Days;
    }

    public void setFROMS(String FROMS) {
        this.FROMS = FROMS;
    }

    public void setGroupN(String GroupN) {
        this.GroupN = GroupN;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setJL(String JL) {
        this.JL = JL;
    }

    public void setJL6s(String JL6s) {
        this.JL6s = JL6s;
    }

    public void setJLCQ(String JLCQ) {
        this.JLCQ = JLCQ;
    }

    public void setPZ(String PZ) {
        this.PZ = PZ;
    }

    public void setRANKING(String RANKING) {
        this.RANKING = RANKING;
    }

    public void setRYGLF(String RYGLF) {
        this.RYGLF = RYGLF;
    }

    public void setRowIndex(String RowIndex) {
        this.RowIndex = RowIndex;
    }

    public void setSumF(String SumF) {
        this.SumF = SumF;
    }

    public void setUserGH(String UserGH) {
        this.UserGH = UserGH;
    }

    public void setUserLevel(String UserLevel) {
        this.UserLevel = UserLevel;
    }

    public void setUserNmae(String UserNmae) {
        this.UserNmae = UserNmae;
    }

    public void setZXLD(String ZXLD) {
        this.ZXLD = ZXLD;
    }
}
