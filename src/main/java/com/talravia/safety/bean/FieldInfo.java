/*
 * Holds one entry with text fields, an integer ordering value and a nested list of ScreeningsInfo
 * children. All fields are public and also have accessors; only getSubdata adds behaviour, by
 * never returning null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldInfo implements Serializable {
        public String BZ;
        public String ID;
        public String ISVISIBLE;
        public String NAME;
        public String PIC;
        /**
         * An int, so an entry whose order was never set reads as 0 and sorts ahead of any positive
         * order.
         */
        public int SHOWORDER;
        public List<ScreeningsInfo> subdata;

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

        public int getSHOWORDER() {
            return SHOWORDER;
        }

        /**
         * When subdata is null, a fresh empty list is returned but not stored, so anything added
         * to it is lost; call setSubdata to attach a list that persists. Reading the public field
         * directly skips this fallback.
         */
        public List<ScreeningsInfo> getSubdata() {
            return null == subdata ? new ArrayList<>() : subdata;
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

        public void setSHOWORDER(int SHOWORDER) {
            this.SHOWORDER = SHOWORDER;
        }

        public void setSubdata(List<ScreeningsInfo> subdata) {
            this.subdata = subdata;
        }
    }
