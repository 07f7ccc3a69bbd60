/*
 * Serializable holder for one person entry with group, ID, user code, name, department and phone
 * fields, all Strings. The getters return them as stored, except the phone number.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ExecutorInfo implements Serializable {
    private String GROUPN;
    private String ID;
    private String USERCODE;//登陆名
    private String NAME;
    private String DEPTNAME;//人员所在部门
    private String IphoneNO;/*手机*/

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getGROUPN() {
        return GROUPN;
    }

    public String getID() {
        return ID;
    }

    public String getIphoneNO() {
        // An unset IphoneNO reads as "", so the number can be shown without a null check.
        return IphoneNO == null ? "" : IphoneNO;
    }

    public String getNAME() {
        return NAME;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setGROUPN(String GROUPN) {
        this.GROUPN = GROUPN;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns this instead of void, so a call can continue a chain such as
     * info.setIphoneNO(phone).getNAME(); the other setters return void and end any chain.
     */
    public ExecutorInfo setIphoneNO(String IphoneNO) {
        this.IphoneNO = IphoneNO;
        return this;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }
}
