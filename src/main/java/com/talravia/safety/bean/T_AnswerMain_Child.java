/*
 * Holds one child answer entry: an IsOK value, an item bank ID, a score, a show order and a
 * solution, all as public strings. Only getSolution replaces null with "".
 */
package com.talravia.safety.bean;

public class T_AnswerMain_Child implements java.io.Serializable {
    /**
     * Public fields can be read and written directly, bypassing the getters and setters.
     */
    public String IsOK,ItemBankID,Score,ShowOrder,Solution;

    public String getIsOK() {
        return IsOK;
    }

    public String getItemBankID() {
        return ItemBankID;
    }

    public String getScore() {
        return Score;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    /**
     * Returns "" when no solution is set; the other getters return null.
     */
    public String getSolution() {
        return Solution== null? "" : Solution;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public void setItemBankID(String itemBankID) {
        ItemBankID = itemBankID;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setShowOrder(String showOrder) {
        ShowOrder = showOrder;
    }

    public void setSolution(String solution) {
        Solution = solution;
    }
}
