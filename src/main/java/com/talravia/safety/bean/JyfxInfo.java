/*
 * Holds one row of eight text fields with plain accessors. Only getJAL supplies a default: it
 * returns "0" in place of null, while every other getter can return null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class JyfxInfo implements Serializable {
        private String DEPTNAME;
        private String JAL;
        private String JASL;
        /**
         * Text, so ordering by it as a string puts "10" before "2".
         */
        private String PX;
        private String REPTUSERID;
        private String ReptUserNAME;
        private String SBSL;
        private String USERGH;

        public String getDEPTNAME() {
            return DEPTNAME;
        }

        /**
         * A missing value reads as "0", so display or parsing code gets a numeric-looking string.
         * A stored empty string is returned as is, not replaced.
         */
        public String getJAL() {
            return JAL == null ? "0" : JAL;
        }

        public String getJASL() {
            return JASL;
        }

        public String getPX() {
            return PX;
        }

        public String getREPTUSERID() {
            return REPTUSERID;
        }

        public String getReptUserNAME() {
            return ReptUserNAME;
        }

        public String getSBSL() {
            return SBSL;
        }

        public String getUSERGH() {
            return USERGH;
        }

        public void setDEPTNAME(String DEPTNAME) {
            this.DEPTNAME = DEPTNAME;
        }

        public void setJAL(String JAL) {
            this.JAL = JAL;
        }

        public void setJASL(String JASL) {
            this.JASL = JASL;
        }

        public void setPX(String PX) {
            this.PX = PX;
        }

        public void setREPTUSERID(String REPTUSERID) {
            this.REPTUSERID = REPTUSERID;
        }

        /**
         * The parameter name differs in case from the field, so the bare assignment targets the
         * field directly.
         */
        public void setReptUserNAME(String reptUserNAME) {
            ReptUserNAME = reptUserNAME;
        }

        public void setSBSL(String SBSL) {
            this.SBSL = SBSL;
        }

        public void setUSERGH(String USERGH) {
            this.USERGH = USERGH;
        }
    }
