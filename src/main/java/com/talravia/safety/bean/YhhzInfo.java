/*
 * Serializable group of three strings: SL, a state code and its display text. Each accessor passes
 * its value through unchanged, so an unset field is null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class YhhzInfo implements Serializable {
    private String SL, Stater, StaterCN;

    public String getSL() {
        return SL;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public void setSL(String SL) {
        this.SL = SL;
    }

    public void setStater(String stater) {
        Stater = stater;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }
}
