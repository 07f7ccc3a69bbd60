/*
 * Stores an area name, an ID and a row number as strings, together with a boolean selection flag
 * that getters and setters expose as isCheck and setCheck.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class SiteInfo implements Serializable {
    private String AreaName, ID, ROWNUM;
    /**
     * A primitive boolean, so it starts false and never holds null.
     */
    private boolean isCheck;

    public String getAreaName() {
        return AreaName;
    }

    public String getID() {
        return ID;
    }

    public String getROWNUM() {
        return ROWNUM;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setROWNUM(String ROWNUM) {
        this.ROWNUM = ROWNUM;
    }
}
