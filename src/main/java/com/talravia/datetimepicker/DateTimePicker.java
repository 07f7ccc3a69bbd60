/*
 * Builds a bottom-anchored dialog with three NumberPicker wheels for year, month and day, styled
 * from a Builder's title, colours, cancelability and wheel wrapping. show clamps the opening date
 * into min..max, seeds the wheels from it, and keeps the day wheel's maximum in step with the
 * chosen year and month. Confirm writes the wheel values back into the same Calendar, clamps
 * again, dismisses, and then passes the date to the listener; cancel only dismisses.
 */
package com.talravia.datetimepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talravia.hprs.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog of year/month/day wheels between min and max; confirm hands the picked day to the listener.
 */
public class DateTimePicker {

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public enum DatePickerMode {
        DAY
    }

    private final Context context;
    private final OnDateSelectedListener listener;
    private final Date min;
    private final Date max;
    /**
     * Read on every show, so Builder changes made after construction apply to the next dialog.
     */
    private final Builder builder;

    public DateTimePicker(Context context, OnDateSelectedListener listener, Date min, Date max) {
        // Uses a default Builder: empty visible title, cancelable dialog and wrapping wheels.
        this(context, listener, min, max, new Builder(context));
    }

    public DateTimePicker(Context context, OnDateSelectedListener listener, Date min, Date max, Builder builder) {
        this.context = context;
        this.listener = listener;
        this.min = min;
        this.max = max;
        this.builder = builder;
    }

    public void show() {
        show(null);
    }

    /** Opens at preselect, or at now when it is null; both are kept inside min..max. */
    public void show(Date preselect) {
        final Calendar cal = Calendar.getInstance();
        // The preselected time of day is kept along with the date.
        if (preselect != null) cal.setTime(preselect);
        // Clamped first so the wheels open inside the range; a preselect before min opens at min,
        // including min's time of day.
        clamp(cal);

        final Dialog dialog = new Dialog(context, R.style.DateTimePickerDialog);
        dialog.setContentView(R.layout.date_time_picker_layout);
        dialog.setCancelable(builder.cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View bar = dialog.findViewById(R.id.picker_bar);
        bar.setBackgroundColor(builder.highlightColor);
        TextView title = dialog.findViewById(R.id.picker_title);
        title.setText(builder.title);
        title.setTextColor(builder.textColor);
        // INVISIBLE still reserves the title's space in the layout.
        title.setVisibility(builder.titleVisible ? View.VISIBLE : View.INVISIBLE);
        TextView cancel = dialog.findViewById(R.id.picker_cancel);
        cancel.setTextColor(builder.accentColor);
        TextView ok = dialog.findViewById(R.id.picker_ok);
        ok.setTextColor(builder.primaryColor);

        Calendar lo = Calendar.getInstance();
        lo.setTime(min);
        Calendar hi = Calendar.getInstance();
        hi.setTime(max);
        // Only the year wheel is bounded by min and max; a month or day beyond them in a boundary
        // year is clamped on confirm.
        final NumberPicker year = wheel(dialog, R.id.picker_year, lo.get(Calendar.YEAR), hi.get(Calendar.YEAR), cal.get(Calendar.YEAR));
        final NumberPicker month = wheel(dialog, R.id.picker_month, 1, 12, cal.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(dialog, R.id.picker_day, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Keeps the day wheel's maximum equal to the chosen month's length; NumberPicker lowers a
        // day above the new maximum, so 31 becomes 30 when switching to a 30-day month.
        NumberPicker.OnValueChangeListener days = (p, o, n) -> {
            Calendar c = Calendar.getInstance();
            // Day 1 always exists, so the lenient Calendar cannot roll into the next month before
            // getActualMaximum reads it.
            c.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);

        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            // the time of day of the opening date is kept
            cal.set(year.getValue(), month.getValue() - 1, day.getValue());
            // Clamped again because the month and day wheels ignore the bounds; a day past max in
            // max's year becomes max.
            clamp(cal);
            dialog.dismiss();
            listener.onDateSelected(cal.getTime());
        });
        dialog.show();
    }

    /**
     * The range is set before the value so that setValue is checked against the new bounds rather
     * than the layout's defaults.
     */
    private NumberPicker wheel(Dialog dialog, int id, int from, int to, int value) {
        NumberPicker picker = dialog.findViewById(id);
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(value);
        picker.setWrapSelectorWheel(builder.scrollLoop);
        return picker;
    }

    /**
     * Checks min then max; with min before max the result lies within both, taking the bound's
     * time of day when moved.
     */
    private void clamp(Calendar cal) {
        if (min != null && cal.getTime().before(min)) cal.setTime(min);
        if (max != null && cal.getTime().after(max)) cal.setTime(max);
    }

    /**
     * The fields are package-private and read directly by show; colours are ARGB ints.
     */
    public static class Builder {
        String title = "";
        boolean titleVisible = true;
        boolean cancelable = true;
        int highlightColor = 0xFFFFFFFF;
        int primaryColor = 0xFF333333;
        int textColor = 0xFF999999;
        int accentColor = 0xFF333333;
        boolean scrollLoop = true;

        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            this.titleVisible = visible;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Background of the title bar. */
        public Builder setHighlightColor(int color) {
            this.highlightColor = color;
            return this;
        }

        /** Colour of the confirm button. */
        public Builder setPrimaryColor(int color) {
            this.primaryColor = color;
            return this;
        }

        /** Colour of the title text. */
        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /** Colour of the cancel button. */
        public Builder setAccentColor(int color) {
            this.accentColor = color;
            return this;
        }

        public Builder setScrollLoop(boolean loop) {
            this.scrollLoop = loop;
            return this;
        }

        // The flags below change nothing in a day picker: the wheels are year, month and day.

        public Builder setShowLabel(boolean show) {
            return this;
        }

        public Builder setShowTime(boolean show) {
            return this;
        }

        public Builder setShowDate(boolean show) {
            return this;
        }

        public Builder setShowWeek(boolean show) {
            return this;
        }

        public Builder setShowLunar(boolean show) {
            return this;
        }

        public Builder setShowSystemTime(boolean show) {
            return this;
        }

        public Builder setKeepLastSelected(boolean keep) {
            return this;
        }

        public Builder setMode(DatePickerMode mode) {
            return this;
        }
    }
}
