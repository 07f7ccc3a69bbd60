/*
 * Holds one record of sixteen text fields with a plain getter and setter for each and no other
 * logic. The fields come in groups: an insert group, plus a Minister group and a SectionChief
 * group, each of the latter two with a bare value and GH and NAME variants. Each field is set on
 * its own, so nothing keeps a group's values consistent with one another. Every getter returns
 * null for a value never set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class LeaderInfo implements Serializable {

        private String ID;
        /**
         * Kept as text, so any date comparison or formatting needs the caller to parse it in the
         * format it was received in.
         */
        private String InsertDate;
        private String InsertMan;
        private String InsertManGH;
        private String InsertManName;
        private String Minister;
        private String MinisterGH;
        private String MinisterNAME;
        /**
         * Text, like the ordering field below, so "10" sorts before "2" when compared as strings.
         */
        private String RowIndex;
        /**
         * A string here, so sorting records by it needs a numeric parse first.
         */
        private String SHOWORDER;
        private String SectionChief;
        private String SectionChiefGH;
        private String SectionChiefNAME;
        private String Stater;
        /**
         * Returned unchanged, so a title never supplied comes back null rather than empty.
         */
        private String TITLE;
        private String TaskNO;

        public String getID() {
            return ID;
        }

        public String getInsertDate() {
            return InsertDate;
        }

        public String getInsertMan() {
            return InsertMan;
        }

        public String getInsertManGH() {
            return InsertManGH;
        }

        /**
         * Returns only the stored name; it is not derived from InsertMan or InsertManGH.
         */
        public String getInsertManName() {
            return InsertManName;
        }

        public String getMinister() {
            return Minister;
        }

        public String getMinisterGH() {
            return MinisterGH;
        }

        public String getMinisterNAME() {
            return MinisterNAME;
        }

        public String getRowIndex() {
            return RowIndex;
        }

        public String getSHOWORDER() {
            return SHOWORDER;
        }

        public String getSectionChief() {
            return SectionChief;
        }

        public String getSectionChiefGH() {
            return SectionChiefGH;
        }

        public String getSectionChiefNAME() {
            return SectionChiefNAME;
        }

        public String getStater() {
            return Stater;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getTaskNO() {
            return TaskNO;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * Setter parameters share the field names, so the this qualifier is what routes each
         * assignment to the field.
         */
        public void setInsertDate(String InsertDate) {
            this.InsertDate = InsertDate;
        }

        public void setInsertMan(String InsertMan) {
            this.InsertMan = InsertMan;
        }

        public void setInsertManGH(String InsertManGH) {
            this.InsertManGH = InsertManGH;
        }

        public void setInsertManName(String InsertManName) {
            this.InsertManName = InsertManName;
        }

        public void setMinister(String Minister) {
            this.Minister = Minister;
        }

        public void setMinisterGH(String MinisterGH) {
            this.MinisterGH = MinisterGH;
        }

        public void setMinisterNAME(String MinisterNAME) {
            this.MinisterNAME = MinisterNAME;
        }

        public void setRowIndex(String RowIndex) {
            this.RowIndex = RowIndex;
        }

        public void setSHOWORDER(String SHOWORDER) {
            this.SHOWORDER = SHOWORDER;
        }

        public void setSectionChief(String SectionChief) {
            this.SectionChief = SectionChief;
        }

        public void setSectionChiefGH(String SectionChiefGH) {
            this.SectionChiefGH = SectionChiefGH;
        }

        public void setSectionChiefNAME(String SectionChiefNAME) {
            this.SectionChiefNAME = SectionChiefNAME;
        }

        public void setStater(String Stater) {
            this.Stater = Stater;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public void setTaskNO(String TaskNO) {
            this.TaskNO = TaskNO;
        }
    }
