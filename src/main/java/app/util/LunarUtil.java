/*
 * Converts a Gregorian date to a Chinese lunar date by counting days from the base date, the first
 * day of lunar year 2000, then spending that count along LUNAR_INFO. Whole lunar years go first,
 * then months in order, with a leap month placed right after the regular month of the same number.
 * yearDays and leapDays read a year's length and its leap month's length from the same bit layout.
 */
package app.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** Gregorian → Chinese lunar date, for 2000-02-05 (lunar 2000/1/1) to the end of 2100. */
public class LunarUtil {
    // One entry per lunar year from 2000: bits 15..4 = months 1..12 with 30 days,
    // bits 3..0 = leap month (0 = none), bit 16 = the leap month has 30 days.
    private static final int[] LUNAR_INFO = {
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};
    /**
     * Index 0 of LUNAR_INFO belongs to this lunar year.
     */
    private static final int BASE_YEAR = 2000;

    /** Returns {lunar year, lunar month 1-12, lunar day 1-30, 1 if a leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        // Both dates are taken at UTC midnight so the difference is a whole number of days with no
        // daylight-saving shift; the day after the base date gives offset 1.
        int offset = (int) ((utcMillis(year, month, day) - utcMillis(BASE_YEAR, 2, 5)) / 86400000L);
        int lunarYear = BASE_YEAR;
        while (offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        int info = LUNAR_INFO[lunarYear - BASE_YEAR];
        int leapMonth = info & 0xf;
        for (int m = 1; m <= 12; m++) {
            // For m = 1 the mask is 0x8000 (bit 15), and for m = 12 it is 0x10 (bit 4), matching
            // the layout above.
            int days = (info & (0x10000 >> m)) != 0 ? 30 : 29;
            if (offset < days) {
                return new int[]{lunarYear, m, offset + 1, 0};
            }
            offset -= days;
            // A leap month is counted right after its regular month; for example, leap month 4
            // comes before month 5 and is flagged with 1.
            if (m == leapMonth) {
                if (offset < leapDays(info)) {
                    return new int[]{lunarYear, m, offset + 1, 1};
                }
                offset -= leapDays(info);
            }
        }
        return new int[]{lunarYear, 12, offset + 1, 0};
    }

    private static int yearDays(int lunarYear) {
        int info = LUNAR_INFO[lunarYear - BASE_YEAR];
        // 348 = 12 × 29; each 30-day month bit adds one day.
        int days = 348;
        // The bit runs from 0x8000 down to 0x10, the twelve month bits; stopping above 0x8 leaves
        // the leap-month nibble out.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            days += (info & bit) != 0 ? 1 : 0;
        }
        return days + leapDays(info);
    }

    private static int leapDays(int info) {
        return (info & 0xf) == 0 ? 0 : ((info & 0x10000) != 0 ? 30 : 29);
    }

    private static long utcMillis(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }
}
