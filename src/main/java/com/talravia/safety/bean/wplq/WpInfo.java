/*
 * Plain serializable record of five string fields, each with a getter and a plain setter. RowIndex
 * is kept as text, so sorting by it is by string: "10" comes before "9".
 */
package com.talravia.safety.bean.wplq;

import java.io.Serializable;

public class WpInfo implements Serializable
 {
    private String ID;

    public String getID()
     { return this.ID; }

    public void setID(String value) { this.ID = value; }


    private String StockNo;

    public String getStockNo()
     { return this.StockNo; }

    public void setStockNo(String value) { this.StockNo = value; }


    private String Name;

    public String getName()
     { return this.Name; }

    public void setName(String value) { this.Name = value; }


    private String RowIndex;

    public String getRowIndex()
     { return this.RowIndex; }

    public void setRowIndex(String value) { this.RowIndex = value; }


    private String Type;

    public String getType()
     { return this.Type; }

    public void setType(String value) { this.Type = value; }
}
