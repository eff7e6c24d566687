/*
 * Turns timestamps into HH:mm or yyyy-MM-dd strings, relative-age labels and media-style
 * durations, using the default time zone. Units differ: convertTimeFormat takes epoch seconds,
 * while the other methods take milliseconds.
 */
package general.smart.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public final static long ONE_MINUTE = 60;

    public final static long ONE_HOUR = 3600;

    public final static long ONE_DAY = 86400;

    /**
     * Month and year are fixed approximations: 30 days (30 × 86400) and 12 such months, i.e. 360
     * days.
     */
    public final static long ONE_MONTH = 2592000;

    public final static long ONE_YEAR = 31104000;

    public static String convertDateTime(long oldTime) {
        Date date = new Date(oldTime);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String convertTimeFormat(long oldTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        // Past the first minute, each label shows the whole count of the largest unit the span
        // reaches, e.g. a span of 7200 seconds gives 7200 / 3600 = 2 hours.
        long span = currentTime - oldTime;
        if (span < ONE_MINUTE) {
            return "刚刚更新";
        } else if (span < ONE_HOUR) {
            return span / ONE_MINUTE + "分钟前";
        } else if (span < ONE_DAY) {
            return span / ONE_HOUR + "小时前";
        } else if (span < ONE_MONTH) {
            return span / ONE_DAY + "天前";
        } else if (span < ONE_YEAR) {
            return span / ONE_MONTH + "个月前";
        } else {
            return span / ONE_YEAR + "年前";
        }
    }

    public static String convertTimeFormat2(long oldTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        // Only oldTime is converted to seconds here; the today, yesterday and day-before cutoffs
        // are rolling 24-hour windows back from now, not calendar days.
        long span = currentTime - oldTime / 1000;
        if (span < ONE_DAY) {
            return "今天\t" + convertDateTime(oldTime);
        } else if (span < ONE_DAY + ONE_DAY) {
            return "昨天\t" + convertDateTime(oldTime);
        } else if (span < ONE_DAY + ONE_DAY + ONE_DAY) {
            return "前天\t" + convertDateTime(oldTime);
        } else if (span < ONE_MONTH) {
            return span / ONE_DAY + "天前";
        } else if (span < ONE_YEAR) {
            return span / ONE_MONTH + "个月前";
        } else {
            return span / ONE_YEAR + "年前";
        }
    }

    public static String generateTime(long time) {
        // Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes, 5 seconds and "01:02:05"; under
        // an hour the hours field is omitted, e.g. 125000 ms gives "02:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static String getDateThree(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getDateTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }
}
