/*
 * Checks BitmapLoader's date helpers. A server-style timestamp parses to the right hour and
 * second, and parseTime gives the same milliseconds. formatDate and parseDate round-trip a day,
 * now() begins with its own formatted day, and text that is not a date gives null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class BitmapLoaderTest {
    @Test
    public void parseDateReadsServerAndOwnFormats() {
        Date server = BitmapLoader.parseDate("2024-03-05 08:30:15");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(server);
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, calendar.get(Calendar.SECOND));
        assertEquals(server.getTime(), BitmapLoader.parseTime("2024-03-05 08:30:15"));

        assertEquals("2024-03-05", BitmapLoader.formatDate(BitmapLoader.parseDate(BitmapLoader.formatDate(server))));
        String now = BitmapLoader.now();
        assertEquals(now.substring(0, 10), BitmapLoader.formatDate(BitmapLoader.parseDate(now)));
        assertNull(BitmapLoader.parseDate("abc"));
    }
}
