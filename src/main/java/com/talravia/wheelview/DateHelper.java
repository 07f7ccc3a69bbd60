package com.talravia.wheelview;

import java.util.Date;

public class DateHelper {
    /** Now, as Date.toString() writes it (new Date(String) reads it back). */
    public static String getDateString() {
        return new Date().toString();
    }
}
