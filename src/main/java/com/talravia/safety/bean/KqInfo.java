/*
 * Holds one record of six text fields, with a plain getter and setter for each and no parsing,
 * defaults or validation.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class KqInfo implements Serializable {
        private String DAYSS;
        /**
         * Times are stored as the text received; comparing two of them as strings gives the right
         * order only when both share the same fixed format.
         */
        private String JOBTIME;
        /**
         * The only lower-case field name in this class; its accessors are getNumber and setNumber.
         */
        private String number;
        private String UNJOBTIME;
        private String USERGH;
        private String WEEKDAYS;

        public String getDAYSS() {
            return DAYSS;
        }

        public String getJOBTIME() {
            return JOBTIME;
        }

        public String getNumber() {
            return number;
        }

        public String getUNJOBTIME() {
            return UNJOBTIME;
        }

        public String getUSERGH() {
            return USERGH;
        }

        public String getWEEKDAYS() {
            return WEEKDAYS;
        }

        public void setDAYSS(String DAYSS) {
            this.DAYSS = DAYSS;
        }

        public void setJOBTIME(String JOBTIME) {
            this.JOBTIME = JOBTIME;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setUNJOBTIME(String UNJOBTIME) {
            this.UNJOBTIME = UNJOBTIME;
        }

        public void setUSERGH(String USERGH) {
            this.USERGH = USERGH;
        }

        public void setWEEKDAYS(String WEEKDAYS) {
            this.WEEKDAYS = WEEKDAYS;
        }
    }
