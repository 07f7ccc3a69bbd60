package app.util;

public class WeekUtil {
    private static final String[] DAY_OF_WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Lunar day names, indexed by lunar day - 1 (TabLayoutActivity). */
    public static final String[] WEEK_NAMES = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /** Name of a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1). */
    public static String getWeekName(int dayOfWeek) {
        return DAY_OF_WEEK_NAMES[dayOfWeek - 1];
    }
}
