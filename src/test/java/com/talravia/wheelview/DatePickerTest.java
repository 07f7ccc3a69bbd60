/*
 * Checks that DatePicker, built on the inflated range popup, gives period and time-range strings
 * that split into the expected start and end parts.
 */
package com.talravia.wheelview;

import static org.junit.Assert.assertArrayEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.talravia.hprs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void periodAndRangeSplitAsTheirCallersSplitThem() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.show_range_popup_window, null);
        DatePicker picker = new DatePicker(view, true);
        // Month 0 comes out as "01" below, while the end-month picker value 7 gives "07". So
        // setDateTime takes a zero-based month and the picker holds the month number itself.
        picker.setDateTime(2024, 0, 15, 8, 5);
        ((NumberPicker) view.findViewById(R.id.wv_end_month)).setValue(7);
        ((NumberPicker) view.findViewById(R.id.wv_end_hour)).setValue(17);

        // CompanyRegisterActivity splits the period on the em dash, RwDetailActivity the range on "-"
        assertArrayEquals(new String[]{"2024-01-15", "2024-07-15"}, picker.getPeriod().split("—"));
        // Only the end hour was moved, so the test expects the end minute to stay 05 from
        // setDateTime and reads "17:05".
        assertArrayEquals(new String[]{"08:05", "17:05"}, picker.getSelectedRange().split("-"));
    }
}
