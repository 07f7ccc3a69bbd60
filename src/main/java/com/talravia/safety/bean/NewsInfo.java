/*
 * Holds one news entry as plain fields and accessors. Six getters (ID, INFOCONTENT, INFOID,
 * INFOIMAGE, INFOROOT, INFOTITLE) turn a stored null into an empty string, the others return null
 * as stored, and setID returns the instance so calls can be chained.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 *
 * @Description: 新闻信息
 * @File: NewsInfo.java
 */
public class NewsInfo implements Serializable {
    private String B;
    private String G;
    private String ID;
    private String INFOATTACH;
    private String INFOATTACHCN;
    private String INFOCONTENT;
    /**
     * INFOCOUNT is an int, so an instance that never had it set reports 0 rather than null.
     */
    private int INFOCOUNT;
    private String INFOID;
    private String INFOIMAGE;
    private String INFOINTROL;
    private String INFOROOT;
    private String INFOTITLE;
    private String INFOTYPENAME;
    private String R;
    private String WEBRGB;

    public String getB() {
        return this.B;
    }

    public String getG() {
        return this.G;
    }

    public String getID() {
        // A null ID reads back as an empty string, so callers can use string methods on the result
        // without a null check but cannot tell an unset ID from an empty one.
        return this.ID == null ? "" : this.ID;
    }

    public String getINFOATTACH() {
        return this.INFOATTACH;
    }

    public String getINFOATTACHCN() {
        return this.INFOATTACHCN;
    }

    public String getINFOCONTENT() {
        return this.INFOCONTENT == null ? "" : this.INFOCONTENT;
    }

    public int getINFOCOUNT() {
        return this.INFOCOUNT;
    }

    public String getINFOID() {
        return this.INFOID == null ? "" : this.INFOID;
    }

    public String getINFOIMAGE() {
        return this.INFOIMAGE == null ? "" : this.INFOIMAGE;
    }

    /**
     * Returns null when unset, unlike the neighbouring title and content getters.
     */
    public String getINFOINTROL() {
        return this.INFOINTROL;
    }

    public String getINFOROOT() {
        return this.INFOROOT == null ? "" : this.INFOROOT;
    }

    public String getINFOTITLE() {
        return this.INFOTITLE == null ? "" : this.INFOTITLE;
    }

    public String getINFOTYPENAME() {
        return this.INFOTYPENAME;
    }

    public String getR() {
        return this.R;
    }

    public String getWEBRGB() {
        return this.WEBRGB;
    }

    public void setB(String B) {
        this.B = B;
    }

    public void setG(String G) {
        this.G = G;
    }

    /**
     * Returns this instead of void so calls can be chained; for example, new
     * NewsInfo().setID("7").getID() yields "7". java.beans.Introspector only treats void-returning
     * setters as writers, so bean tools may see ID as read-only.
     */
    public NewsInfo setID(String ID) {
        this.ID = ID;
        return this;
    }

    public void setINFOATTACH(String INFOATTACH) {
        this.INFOATTACH = INFOATTACH;
    }

    public void setINFOATTACHCN(String INFOATTACHCN) {
        this.INFOATTACHCN = INFOATTACHCN;
    }

    public void setINFOCONTENT(String INFOCONTENT) {
        this.INFOCONTENT = INFOCONTENT;
    }

    public void setINFOCOUNT(int INFOCOUNT) {
        this.INFOCOUNT = INFOCOUNT;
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

    public void setINFOROOT(String INFOROOT) {
        this.INFOROOT = INFOROOT;
    }

    public void setINFOTITLE(String INFOTITLE) {
        this.INFOTITLE = INFOTITLE;
    }

    public void setINFOTYPENAME(String INFOTYPENAME) {
        this.INFOTYPENAME = INFOTYPENAME;
    }

    public void setR(String R) {
        this.R = R;
    }

    public void setWEBRGB(String WEBRGB) {
        this.WEBRGB = WEBRGB;
    }
}
