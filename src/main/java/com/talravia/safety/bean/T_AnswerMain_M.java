/*
 * Holds one main answer record: flags, an answer ID, a score, user identifiers, a list of
 * T_AnswerMain_Child entries and a traintype string. Every field except traintype is public.
 * setTraintype returns this for chaining.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.List;

public class T_AnswerMain_M implements Serializable {
    public String IsMakeUp,IsOK,OnlineAnswerID,Score,UserGH,UserID;
    /**
     * Public and possibly null; nothing here creates a default list.
     */
    public List<T_AnswerMain_Child> subdata;
    /**
     * Package-private rather than public like the other fields, so code outside this package
     * reaches it only through getTraintype and setTraintype.
     */
    String traintype;

    public String getIsMakeUp() {
        return IsMakeUp;
    }

    public String getIsOK() {
        return IsOK;
    }

    public String getOnlineAnswerID() {
        return OnlineAnswerID;
    }

    public String getScore() {
        return Score;
    }

    /**
     * Returns the stored list reference itself, so changes to it show up in this object.
     */
    public List<T_AnswerMain_Child> getSubdata() {
        return subdata;
    }

    public String getTraintype() {
        return traintype== null ? "" : traintype;
    }

    public String getUserGH() {
        return UserGH;
    }

    public String getUserID() {
        return UserID;
    }

    public void setIsMakeUp(String isMakeUp) {
        IsMakeUp = isMakeUp;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public void setOnlineAnswerID(String onlineAnswerID) {
        OnlineAnswerID = onlineAnswerID;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setSubdata(List<T_AnswerMain_Child> subdata) {
        this.subdata = subdata;
    }

    /**
     * Returns this so the call can be chained.
     */
    public T_AnswerMain_M setTraintype(String traintype) {
        this.traintype = traintype;
        return this;
    }

    public void setUserGH(String userGH) {
        UserGH = userGH;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
