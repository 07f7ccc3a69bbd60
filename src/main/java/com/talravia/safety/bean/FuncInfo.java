/*
 * Describes one function entry that is stored in a local LitePal table and also read from JSON.
 * Static queries select stored rows by type. Getters replace null text with empty strings and
 * collapse a doubled upload path in the icon, and setters return this so calls can be chained. The
 * two red-point fields live only in memory.
 */
package com.talravia.safety.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class FuncInfo extends LitePalSupport implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key "ID", not under its own name.
     */
    @SerializedName("ID")
    private String FUNC_ID;
    private String title;
    private String icon;
    private int type;

    /**
     * Excluded from the table, so loaded rows start with 0 here until the value is set again.
     */
    @Column(ignore = true)
    private int redPointType;
    @Column(ignore = true)
    private int redPointNum;

    public FuncInfo() {

    }

    public FuncInfo(String id, String title, int type) {
        this.FUNC_ID = id;
        this.title = title;
        this.type = type;
    }

    /**
     * 获取列表
     */
    public static List<FuncInfo> getListByType(int type) {
        // The int type is turned into a string argument for the placeholder; an empty list comes
        // back when no row matches.
        return LitePal.where("type = ?", "" + type).find(FuncInfo.class);
    }

    /**
     * 获取列表数量
     */
    public static int getListSizeByType(int type) {
        return LitePal.where("type = ?", "" + type).count(FuncInfo.class);
    }

    public String getFUNC_ID() {
        return null == FUNC_ID ? "" : FUNC_ID;
    }

    public String getIcon() {
        // Every "//UploadImages" becomes "/UploadImages"; for example, "/a//UploadImages/b.png"
        // reads as "/a/UploadImages/b.png". A null icon gives "".
        return null == icon ? "" : icon.replace("//UploadImages","/UploadImages");
    }

    public int getRedPointNum() {
        return redPointNum;
    }

    public int getRedPointType() {
        return redPointType;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public int getType() {
        return type;
    }

    public FuncInfo setFUNC_ID(String FUNC_ID) {
        this.FUNC_ID = FUNC_ID;
        return this;
    }

    public FuncInfo setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public FuncInfo setRedPointNum(int redPointNum) {
        this.redPointNum = redPointNum;
        return this;
    }

    public FuncInfo setRedPointType(int redPointType) {
        this.redPointType = redPointType;
        return this;
    }

    public FuncInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public FuncInfo setType(int type) {
        this.type = type;
        return this;
    }
}
