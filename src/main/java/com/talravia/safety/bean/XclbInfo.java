/*
 * Serializable pair of strings, NAME and RETIME, each with a pass-through getter and setter.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class XclbInfo implements Serializable {
    private String NAME,RETIME;

    public String getNAME() {
        return NAME;
    }

    public String getRETIME() {
        return RETIME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setRETIME(String RETIME) {
        this.RETIME = RETIME;
    }
}
