/*
 * Serializable holder for one venue record made of five String fields, each with a plain getter
 * and setter.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class VenueInfo implements Serializable {
    /**
     * The fields are public, so code can read or write them directly and bypass the accessors. The
     * getters add no null handling, so an unset field is returned as null.
     */
    public String ID, NAME, BZ, PIC, ISVISIBLE;

    public String getBZ() {
        return BZ;
    }

    public String getID() {
        return ID;
    }

    public String getISVISIBLE() {
        return ISVISIBLE;
    }
    public String getNAME() {
        return NAME;
    }
    public String getPIC() {
        return PIC;
    }

    public void setBZ(String BZ) {
        this.BZ = BZ;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setISVISIBLE(String ISVISIBLE) {
        this.ISVISIBLE = ISVISIBLE;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }
}
