/*
 * Opens DateTimePicker's dialog between two bounds, starting on day 31 at 10:30. The test turns
 * the year and month wheels, confirms, and checks the Date passed to the listener.
 */
package com.talravia.datetimepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    @Test
    public void confirmHandsThePickedDayToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date min = new GregorianCalendar(2018, 0, 1).getTime();
        Date max = new GregorianCalendar(2030, 0, 1).getTime();
        Date[] picked = new Date[1];
        new DateTimePicker(activity, date -> picked[0] = date, min, max, new DateTimePicker.Builder(activity))
                .show(new GregorianCalendar(2024, 4, 31, 10, 30).getTime());

        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.picker_year);
        NumberPicker month = dialog.findViewById(R.id.picker_month);
        // The month wheel counts from 1, so 2 is February, whereas Calendar.FEBRUARY is 1.
        year.setValue(2025);
        month.setValue(2);
        // turning the month wheel to February cuts the 31st to the 28th
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 5, 2);
        dialog.findViewById(R.id.picker_ok).performClick();

        Calendar cal = Calendar.getInstance();
        cal.setTime(picked[0]);
        assertEquals(2025, cal.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
        assertEquals(28, cal.get(Calendar.DAY_OF_MONTH));
        // The time of day is kept from the initial value, so the hour is still 10.
        assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
    }
}
