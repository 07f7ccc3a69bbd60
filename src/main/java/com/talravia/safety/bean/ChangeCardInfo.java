/*
 * Holds one record of configuration content with its state text, insert time, and the adding and
 * reviewing persons' IDs and names. It is Serializable, and every accessor stores or returns the
 * raw String with no null mapping.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ChangeCardInfo implements Serializable {
    public String getInsertTime() {
        return InsertTime;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    /**insert date  */
    private String InsertTime;
    /**审核人工号*/
    private String AuditManGH;
    /**
     * The AddMan and AuditMan ID and name pairs are independent fields; setting an ID never looks
     * up or fills in the matching name.
     */
    public String getAuditManGH() {
        return AuditManGH;
    }

    public void setAuditManGH(String auditManGH) {
        AuditManGH = auditManGH;
    }
    /**配置内容*/
    private String Context;
    /**状态*/
    private String StaterCN;

    public String getAddManGH() {
        return AddManGH;
    }

    public void setAddManGH(String addManGH) {
        AddManGH = addManGH;
    }

    /**新增人工号*/
    private String AddManGH;
    /**新增人姓名*/
    private String AddManName;
    /**审核人姓名*/
    private String AuditManName;

    public String getAddManName() {
        return AddManName;
    }

    public void setAddManName(String addManName) {
        AddManName = addManName;
    }

    public String getAuditManName() {
        return AuditManName;
    }

    public void setAuditManName(String auditManName) {
        AuditManName = auditManName;
    }

    /**
     * Returns the content text unchanged; it may be null until setContext is called.
     */
    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    /**
     * Only the display text of the state is kept here; the class holds no separate state code.
     */
    public String getStaterCN() {
        return StaterCN;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }
}
