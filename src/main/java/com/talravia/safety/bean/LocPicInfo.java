package com.talravia.safety.bean;

import java.io.Serializable;

/** One picture of an upload, Base64 JPEG. */
public class LocPicInfo implements Serializable {
    private String PIC;

    public LocPicInfo(String PIC) {
        this.PIC = PIC;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }
}
