/*
 * Wraps a response as msg and code strings, a list of Qualifiedhistory entries and one nested
 * BaseinfoBean that carries the record's own fields. Both the outer class and BaseinfoBean
 * implement Serializable, so serializing an AreaInfo also writes its baseinfo object. Every
 * accessor is a plain field read or write with no null handling. getAuditInfo and getBaseinfo
 * therefore return null until their setters have been called.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable {
    private String msg;
    private String code;
    /**
     * setAuditInfo keeps the caller's list object itself rather than a copy, so later changes to
     * that list show through getAuditInfo.
     */
    private List<Qualifiedhistory> AuditInfo;

    public List<Qualifiedhistory> getAuditInfo() {
        return AuditInfo;
    }

    /**
     * Reads baseinfo, which is declared further down; Java resolves field references regardless of
     * where in the class body they appear.
     */
    public BaseinfoBean getBaseinfo() {
        return baseinfo;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setAuditInfo(List<Qualifiedhistory> auditInfo) {
        AuditInfo = auditInfo;
    }

    /**
     * Stores the reference as given, so later changes to the passed bean are visible through
     * getBaseinfo.
     */
    public void setBaseinfo(BaseinfoBean baseinfo) {
        this.baseinfo = baseinfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null until setBaseinfo is called.
     */
    private BaseinfoBean baseinfo;

    /**
     * Static, so it can be created without an enclosing AreaInfo instance. It needs its own
     * Serializable marker for the outer object to serialize.
     */
    public static class BaseinfoBean implements Serializable {
        private String ID;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * InsertManName, InsertMan and InsertManGH are three independent strings; setting one
         * leaves the others unchanged.
         */
        public String getInsertManName() {
            return InsertManName;
        }

        public void setInsertManName(String insertManName) {
            InsertManName = insertManName;
        }

        private String InsertManName;
        private String InsertMan;

        public String getInsertMan() {
            return InsertMan;
        }

        public void setInsertMan(String insertMan) {
            InsertMan = insertMan;
        }

        /**区域的ID*/
        private String PID;

        /**
         * SectionChiefNAME and SectionChief are separate fields, and nothing copies one into the
         * other.
         */
        public String getSectionChiefNAME() {
            return SectionChiefNAME;
        }

        public void setSectionChiefNAME(String sectionChiefNAME) {
            SectionChiefNAME = sectionChiefNAME;
        }

        /**责任部门 */
        private String SectionChiefNAME;

        /**记录号*/
        private String TaskNO;

        public String getTaskNO() {
            return TaskNO;
        }

        public void setTaskNO(String taskNO) {
            TaskNO = taskNO;
        }

        /**创建人工号*/
        private String InsertManGH;

        public String getInsertManGH() {
            return InsertManGH;
        }

        public void setInsertManGH(String insertManGH) {
            InsertManGH = insertManGH;
        }

        /**审核人工号*/
        private String SectionChiefGH;

        public String getSectionChiefGH() {
            return SectionChiefGH;
        }

        public void setSectionChiefGH(String sectionChiefGH) {
            SectionChiefGH = sectionChiefGH;
        }

        /**审核时间 */
        private String InsertDate;

        public String getInsertDate() {
            return InsertDate;
        }

        public void setInsertDate(String insertDate) {
            InsertDate = insertDate;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getBOERESNAME() {
            return BOERESNAME;
        }

        public void setBOERESNAME(String BOERESNAME) {
            this.BOERESNAME = BOERESNAME;
        }

        /**
         * Returns the raw string; nothing here maps it to the listed type codes or rejects values
         * outside them.
         */
        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }


        /**
         * Returns the stored text unchanged; nothing converts it to a number or checks it against
         * the two documented values.
         */
        public String getStater() {
            return Stater;
        }

        /**0生成二维码，1未生成*/
        public void setStater(String stater) {
            Stater = stater;
        }

        public String getContext() {
            return Context;
        }

        public void setContext(String context) {
            Context = context;
        }

        public String getSectionChief() {
            return SectionChief;
        }

        public void setSectionChief(String sectionChief) {
            SectionChief = sectionChief;
        }

        public String getBOERESID() {
            return BOERESID;
        }

        public void setBOERESID(String BOERESID) {
            this.BOERESID = BOERESID;
        }

        public String getBOEResGH() {
            return BOEResGH;
        }

        public void setBOEResGH(String BOEResGH) {
            this.BOEResGH = BOEResGH;
        }

        /**
         * EditV, EditV1 and EditV2 are read and written independently; setting one never clears or
         * changes the others.
         */
        public String getEditV() {
            return EditV;
        }

        public void setEditV(String editV) {
            EditV = editV;
        }

        public String getEditV1() {
            return EditV1;
        }

        public void setEditV1(String editV1) {
            EditV1 = editV1;
        }

        public String getEditV2() {
            return EditV2;
        }

        public void setEditV2(String editV2) {
            EditV2 = editV2;
        }

        /**
         * Has no null handling, so getBOERESNAME returns null until it is set.
         */
        private String BOERESNAME;
        /**类型
         * 1-高处 2-献血 3-用电 4-司机 5-登危 6-动火 7-受限 8-断路
         * */
        private String TYPE;
        /**0生成二维码，1未生成*/
        private String Stater;
        /**施工内容*/
        private String Context;
        /**申请部门名称 */
        private String SectionChief;
        /**申请部门(人电绑定记录)*/
        private String BOERESID;
        /**申请人工号 */
        private String BOEResGH;
        /**电气类型（用电1 触电2） */
        private String EditV;
        /**备声明（用电2） */
        private String EditV1;
        /**备注声明 （用电3）*/
        private String EditV2;
    }
}
