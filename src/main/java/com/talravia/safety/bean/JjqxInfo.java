/*
 * Holds one record of eight text fields, with a plain getter and setter for each and no conversion
 * or checks. Day counts, times and codes are all kept as the strings received, so any date
 * arithmetic or comparison is left to callers.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class JjqxInfo implements Serializable {
        /**
         * Text, not a number, so "10" sorts before "9" when compared as strings; parse it before
         * doing arithmetic.
         */
        private String DAYS;
        private String FFTIME;
        private String HSTIME;
        private String JJYCODE;
        /**
         * This field and the next are set independently; nothing here keeps them in step.
         */
        private String JJYType;
        private String JJYTypeCN;
        private String NEXTQXTIME;
        private String STATER;

        /**
         * Each getter returns its field unchanged, or null when the field was never set.
         */
        public String getDAYS() {
            return DAYS;
        }

        public String getFFTIME() {
            return FFTIME;
        }

        public String getHSTIME() {
            return HSTIME;
        }

        public String getJJYCODE() {
            return JJYCODE;
        }

        public String getJJYType() {
            return JJYType;
        }

        public String getJJYTypeCN() {
            return JJYTypeCN;
        }

        public String getNEXTQXTIME() {
            return NEXTQXTIME;
        }

        public String getSTATER() {
            return STATER;
        }

        public void setDAYS(String DAYS) {
            this.DAYS = DAYS;
        }

        public void setFFTIME(String FFTIME) {
            this.FFTIME = FFTIME;
        }

        public void setHSTIME(String HSTIME) {
            this.HSTIME = HSTIME;
        }

        public void setJJYCODE(String JJYCODE) {
            this.JJYCODE = JJYCODE;
        }

        public void setJJYType(String JJYType) {
            this.JJYType = JJYType;
        }

        public void setJJYTypeCN(String JJYTypeCN) {
            this.JJYTypeCN = JJYTypeCN;
        }

        public void setNEXTQXTIME(String NEXTQXTIME) {
            this.NEXTQXTIME = NEXTQXTIME;
        }

        public void setSTATER(String STATER) {
            this.STATER = STATER;
        }
    }
