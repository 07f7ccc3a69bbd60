/*
 * Holds one row of seven text fields with plain accessors. Counts and ordering values stay strings
 * exactly as received, and no getter substitutes a default for null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class JyBmfxInfo implements Serializable {
        private String ID;
        private String JAL;
        private String JASL;
        private String NAME;
        /**
         * Kept as text, so ordering rows by it as strings puts "10" before "2"; parse it to sort
         * numerically.
         */
        private String PX;
        /**
         * Parse before summing: applying + to the strings "3" and "4" gives "34", not 7.
         */
        private String SBSL;
        private String XZSL;

        public String getID() {
            return ID;
        }

        public String getJAL() {
            return JAL;
        }

        public String getJASL() {
            return JASL;
        }

        public String getNAME() {
            return NAME;
        }

        public String getPX() {
            return PX;
        }

        public String getSBSL() {
            return SBSL;
        }

        public String getXZSL() {
            return XZSL;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setJAL(String JAL) {
            this.JAL = JAL;
        }

        public void setJASL(String JASL) {
            this.JASL = JASL;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setPX(String PX) {
            this.PX = PX;
        }

        public void setSBSL(String SBSL) {
            this.SBSL = SBSL;
        }

        public void setXZSL(String XZSL) {
            this.XZSL = XZSL;
        }
    }
