/*
 * Holds one record's values as strings: an error text with up to five error pictures and five
 * error thumbnails, an input value, picture paths and thumbnails, plus a list of picture objects.
 * No method checks or converts a value; each setter stores what it is given. Some getters return
 * "" in place of null, so callers can use those results without a null check, while the rest
 * return null when the field was never set. Because the class is Serializable, every value it
 * holds, including each list element, must also be serializable for Java serialization to succeed.
 */
package com.talravia.safety.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointTaskValInfo implements Serializable {
    /**
     * All of these are plain strings with no format check; a field that is never set stays null,
     * and only some getters below turn that null into "".
     */
    private String ERRORPIC1,ERRORPIC2,ERRORPIC3,ERRORPIC4,ERRORPIC5,ERRORText,ERRORthumbnail1,ERRORthumbnail2,ERRORthumbnail3,ERRORthumbnail4
            ,ERRORthumbnail5,ID,INPUTVALUE,ISERROR,NAME,NODETASKNAME,NodeTaskPic,NodeTaskthumbnailpic,PICPath,PICPath1,PICPath2,ReTIME,ISERRORCN
            ,thumbnail,thumbnail1,thumbnail2;
   /**
    * Stays null until setPics is called; getPics guards against that null.
    */
   private List<PicInfo> pics;

    public String getERRORPIC1() {
        return ERRORPIC1;
    }

    public String getERRORPIC2() {
        return ERRORPIC2;
    }

    public String getERRORPIC3() {
        return ERRORPIC3;
    }

    public String getERRORPIC4() {
        return ERRORPIC4;
    }

    public String getERRORPIC5() {
        return ERRORPIC5;
    }

    public String getERRORText() {
        return ERRORText;
    }

    public String getERRORthumbnail1() {
        return ERRORthumbnail1;
    }

    public String getERRORthumbnail2() {
        return ERRORthumbnail2;
    }

    public String getERRORthumbnail3() {
        return ERRORthumbnail3;
    }

    public String getERRORthumbnail4() {
        return ERRORthumbnail4;
    }

    public String getERRORthumbnail5() {
        return ERRORthumbnail5;
    }

    public String getID() {
        return ID;
    }

    /**
     * Returns "" when the value is unset, so a caller can show or compare it without a null check;
     * getISERROR and getISERRORCN below have no such guard.
     */
    public String getINPUTVALUE() {
        return INPUTVALUE== null ? "" : INPUTVALUE;
    }

    public String getISERROR() {
        return ISERROR;
    }
    public String getISERRORCN() {
        return ISERRORCN;
    }

    public void setISERRORCN(String ISERRORCN) {
        this.ISERRORCN = ISERRORCN;
    }

    public String getNAME() {
        return NAME;
    }

    public String getNODETASKNAME() {
        return NODETASKNAME;
    }

    /**
     * Gives "" instead of null, like the other picture and thumbnail getters that use the same
     * ternary.
     */
    public String getNodeTaskPic() {
        return NodeTaskPic== null ? "" : NodeTaskPic;
    }

    public String getNodeTaskthumbnailpic() {
        return NodeTaskthumbnailpic== null ? "" : NodeTaskthumbnailpic;
    }

    /**
     * Unlike getPICPath1 and getPICPath2, this returns the raw field, so it can be null.
     */
    public String getPICPath() {
        return PICPath;
    }

    public String getPICPath1() {
        return PICPath1== null ? "" : PICPath1;
    }

    public String getPICPath2() {
        return PICPath2== null ? "" : PICPath2;
    }

    public String getReTIME() {
        return ReTIME;
    }

    /**
     * The three thumbnail getters return "" when unset, while the five error thumbnail getters
     * above return null.
     */
    public String getThumbnail() {
        return thumbnail== null ? "" : thumbnail;
    }

    public String getThumbnail1() {
        return thumbnail1== null ? "" : thumbnail1;
    }

    public String getThumbnail2() {
        return thumbnail2== null ? "" : thumbnail2;
    }
    public void setERRORPIC1(String ERRORPIC1) {
        this.ERRORPIC1 = ERRORPIC1;
    }

    public void setERRORPIC2(String ERRORPIC2) {
        this.ERRORPIC2 = ERRORPIC2;
    }

    public void setERRORPIC3(String ERRORPIC3) {
        this.ERRORPIC3 = ERRORPIC3;
    }

    public void setERRORPIC4(String ERRORPIC4) {
        this.ERRORPIC4 = ERRORPIC4;
    }

    public void setERRORPIC5(String ERRORPIC5) {
        this.ERRORPIC5 = ERRORPIC5;
    }

    public void setERRORText(String ERRORText) {
        this.ERRORText = ERRORText;
    }

    public void setERRORthumbnail1(String ERRORthumbnail1) {
        this.ERRORthumbnail1 = ERRORthumbnail1;
    }

    public void setERRORthumbnail2(String ERRORthumbnail2) {
        this.ERRORthumbnail2 = ERRORthumbnail2;
    }

    public void setERRORthumbnail3(String ERRORthumbnail3) {
        this.ERRORthumbnail3 = ERRORthumbnail3;
    }

    public void setERRORthumbnail4(String ERRORthumbnail4) {
        this.ERRORthumbnail4 = ERRORthumbnail4;
    }

    public void setERRORthumbnail5(String ERRORthumbnail5) {
        this.ERRORthumbnail5 = ERRORthumbnail5;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setINPUTVALUE(String INPUTVALUE) {
        this.INPUTVALUE = INPUTVALUE;
    }

    public void setISERROR(String ISERROR) {
        this.ISERROR = ISERROR;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setNODETASKNAME(String NODETASKNAME) {
        this.NODETASKNAME = NODETASKNAME;
    }

    public void setNodeTaskPic(String NodeTaskPic) {
        this.NodeTaskPic = NodeTaskPic;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment writes the field
     * without needing this.
     */
    public void setNodeTaskthumbnailpic(String nodeTaskthumbnailpic) {
        NodeTaskthumbnailpic = nodeTaskthumbnailpic;
    }

    public void setPICPath(String PICPath) {
        this.PICPath = PICPath;
    }

    public void setPICPath1(String PICPath1) {
        this.PICPath1 = PICPath1;
    }

    public void setPICPath2(String PICPath2) {
        this.PICPath2 = PICPath2;
    }

    public void setReTIME(String ReTIME) {
        this.ReTIME = ReTIME;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnail1(String thumbnail1) {
        this.thumbnail1 = thumbnail1;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    /**
     * When no list has been set, returns a new empty list that is not stored, so anything added to
     * it is lost; when a list has been set, returns that same list, and changes to it change this
     * object.
     */
    public List<PicInfo> getPics() {
        return pics==null ? new ArrayList<>() : pics;
    }

    /**
     * Stores the given list reference as is; null is accepted and makes getPics fall back to a
     * fresh empty list.
     */
    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
    }
}
