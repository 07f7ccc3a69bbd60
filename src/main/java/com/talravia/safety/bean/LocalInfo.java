/*
 * Holds one record of five text fields with accessors and a custom equality. Two records are equal
 * when their OTHER and TIME values match, whatever their path, type or UUID. getMOBPATH returns ""
 * instead of null.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.Objects;

public class LocalInfo implements Serializable {

        private String MOBPATH;
        private String OTHER;
        private String TIME;
        private String TYPEID;
        private String UUID;

        public String getMOBPATH() {
            // A missing path reads as "", so callers can test isEmpty() without a null check.
            return null == MOBPATH ? "" : MOBPATH;
        }

        public String getOTHER() {
            return OTHER;
        }

        public String getTIME() {
            return TIME;
        }

        public String getTYPEID() {
            return TYPEID;
        }

        public String getUUID() {
            return UUID;
        }

        public void setMOBPATH(String MOBPATH) {
            this.MOBPATH = MOBPATH;
        }

        public void setOTHER(String OTHER) {
            this.OTHER = OTHER;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }

        public void setTYPEID(String TYPEID) {
            this.TYPEID = TYPEID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass is never equal to
            // a plain LocalInfo.
            if (o == null || getClass() != o.getClass()) return false;
            LocalInfo localInfo = (LocalInfo) o;
            // For example, two records with the same OTHER and TIME but different UUIDs are equal.
            // Objects.equals treats two nulls as equal.
            return Objects.equals(OTHER, localInfo.OTHER) &&
                    Objects.equals(TIME, localInfo.TIME);
        }

    }
