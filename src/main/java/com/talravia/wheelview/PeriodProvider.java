/*
 * Reads the display height in pixels from the context's resources each time getPeriods is called.
 */
package com.talravia.wheelview;

import android.content.Context;

/** Supplies the screen height that DatePicker.periodItems takes. */
public class PeriodProvider {
    private final Context context;

    public PeriodProvider(Context context) {
        this.context = context;
    }

    public int getPeriods() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
