/*
 * Serializable bean of strings whose getters mostly replace null: the five errorpic fields,
 * errortext, inputvalue and NodeTaskPic read as "", iserror reads as "0", and only PointTaskID
 * comes back as stored. Setters store their argument unchanged, so the defaults apply only on
 * read.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * 节点-任务
 */
public class T_Point_Task implements Serializable {

    private String errorpic1;
    private String errorpic2;
    private String errorpic3;
    private String errorpic4;
    private String errorpic5;
    private String errortext;
    private String inputvalue;
    private String iserror;
    private String NodeTaskPic;
    private String PointTaskID;


    public String getErrorpic1() {

        return errorpic1==null?"":errorpic1;
    }

    public String getErrorpic2() {
        return errorpic2==null?"":errorpic2;
    }

    public String getErrorpic3() {
        return errorpic3==null?"":errorpic3;
    }

    public String getErrorpic4() {
        return errorpic4==null?"":errorpic4;
    }

    public String getErrorpic5() {
        return errorpic5==null?"":errorpic5;
    }

    public String getErrortext() {
        return errortext==null?"":errortext;
    }

    public String getInputvalue() {
        return inputvalue==null?"":inputvalue;
    }

    /**
     * Only null becomes "0"; an empty string stays "" and "1" stays "1". Unlike getJobType in
     * T_PermitWorkHeight, there is no empty-string check, so setIserror("") makes this return ""
     * rather than "0".
     */
    public String getIserror() {
        return iserror==null?"0":iserror;
    }

    public String getNodeTaskPic() {
        return NodeTaskPic==null?"":NodeTaskPic;
    }

    /**
     * The only getter here with no default, so callers must handle null when PointTaskID was never
     * set.
     */
    public String getPointTaskID() {
        return PointTaskID;
    }

    public void setErrorpic1(String errorpic1) {
        this.errorpic1 = errorpic1;
    }

    public void setErrorpic2(String errorpic2) {
        this.errorpic2 = errorpic2;
    }

    public void setErrorpic3(String errorpic3) {
        this.errorpic3 = errorpic3;
    }

    public void setErrorpic4(String errorpic4) {
        this.errorpic4 = errorpic4;
    }

    public void setErrorpic5(String errorpic5) {
        this.errorpic5 = errorpic5;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public void setInputvalue(String inputvalue) {
        this.inputvalue = inputvalue;
    }

    public void setIserror(String iserror) {
        this.iserror = iserror;
    }

    /**
     * The lower-camel parameter against the upper-camel field is what lets this bare assignment
     * reach NodeTaskPic without this.
     */
    public void setNodeTaskPic(String nodeTaskPic) {
        NodeTaskPic = nodeTaskPic;
    }

    public void setPointTaskID(String pointTaskID) {
        PointTaskID = pointTaskID;
    }
}
