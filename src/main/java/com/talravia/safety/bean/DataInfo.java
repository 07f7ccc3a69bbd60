/*
 * Serializable holder for two String values named E and S, each stored and returned exactly as
 * given, null included.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class DataInfo implements Serializable {
    private String E;
    private String S;

    public String getE() {
        return E;
    }

    public String getS() {
        return S;
    }

    public void setE(String e) {
        this.E = e;
    }

    public void setS(String s) {
        this.S = s;
    }
}
