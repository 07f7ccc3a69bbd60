/*
 * Carries one detail record of the Wplz flow as a serializable bean. It holds handling text, date
 * and handler, a point reference with its parent id, a state code with its display text, and six
 * numbered thumbnail and point-picture slots. Every getter returns its field as stored, so any
 * value the source did not supply comes back null. No method depends on another, and the setters
 * may be called in any order.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class WplzDetail implements Serializable {
    /**
     * All twenty-two fields share one String declaration, so each starts as null until its setter
     * runs.
     */
    private String ID,
    HandleOption,
    HandleDate,
    NAME,
    PointID,
    PID,
    Stater,
    StaterCN,
    HandleMan,
    HandleManGH,
    Thumbnail1,
    Thumbnail2,
    Thumbnail3,
    Thumbnail4,
    Thumbnail5,
    Thumbnail6,
    PointPic1,
    PointPic2,
    PointPic3,
    PointPic4,
    PointPic5,
    PointPic6;

    public String getHandleOption() {
        return HandleOption;
    }

    public String getID() {
        return ID;
    }

    public String getHandleDate() {
        return HandleDate;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPointID() {
        return PointID;
    }

    public String getPID() {
        return PID;
    }

    public String getStater() {
        return Stater;
    }

    public String getStaterCN() {
        return StaterCN;
    }

    public String getHandleMan() {
        return HandleMan;
    }

    public String getHandleManGH() {
        return HandleManGH;
    }

    /**
     * Thumbnails occupy six separate numbered fields rather than a list, so a caller wanting all
     * of them calls the six getters in turn and must skip nulls itself.
     */
    public String getThumbnail1() {
        return Thumbnail1;
    }

    public String getThumbnail2() {
        return Thumbnail2;
    }

    public String getThumbnail3() {
        return Thumbnail3;
    }

    public String getThumbnail4() {
        return Thumbnail4;
    }

    public String getThumbnail5() {
        return Thumbnail5;
    }

    public String getThumbnail6() {
        return Thumbnail6;
    }

    /**
     * The point pictures mirror the thumbnail slots one-for-one by number, and each is again null
     * when unset.
     */
    public String getPointPic1() {
        return PointPic1;
    }
    public String getPointPic2() {
        return PointPic2;
    }
    public String getPointPic3() {
        return PointPic3;
    }
    public String getPointPic4() {
        return PointPic4;
    }
    public String getPointPic5() {
        return PointPic5;
    }
    public String getPointPic6() {
        return PointPic6;
    }

    public void setHandleOption(String handleOption) {
        this.HandleOption = handleOption;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setHandleDate(String handleDate) {
        this.HandleDate = handleDate;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPointID(String pointID) {
        this.PointID = pointID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    /**
     * The field is assigned without "this." because the lowercase parameter differs from the
     * capitalised field; giving the parameter the field's exact name here would silently assign it
     * to itself.
     */
    public void setStater(String stater) {
        Stater = stater;
    }

    public void setStaterCN(String staterCN) {
        StaterCN = staterCN;
    }

    public void setHandleMan(String handleMan) {
        HandleMan = handleMan;
    }

    public void setHandleManGH(String handleManGH) {
        HandleManGH = handleManGH;
    }

    public void setThumbnail1(String thumbnail1) {
        Thumbnail1 = thumbnail1;
    }

    public void setThumbnail2(String thumbnail2) {
        Thumbnail2 = thumbnail2;
    }

    public void setThumbnail3(String thumbnail3) {
        Thumbnail3 = thumbnail3;
    }

    public void setThumbnail4(String thumbnail4) {
        Thumbnail4 = thumbnail4;
    }

    public void setThumbnail5(String thumbnail5) {
        Thumbnail5 = thumbnail5;
    }

    public void setThumbnail6(String thumbnail6) {
        Thumbnail6 = thumbnail6;
    }

    public void setPointPic1(String pointPic1) {
        PointPic1 = pointPic1;
    }

    public void setPointPic2(String pointPic2) {
        PointPic2 = pointPic2;
    }

    public void setPointPic3(String pointPic3) {
        PointPic3 = pointPic3;
    }

    public void setPointPic4(String pointPic4) {
        PointPic4 = pointPic4;
    }

    public void setPointPic5(String pointPic5) {
        PointPic5 = pointPic5;
    }

    public void setPointPic6(String pointPic6) {
        PointPic6 = pointPic6;
    }
}
