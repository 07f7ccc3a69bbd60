/*
 * Holds update details in public fields, which can be read or written directly, skipping the
 * defaults applied by two getters; unlike the other records, this class is not Serializable.
 */
package com.talravia.safety.bean;

public class UpdataInfo {
    public String Version;
    public String VersionName;
    public String Description;
    public String Url;
    public String isallupload;// 0 显示全部 ，1不显示

    public String getDescription() {
        return Description;
    }

    /**
     * True only for exactly "1": null gives false, and so do "0", " 1" and any other text.
     */
    public boolean getIsallupload() {
        if (isallupload != null) {
            return isallupload.equals("1");
        } else {
            return false;
        }
    }

    public String getUrl() {
        return Url;
    }

    public String getVersion() {
        return Version;
    }

    /**
     * Falls back to Version only when VersionName is null; an empty VersionName is returned as "".
     */
    public String getVersionName() {
        return VersionName == null ? Version : VersionName;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsallupload(String isallupload) {
        this.isallupload = isallupload;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }
}
