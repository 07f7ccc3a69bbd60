/*
 * Mutable holder pairing two strings with a list of T_FeedbackQuestion_Child entries; the fields
 * are public and the accessors pass values through unchanged.
 */
package com.talravia.safety.bean;

import java.util.List;

public class T_FeedbackQuestion {

    public String InsertMan;
    public String QuestionnaireID;
    /**
     * The getter and setter share this exact list with callers, and it stays null until set.
     */
    public List<T_FeedbackQuestion_Child> subdata;

    public String getInsertMan() {
        return InsertMan;
    }

    public void setInsertMan(String InsertMan) {
        this.InsertMan = InsertMan;
    }

    public String getQuestionnaireID() {
        return QuestionnaireID;
    }

    public void setQuestionnaireID(String QuestionnaireID) {
        this.QuestionnaireID = QuestionnaireID;
    }

    public List<T_FeedbackQuestion_Child> getSubdata() {
        return subdata;
    }

    public void setSubdata(List<T_FeedbackQuestion_Child> subdata) {
        this.subdata = subdata;
    }


}
