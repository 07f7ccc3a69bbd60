/*
 * Serializable holder for one person entry, with ID, name, department name, user code, phone
 * number and row index, all kept as Strings and returned as stored except the phone number.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class EcshryInfo implements Serializable {
    private String ID;/*主键*/
    private String NAME;/*姓名*/
    private String DEPTNAME;/*安全员 部门名*/
    private String USERCODE;/*登陆工号*/
    private String IphoneNO;/*安全员 手机号*/
    private String RowIndex;

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getID() {
        return ID;
    }

    public String getIphoneNO() {
        // Only the phone number is null-guarded: an unset IphoneNO reads as "", while every other
        // getter here can return null.
        return IphoneNO == null ? "" : IphoneNO;
    }

    public String getNAME() {
        return NAME;
    }

    /**
     * RowIndex is text, so numeric use needs parsing, and ordering by it compares strings, where
     * "10" sorts before "9".
     */
    public String getRowIndex() {
        return RowIndex;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIphoneNO(String IphoneNO) {
        this.IphoneNO = IphoneNO;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setRowIndex(String rowIndex) {
        RowIndex = rowIndex;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }
}
