/*
 * Serializable record of string fields with one getter and one setter each. The setters store the
 * given reference without checks, so any field may be null until it is set.
 */
package com.talravia.safety.bean.wplq;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the ID from the
 * class shape. Adding, removing or renaming a field changes that ID, and copies serialized before
 * the change then fail to deserialize.
 */
public class WplqInfo implements Serializable
 {
    private String ID;

    public String getID()
     { return this.ID; }

    public void setID(String value) { this.ID = value; }


    private String BroorowNO;

    public String getBroorowNO()
     { return this.BroorowNO; }

    public void setBroorowNO(String value) { this.BroorowNO = value; }


    private String BroorowGoodsID;

    public String getBroorowGoodsID()
     { return this.BroorowGoodsID; }

    public void setBroorowGoodsID(String value) { this.BroorowGoodsID = value; }


    private String BorrowUser;

    public String getBorrowUser()
     { return this.BorrowUser; }

    public void setBorrowUser(String value) { this.BorrowUser = value; }


    /**
     * Every time-like value here is held as raw text, like this one, BackTime and the three OKTime
     * fields; nothing in the class parses or checks them.
     */
    private String BorrowApplicationTime;

    public String getBorrowApplicationTime()
     { return this.BorrowApplicationTime; }

    public void setBorrowApplicationTime(String value) { this.BorrowApplicationTime = value; }


    private String BackTime;

    public String getBackTime()
     { return this.BackTime; }

    public void setBackTime(String value) { this.BackTime = value; }


    private String MDeptName;

    public String getMDeptName()
     { return this.MDeptName; }

    public void setMDeptName(String value) { this.MDeptName = value; }


    private String ManegerUserID;

    public String getManegerUserID()
     { return this.ManegerUserID; }

    public void setManegerUserID(String value) { this.ManegerUserID = value; }


    private String ManegerUserGH;

    public String getManegerUserGH()
     { return this.ManegerUserGH; }

    public void setManegerUserGH(String value) { this.ManegerUserGH = value; }


    private String ManegerOKTime;

    public String getManegerOKTime()
     { return this.ManegerOKTime; }

    public void setManegerOKTime(String value) { this.ManegerOKTime = value; }


    private String BackManegerID;

    public String getBackManegerID()
     { return this.BackManegerID; }

    public void setBackManegerID(String value) { this.BackManegerID = value; }


    private String BackManegerGH;

    public String getBackManegerGH()
     { return this.BackManegerGH; }

    public void setBackManegerGH(String value) { this.BackManegerGH = value; }


    private String BackManegerOKTime;

    public String getBackManegerOKTime()
     { return this.BackManegerOKTime; }

    public void setBackManegerOKTime(String value) { this.BackManegerOKTime = value; }


    private String BorrowUserGH;

    public String getBorrowUserGH()
     { return this.BorrowUserGH; }

    public void setBorrowUserGH(String value) { this.BorrowUserGH = value; }


    private String StockNo;

    public String getStockNo()
     { return this.StockNo; }

    public void setStockNo(String value) { this.StockNo = value; }


    /**
     * TypeCN and Type are stored separately, and nothing here derives one from the other. Keeping
     * them consistent is up to whoever fills the record. The same holds for StaterCN and Stater.
     */
    private String TypeCN;

    public String getTypeCN()
     { return this.TypeCN; }

    public void setTypeCN(String value) { this.TypeCN = value; }


    private String StaterCN;

    public String getStaterCN()
     { return this.StaterCN; }

    public void setStaterCN(String value) { this.StaterCN = value; }


    private String Stater;

    public String getStater()
     { return this.Stater; }

    public void setStater(String value) { this.Stater = value; }


    private String BorrowUCODE;

    public String getBorrowUCODE()
     { return this.BorrowUCODE; }

    public void setBorrowUCODE(String value) { this.BorrowUCODE = value; }


    private String BorrowUNAME;

    public String getBorrowUNAME()
     { return this.BorrowUNAME; }

    public void setBorrowUNAME(String value) { this.BorrowUNAME = value; }


    private String BorrowUDEPTNAME;

    public String getBorrowUDEPTNAME()
     { return this.BorrowUDEPTNAME; }

    public void setBorrowUDEPTNAME(String value) { this.BorrowUDEPTNAME = value; }


    private String BMCODE;

    public String getBMCODE()
     { return this.BMCODE; }

    public void setBMCODE(String value) { this.BMCODE = value; }


    private String BMNAME;

    public String getBMNAME()
     { return this.BMNAME; }

    public void setBMNAME(String value) { this.BMNAME = value; }


    private String BMDEPTNAME;

    public String getBMDEPTNAME()
     { return this.BMDEPTNAME; }

    public void setBMDEPTNAME(String value) { this.BMDEPTNAME = value; }


    /**
     * Held as a string, so any leading zeros or separators in the value survive unchanged.
     */
    private String IphoneNo;

    public String getIphoneNo()
     { return this.IphoneNo; }

    public void setIphoneNo(String value) { this.IphoneNo = value; }


    private String MCODE;

    public String getMCODE()
     { return this.MCODE; }

    public void setMCODE(String value) { this.MCODE = value; }


    private String MNAME;

    public String getMNAME()
     { return this.MNAME; }

    public void setMNAME(String value) { this.MNAME = value; }


    private String Name;

    public String getName()
     { return this.Name; }

    public void setName(String value) { this.Name = value; }


    /**
     * RowIndex is text, not a number: comparing two values as strings orders "10" before "9".
     * Parse it before any numeric sort or arithmetic.
     */
    private String RowIndex;

    public String getRowIndex()
     { return this.RowIndex; }

    public void setRowIndex(String value) { this.RowIndex = value; }


    private String Type;

    public String getType()
     { return this.Type; }

    public void setType(String value) { this.Type = value; }
}
