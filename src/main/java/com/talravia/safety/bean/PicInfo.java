/*
 * Holds four picture-related strings with plain accessors and no logic.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 *
 * @Description: 图片信息
 * @File: PicInfo.java
 */
public class PicInfo implements Serializable {
    private String ID;
    private String PIC;
    private String PICPATH;
    private String thumbnail;

    public PicInfo() {
    }

    /**
     * Sets only PIC and thumbnail, so ID and PICPATH stay null until their setters are called; the
     * no-argument constructor leaves all four null.
     */
    public PicInfo(String PIC, String thumbnail) {
        this.PIC = PIC;
        this.thumbnail = thumbnail;
    }

    public String getID() {
        return this.ID;
    }

    public String getPIC() {
        return this.PIC;
    }

    /**
     * PICPATH is separate from PIC, and neither constructor fills it.
     */
    public String getPICPATH() {
        return this.PICPATH;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public void setPICPATH(String PICPATH) {
        this.PICPATH = PICPATH;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
