/*
 * Holds one point as mutable fields; IN defaults to 0 and IsChecked to false, while the String
 * getters return null until set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 *
 * @Description: 点位信息
 * @File: PatrolPointInfo.java
 */
public class PatrolPointInfo implements Serializable {
    private String ID;
    private int IN;
    private String ISVISIBLE;
    private boolean IsChecked;
    private String NAME;

    public String getID() {
        return this.ID;
    }

    public int getIN() {
        return this.IN;
    }

    public String getISVISIBLE() {
        return this.ISVISIBLE;
    }

    public String getNAME() {
        return this.NAME;
    }

    /**
     * Read through isChecked and written through setChecked, so bean introspection names the
     * property checked, not IsChecked.
     */
    public boolean isChecked() {
        return this.IsChecked;
    }

    public void setChecked(boolean isChecked) {
        this.IsChecked = isChecked;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Any int is accepted, with no range enforced here.
     */
    public void setIN(int IN) {
        this.IN = IN;
    }

    public void setISVISIBLE(String ISVISIBLE) {
        this.ISVISIBLE = ISVISIBLE;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
