/*
 * Each solar day given is a lunar New Year, so the result is that lunar year, month 1, day 1, then
 * 0.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LunarUtilTest {
    @Test
    public void lunarNewYears() {
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarUtil.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[]{2025, 1, 1, 0}, LunarUtil.solarToLunar(2025, 1, 29));
    }
}
