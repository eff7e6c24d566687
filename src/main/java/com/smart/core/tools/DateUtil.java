/*
 * Turns millisecond timestamps and day offsets into display strings with SimpleDateFormat, and
 * supplies the request timestamp in seconds.
 */
package com.smart.core.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 * Every formatter that takes a long expects milliseconds, except getSubTime, which takes the
 * server's seconds as they come.
 */
public class DateUtil {

    /**
     * Spans in seconds, matching getSubTime's input.
     */
    private static final long ONE_MINUTE = 60;
    private static final long ONE_HOUR = 3600;
    private static final long ONE_DAY = 86400;

    /**
     * The current time in whole seconds since the epoch, as text. Requests send it as "time" and
     * sign with apitoken = md5(time + token), so one value must serve both.
     */
    public static String getTempDate() {
        // Integer division drops the milliseconds, truncating to the second.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String format(String pattern, long time) {
        // A new formatter is made on each call, in the default locale and time zone, so no
        // formatter instance is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 完整时间，如 2017-07-14 10:40
     */
    public static String getDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 日期，如 2017-07-14；getDateTime gives today in the same form.
     */
    public static String getDateThree(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 日期和时间，如 2017-07-14 10:40
     */
    public static String getDateThree1(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Like getDateThree1, but a time that is not set (0 or less) gives "", so callers can leave
     * the field empty.
     */
    public static String getDateThree2(long time) {
        if (time <= 0) {
            return "";
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 月日和时间，如 07-14 10:40
     */
    public static String getDateday(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * Today's date, in the form of getDateThree.
     */
    public static String getDateTime() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * How long ago a time in seconds was: "刚刚" under a minute (and for times in the future),
     * then minutes and hours; a day or more shows the date, as getDateThree.
     */
    public static String getSubTime(long time) {
        // Both sides are in seconds: the clock is divided by 1000 to match the input.
        long span = System.currentTimeMillis() / 1000 - time;
        if (span < ONE_MINUTE) {
            return "刚刚";
        } else if (span < ONE_HOUR) {
            // Whole units are rounded down: a span of 150 seconds gives 2分钟前, and 7199 gives 1小时前.
            return span / ONE_MINUTE + "分钟前";
        } else if (span < ONE_DAY) {
            return span / ONE_HOUR + "小时前";
        }
        // Scaled back to milliseconds, as getDateThree expects.
        return getDateThree(time * 1000L);
    }

    /**
     * The day that lies offset days from today (negative for the past), as yyyy-MM-dd: the "day"
     * that the programme schedule is asked for.
     */
    public static String day_of_day(int offset) {
        // Delegates to get_day_of_day, so both give the same string for the same offset.
        return get_day_of_day(offset);
    }

    /**
     * The day that lies offset days from today, as yyyy-MM-dd; the tab labels cut it to MM-dd.
     */
    public static String get_day_of_day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over month and year ends, so an offset of 1 on the last day of a month gives
        // the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format("yyyy-MM-dd", calendar.getTimeInMillis());
    }
}
