/*
 * Serializable record of three strings, ID, FZ and NAME, with getters that return null for any
 * unset field.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class YhdjInfo implements Serializable {
    private String ID,FZ,NAME;

    public String getFZ() {
        return FZ;
    }

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setFZ(String FZ) {
        this.FZ = FZ;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
