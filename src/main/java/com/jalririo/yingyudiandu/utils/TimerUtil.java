package com.jalririo.yingyudiandu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与秒级时间戳
 */
public class TimerUtil {

    /** Seconds as "mm:ss", e.g. 75 → "01:15". */
    public static String Time_mm_ss(long seconds) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds since the epoch for the given date, as a string. */
    public static String getSecondTimestampTwo(Date date) {
        return String.valueOf(date.getTime() / 1000);
    }

    /** A second timestamp as "yyyy-MM-dd HH:mm:ss". */
    public static String getDataByTimestamp(String secondTimestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Throws NumberFormatException for text that is not a number; shown in the device time
        // zone.
        return format.format(new Date(Long.parseLong(secondTimestamp) * 1000));
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String convertSecToTimeString(long seconds) {
        // 3725 gives h 1, m 2, s 5, so "01:02:05"; 59 gives "00:59".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
