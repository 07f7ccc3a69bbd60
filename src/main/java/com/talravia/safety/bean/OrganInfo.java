/*
 * Pairs an ID with a NAME as two mutable strings; both getters return null until set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class OrganInfo implements Serializable {
    private String ID;
    private String NAME;

    public String getID() {
        return this.ID;
    }

    public String getNAME() {
        return this.NAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
