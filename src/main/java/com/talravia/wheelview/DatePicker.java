package com.talravia.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.talravia.hprs.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the wheels of layout show_range_popup_window: a day (date_select), a time range (time_select) and a
 * period of two days (date_period_select). The caller shows the section it needs.
 */
public class DatePicker {
    /** Screen height from PeriodProvider; the wheels keep their own height. */
    public int periodItems;

    private final NumberPicker[] date;
    private final NumberPicker[] start;
    private final NumberPicker[] end;
    private final NumberPicker beginHour, beginMinute, endHour, endMinute;

    /** Both callers pass hasTime = true; the time wheels are always set up. */
    public DatePicker(View root, boolean hasTime) {
        date = days(root, R.id.wv_year, R.id.wv_month, R.id.wv_day);
        start = days(root, R.id.wv_start_year, R.id.wv_start_month, R.id.wv_start_day);
        end = days(root, R.id.wv_end_year, R.id.wv_end_month, R.id.wv_end_day);
        beginHour = wheel(root, R.id.wv_begin_hour, 0, 23);
        beginMinute = wheel(root, R.id.wv_begin_minute, 0, 59);
        endHour = wheel(root, R.id.wv_end_hour, 0, 23);
        endMinute = wheel(root, R.id.wv_end_minute, 0, 59);
    }

    /** month0 is zero-based, as Calendar.MONTH. */
    public void setDateTime(int year, int month0, int day, int hour, int minute) {
        for (NumberPicker[] d : new NumberPicker[][]{date, start, end}) {
            d[0].setValue(year);
            d[1].setValue(month0 + 1);
            fitDays(d);
            d[2].setValue(day);
        }
        beginHour.setValue(hour);
        beginMinute.setValue(minute);
        endHour.setValue(hour);
        endMinute.setValue(minute);
    }

    /** "HH:mm-HH:mm" */
    public String getSelectedRange() {
        return String.format(Locale.US, "%02d:%02d-%02d:%02d",
                beginHour.getValue(), beginMinute.getValue(), endHour.getValue(), endMinute.getValue());
    }

    /** "yyyy-MM-dd—yyyy-MM-dd", joined by an em dash. */
    public String getPeriod() {
        return text(start) + "\u2014" + text(end);
    }

    /** "yyyy-MM-dd" */
    public String getSelectedDate() {
        return text(date);
    }

    private static String text(NumberPicker[] d) {
        return String.format(Locale.US, "%04d-%02d-%02d", d[0].getValue(), d[1].getValue(), d[2].getValue());
    }

    private static NumberPicker wheel(View root, int id, int from, int to) {
        NumberPicker picker = root.findViewById(id);
        picker.setMinValue(from);
        picker.setMaxValue(to);
        return picker;
    }

    private static NumberPicker[] days(View root, int yearId, int monthId, int dayId) {
        final NumberPicker[] d = {wheel(root, yearId, 2000, 2099), wheel(root, monthId, 1, 12), wheel(root, dayId, 1, 31)};
        NumberPicker.OnValueChangeListener l = (p, o, n) -> fitDays(d);
        d[0].setOnValueChangedListener(l);
        d[1].setOnValueChangedListener(l);
        return d;
    }

    /** Day wheel ends at the last day of the chosen month. */
    private static void fitDays(NumberPicker[] d) {
        Calendar c = Calendar.getInstance();
        c.set(d[0].getValue(), d[1].getValue() - 1, 1);
        d[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
