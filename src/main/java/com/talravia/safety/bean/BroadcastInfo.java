/*
 * Holds one broadcast message as Serializable String fields. The pop-up flag is stored as raw text
 * and turned into a boolean only when it is read.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class BroadcastInfo implements Serializable {
    /**消息ID  */
    private String ID;
    /**内容  */
    private String InfoContext;
    /**时间  */
    private String InsertTIme;
    /**类别  */
    private String InfoTypeCN;
    /**是否弹窗  */
    private String IsPop;

    public String getID() {
        return ID;
    }

    public String getInfoContext() {
        return InfoContext;
    }

    public String getInsertTIme() {
        return InsertTIme;
    }

    public String getInfoTypeCN() {
        return InfoTypeCN;
    }

    /**
     * Parses IsPop on each call and returns true only when it equals 1. For example "1" and "+1"
     * give true, "0" and "2" give false, and null, "" or " 1" make parseInt throw
     * NumberFormatException, which is caught and gives false.
     */
    public boolean getIsPop() {
        boolean ispop = false;
        try {
            // The Integer result is unboxed for the == 1 comparison, so this compares values, not
            // object identity.
            Integer in = Integer.parseInt(IsPop);
            if(in == 1){
                ispop = true;
            }
        }catch (Exception e){
            //转换失败是否状态改为false
        }
        return ispop;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInfoContext(String infoContext) {
        InfoContext = infoContext;
    }

    public void setInsertTIme(String insertTIme) {
        InsertTIme = insertTIme;
    }

    public void setInfoTypeCN(String infoTypeCN) {
        InfoTypeCN = infoTypeCN;
    }

    /**
     * Stores the raw text; any string is accepted and is checked only when getIsPop parses it.
     */
    public void setIsPop(String isPop) {
        IsPop = isPop;
    }
}
