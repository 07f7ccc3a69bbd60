/*
 * Stores four strings: a daily count value, a count value, a name and a show type. None of them is
 * parsed as a number here, and each getter returns null until its field is set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class StatisticsInfo implements Serializable {
    /**
     * The count values are strings, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String DayInAreaNo,InAreaNO,NAME,ShowType;

    public String getDayInAreaNo() {
        return DayInAreaNo;
    }

    public String getInAreaNO() {
        return InAreaNO;
    }

    public String getNAME() {
        return NAME;
    }

    public String getShowType() {
        return ShowType;
    }

    public void setDayInAreaNo(String dayInAreaNo) {
        DayInAreaNo = dayInAreaNo;
    }

    public void setInAreaNO(String inAreaNO) {
        InAreaNO = inAreaNO;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setShowType(String showType) {
        ShowType = showType;
    }
}
