/*
 * Stores seven string fields for one entry, including a department name, an insert date, a name,
 * an opinion text, an opinion picture value, a state value and a user code. Getters return exactly
 * what was set, and null for any field never set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class ReviewHistoryInfo implements Serializable {
  /**
   * None of the fields has a null default or a format check, so a missing OpinionPic or Opinion
   * reaches callers as null.
   */
  private String DEPTNAME, INSERTDate, NAME, Opinion, OpinionPic, StaterCN, USERCODE;

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public String getINSERTDate() {
        return INSERTDate;
    }

    public String getNAME() {
        return NAME;
    }

    public String getOpinion() {
        return Opinion;
    }

    public String getOpinionPic() {
        return OpinionPic;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getUSERCODE() {
        return USERCODE;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setINSERTDate(String INSERTDate) {
        this.INSERTDate = INSERTDate;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setOpinion(String Opinion) {
        this.Opinion = Opinion;
    }

    public void setOpinionPic(String OpinionPic) {
        this.OpinionPic = OpinionPic;
    }

    public void setStaterCN(String StaterCN) {
        this.StaterCN = StaterCN;
    }

    public void setUSERCODE(String USERCODE) {
        this.USERCODE = USERCODE;
    }
}
