package com.talravia.wheelview;

import android.content.Context;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatChecker {

    /** True when date parses strictly with pattern. */
    public static boolean isValidDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return format.parse(date, position) != null && position.getIndex() == date.length();
    }

    /** A picked day (yyyy-MM-dd) before today is refused with a toast. */
    public static void applyDate(Context context, String today, String selectedDate) {
        if (selectedDate.compareTo(today) < 0) {
            Toast.makeText(context, "不能早于今天", Toast.LENGTH_SHORT).show();
        }
    }
}
