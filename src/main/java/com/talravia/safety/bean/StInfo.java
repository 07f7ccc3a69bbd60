/*
 * Stores an ID, a name, and a region ID and region name as four strings. Getters return each value
 * unchanged, and null when unset.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class StInfo implements Serializable {
    private String ID,NAME,RegionID,RegionName;

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getRegionID() {
        return RegionID;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment writes the
     * field.
     */
    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }
}
