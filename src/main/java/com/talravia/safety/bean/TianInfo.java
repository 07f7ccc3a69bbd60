/*
 * Carries one proposal record as 24 string fields, each with a plain getter and setter and no
 * logic joining them. Exactly half the getters replace null with "", while the other half return
 * the stored value, possibly null. Setters keep whatever they are given, so a null stored through
 * a setter whose getter defaults reads back as "". The class is Serializable with no declared
 * serialVersionUID, so changing the field set changes the stream id the JVM derives.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

/**
 * T_Solution表
 */
public class TianInfo implements Serializable {
    /**
     * getID has no null default, so a record that was never given an id returns null here.
     */
    private String ID; //GUID
    private String Remarks; //备注
    private String INSERTDate; //创建时间
    /**
     * getAssistDeptName returns "" for null but getAssistDeptID returns the raw value. With
     * neither set, the name reads "" while the id reads null, so the name alone cannot show
     * whether an assisting department was set.
     */
    private String AssistDeptName; //协助部门
    /**
     * Held as text; nothing here parses it as a number, and an unset bonus reads back as "".
     */
    private String Bonus; //优秀提案人奖励
    private String ClassA; //分类
    private String DepartmentA; //部门
    private String Effect; //效果
    private String ImproveContext; //整改内容
    private String REPTGH; //提案工号
    /**
     * REPTUSERID comes back raw while getReptUserNAME turns null into "", so an unset proposer
     * shows an empty name but a null id.
     */
    private String REPTUSERID; //提案人
    private String ReptUserNAME; //提案人
    private String ReptContext; //提案内容
    private String ReptNO; //提案人NO
    /**
     * Pictures are a single string with no splitting or decoding here, and getReptPic and
     * getImprovePic both return null when unset.
     */
    private String ReptPic; //提案图片
    private String ReptTime; //提案时间
    private String ReptTitle; //提案标题
    private String ReptUserDept; //提案部门
    /**
     * Read back through getSettlementTime as "" when unset; it is a plain string, so no date
     * comparison happens in this class.
     */
    private String SettlementTime; //风控部门 给的界限时间
    /**
     * The status code and its display text are set independently, and both getters return null
     * when unset; nothing keeps them in step.
     */
    private String Stater; //状态
    private String StaterCN; //状态CN
    /**
     * getTYPE returns "" for null, so a comparison such as getTYPE().equals(x) cannot throw on an
     * unset type.
     */
    private String TYPE; //安全提案类型
    private String assistDeptID;
    private String ImprovePic;//整改图片
    public String getImprovePic() {
        return ImprovePic;
    }

    public void setImprovePic(String ImprovePic) {
        this.ImprovePic = ImprovePic;
    }

    public String getAssistDeptID() {
        return assistDeptID;
    }

    public void setAssistDeptID(String assistDeptID) {
        this.assistDeptID = assistDeptID;
    }

    public String getAssistDeptName() {
        return AssistDeptName == null ? "" : AssistDeptName;
    }

    public String getBonus() {
        return Bonus == null ? "" : Bonus;
    }

    public String getClassA() {
        return ClassA;
    }

    public String getDepartmentA() {
        return DepartmentA == null ? "" : DepartmentA;
    }

    public String getEffect() {
        return Effect == null ? "" : Effect;
    }

    public String getID() {
        return ID;
    }

    public String getINSERTDate() {
        return INSERTDate;
    }

    public String getImproveContext() {
        return ImproveContext == null ? "" : ImproveContext;
    }

    public String getREPTGH() {
        return REPTGH == null ? "" : REPTGH;
    }

    public String getREPTUSERID() {
        return REPTUSERID;
    }

    public String getRemarks() {
        return Remarks == null ? "" : Remarks;
    }

    public String getReptContext() {
        return ReptContext == null ? "" : ReptContext;
    }

    public String getReptNO() {
        return ReptNO;
    }

    public String getReptPic() {
        return ReptPic;
    }

    public String getReptTime() {
        return ReptTime;
    }

    public String getReptTitle() {
        return ReptTitle == null ? "" : ReptTitle;
    }

    public String getReptUserDept() {
        return ReptUserDept;
    }

    public String getReptUserNAME() {
        return ReptUserNAME == null ? "" : ReptUserNAME;
    }

    public String getSettlementTime() {
        return SettlementTime == null ? "" : SettlementTime;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getTYPE() {
        return TYPE == null ? "" : TYPE;
    }

    public void setAssistDeptName(String AssistDeptName) {
        this.AssistDeptName = AssistDeptName;
    }

    public void setBonus(String Bonus) {
        this.Bonus = Bonus;
    }


    public void setClassA(String ClassA) {
        this.ClassA = ClassA;
    }

    public void setDepartmentA(String DepartmentA) {
        this.DepartmentA = DepartmentA;
    }

    public void setEffect(String Effect) {
        this.Effect = Effect;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINSERTDate(String INSERTDate) {
        this.INSERTDate = INSERTDate;
    }

    public void setImproveContext(String ImproveContext) {
        this.ImproveContext = ImproveContext;
    }

    public void setREPTGH(String REPTGH) {
        this.REPTGH = REPTGH;
    }

    public void setREPTUSERID(String REPTUSERID) {
        this.REPTUSERID = REPTUSERID;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public void setReptContext(String ReptContext) {
        this.ReptContext = ReptContext;
    }

    public void setReptNO(String ReptNO) {
        this.ReptNO = ReptNO;
    }

    public void setReptPic(String ReptPic) {
        this.ReptPic = ReptPic;
    }

    public void setReptTime(String ReptTime) {
        this.ReptTime = ReptTime;
    }

    public void setReptTitle(String ReptTitle) {
        this.ReptTitle = ReptTitle;
    }

    public void setReptUserDept(String ReptUserDept) {
        this.ReptUserDept = ReptUserDept;
    }

    public void setReptUserNAME(String ReptUserNAME) {
        this.ReptUserNAME = ReptUserNAME;
    }

    public void setSettlementTime(String SettlementTime) {
        this.SettlementTime = SettlementTime;
    }

    public void setStater(String Stater) {
        this.Stater = Stater;
    }

    public void setStaterCN(String StaterCN) {
        this.StaterCN = StaterCN;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
