package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Decodes local photos for Base64 upload, plus the app's date helpers.
 * Dates are "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm:ss".
 */
public class BitmapLoader {
    // Longest side of a decoded photo
    private static final int MAX_SIDE = 1280;
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    // parseDate tries these in turn (longest first)
    private static final String[] PARSE_PATTERNS = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE};

    /** Decodes a local file, downscaled by a power of two; null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap load(String path) {
        return loadBitmap(path);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /** Reads "yyyy-MM-dd", with an optional " HH:mm" or " HH:mm:ss"; null when unparsable. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    public static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /** Epoch ms of a date(-time) text; 0 when unparsable. */
    public static long parseTime(String text) {
        Date date = parseDate(text);
        return date == null ? 0 : date.getTime();
    }

    /** True when the current time, read in pattern and time zone, lies within range[0]..range[1]. */
    public static boolean isWithinRange(String[] range, String pattern, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        try {
            Date current = format.parse(format.format(new Date()));
            return !current.before(format.parse(range[0])) && !current.after(format.parse(range[1]));
        } catch (ParseException e) {
            return false;
        }
    }

    public static int getTextLength(String text) {
        return text.length();
    }

    public static String truncate(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** Whole calendar months from begin to end (by year and month); 0 when either is unparsable. */
    public static int monthsBetween(String begin, String end) {
        Date from = parseDate(begin);
        Date to = parseDate(end);
        if (from == null || to == null) {
            return 0;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }
}
