/*
 * Holds one entry of three text fields and a check flag, with plain accessors and no logic.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class JhdInfo implements Serializable {
        private String ID;
        private String NAME;
        private boolean ISCheck;
        private String SM;

        /**
         * The flag starts false. This reader is named ISCheck() with no is or get prefix, so tools
         * that look for JavaBeans-style accessors will not treat it as a property reader.
         */
        public boolean ISCheck() {
            return ISCheck;
        }

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getSM() {
            return SM;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setISCheck(boolean ISCheck) {
            this.ISCheck = ISCheck;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setSM(String SM) {
            this.SM = SM;
        }
    }
