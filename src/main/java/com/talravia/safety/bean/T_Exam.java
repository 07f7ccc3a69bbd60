/*
 * Stores one record as seven strings, including an ID, an insert date, an IsMakeUp flag, a pass
 * line, a show order, a title and a testPaperTYPE value. Each getter returns its value unchanged,
 * or null when unset.
 */
package com.talravia.safety.bean;

/**
 * Unlike the other beans in this package, it does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class T_Exam {

    /**
     * PassLine and ShowOrder are strings, so they are not checked for range or compared as numbers
     * here.
     */
    private String ID, InserDate, IsMakeUp, PassLine, ShowOrder, Title,testPaperTYPE;

    public String getID() {
        return ID;
    }

    public String getInserDate() {
        return InserDate;
    }

    public String getIsMakeUp() {
        return IsMakeUp;
    }

    public String getPassLine() {
        return PassLine;
    }

    public String getShowOrder() {
        return ShowOrder;
    }

    public String getTestPaperTYPE() {
        return testPaperTYPE;
    }

    public String getTitle() {
        return Title;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInserDate(String inserDate) {
        InserDate = inserDate;
    }

    public void setIsMakeUp(String isMakeUp) {
        IsMakeUp = isMakeUp;
    }

    public void setPassLine(String passLine) {
        PassLine = passLine;
    }

    public void setShowOrder(String showOrder) {
        ShowOrder = showOrder;
    }

    public void setTestPaperTYPE(String testPaperTYPE) {
        this.testPaperTYPE = testPaperTYPE;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
