/*
 * Holds one record of ten text fields plus a selection flag, with a plain getter and setter for
 * each and no other logic. Because the class is Serializable, an instance can be passed whole
 * between components that accept serialized objects. Nothing here validates or converts values, so
 * whatever is set is exactly what is read back.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class FactoryInfo implements Serializable {
        private String ADDRESS;
        private String ESHGH;
        private String ESHID;
        private String ESHNAME;
        private String ID;
        private String NAME;
        private String PersonChargeGH;
        private String PersonChargeID;
        private String PersonChargeNAME;
        /**
         * Kept as text rather than a number, so any ordering on it must parse it first; compared
         * as strings, "10" sorts before "2".
         */
        private String RowIndex;
        /**
         * The only non-text field. It starts false and changes only through setChecked, whose
         * name, like isChecked, drops the field's "Is" prefix.
         */
        private boolean IsChecked;

        /**
         * Each text getter returns its field unchanged, so a value never set comes back null and
         * callers must check for it.
         */
        public String getADDRESS() {
            return ADDRESS;
        }

        public String getESHGH() {
            return ESHGH;
        }

        public String getESHID() {
            return ESHID;
        }

        public String getESHNAME() {
            return ESHNAME;
        }

        public String getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getPersonChargeGH() {
            return PersonChargeGH;
        }

        public String getPersonChargeID() {
            return PersonChargeID;
        }

        public String getPersonChargeNAME() {
            return PersonChargeNAME;
        }

        public String getRowIndex() {
            return RowIndex;
        }

        public boolean isChecked() {
            return IsChecked;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public void setChecked(boolean checked) {
            IsChecked = checked;
        }

        public void setESHGH(String ESHGH) {
            this.ESHGH = ESHGH;
        }

        public void setESHID(String ESHID) {
            this.ESHID = ESHID;
        }

        public void setESHNAME(String ESHNAME) {
            this.ESHNAME = ESHNAME;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setPersonChargeGH(String personChargeGH) {
            PersonChargeGH = personChargeGH;
        }

        public void setPersonChargeID(String personChargeID) {
            PersonChargeID = personChargeID;
        }

        public void setPersonChargeNAME(String personChargeNAME) {
            PersonChargeNAME = personChargeNAME;
        }

        public void setRowIndex(String rowIndex) {
            RowIndex = rowIndex;
        }
    }
