/*
 * Holds one record of four text fields and one integer, with plain accessors and no logic.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class LogisticsInfoBean implements Serializable {

        private String ID;
        /**
         * An int, so it reads as 0 when never set, and callers cannot tell a missing value from an
         * explicit 0.
         */
        private int ISERROR;
        private String NAME;
        private String ReptTime;
        private String XXME;

        /**
         * Text getters return the stored value, or null if it was never set.
         */
        public String getID() {
            return ID;
        }

        public int getISERROR() {
            return ISERROR;
        }

        public String getNAME() {
            return NAME;
        }

        public String getReptTime() {
            return ReptTime;
        }

        public String getXXME() {
            return XXME;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setISERROR(int ISERROR) {
            this.ISERROR = ISERROR;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setReptTime(String ReptTime) {
            this.ReptTime = ReptTime;
        }

        public void setXXME(String XXME) {
            this.XXME = XXME;
        }
    }
