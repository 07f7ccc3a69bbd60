/*
 * Pairs a record id with a list of LocPicInfo items, and getData returns the stored list reference
 * unchanged, null included.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.List;

public class UploadPicInfo implements Serializable {
    private String ID;//记录ID
    private List<LocPicInfo> data;

    public List<LocPicInfo> getData() {
        return data;
    }

    public String getID() {
        return ID;
    }

    public void setData(List<LocPicInfo> data) {
        this.data = data;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
