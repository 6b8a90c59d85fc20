package com.quavatra.dailyplan.other;

import android.content.Context;

import com.haibin.calendarview.MyCalendar;
import com.quavatra.dailyplan.model.SchemPlanModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Dates, durations and sizes as the screens show them, and the preset plans. Dates are
 * "yyyy-MM-dd" (the parts may be unpadded, "2021-3-5"); durations are seconds.
 */
public class ModTimeUtil {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /** Midnight at the start of the time's day. */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long dayStart(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    private static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    /** Whole days from one midnight to another. */
    private static int daysBetween(long fromDayStart, long toDayStart) {
        return Math.round((toDayStart - fromDayStart) / (float) DAY_MILLIS);
    }

    public static long getTodayStart() {
        return dayStart(System.currentTimeMillis());
    }

    public static String getTodayDate() {
        return formatDate(System.currentTimeMillis());
    }

    /** Today as "yyyyMMdd". */
    public static String getTodayStamp() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** The day a year from today, unpadded as the date dialog gives it: "2027-3-5". */
    public static String getDateInOneYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return format("yyyy-M-d", calendar.getTimeInMillis());
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The time of day, "HH:mm". */
    public static String formatTimeHm(long time) {
        return format("HH:mm", time);
    }

    /** Seconds as whole minutes, "4分钟". */
    public static String formatDuration(int seconds) {
        return seconds / 60 + "分钟";
    }

    /** Seconds as a bar's label: "45秒" under a minute, else "4分". */
    public static String formatDurationShort(int seconds) {
        return seconds < 60 ? seconds + "秒" : seconds / 60 + "分";
    }

    public static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** The weekday of a "yyyyMMdd" day, 0 = Sunday. */
    public static int getWeekIndex(String stamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(stamp.substring(0, 4)), Integer.parseInt(stamp.substring(4, 6)) - 1,
                Integer.parseInt(stamp.substring(6, 8)));
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Calendar days from the time's day to today. */
    public static int daysSince(long time) {
        return daysBetween(dayStart(time), getTodayStart());
    }

    /** Days from today to the date, negative when it is past. */
    public static int getDaysUntilDate(String date) {
        return daysBetween(getTodayStart(), parseDate(date));
    }

    /** Days from the date from to the date end. */
    public static int getDaysBetweenDates(String end, String from) {
        return daysBetween(parseDate(from), parseDate(end));
    }

    /** Milliseconds from today's start to the date's start: 0 for today. */
    public static long getMillisUntilDate(String date) {
        return parseDate(date) - getTodayStart();
    }

    /** Whether the day is on or before the date; true when there is no date (no end). */
    public static boolean isDateNotAfter(int year, int month, int day, String date) {
        return date == null || date.isEmpty() || dayStart(year, month, day) <= parseDate(date);
    }

    /** Whether the day is on or after the time's day. */
    public static boolean isDateNotBefore(int year, int month, int day, long time) {
        return dayStart(year, month, day) >= dayStart(time);
    }

    /** Whether the date (an end date) lies before the day; false when there is none. */
    public static boolean isBefore(String date, MyCalendar day) {
        return date != null && !date.isEmpty() && parseDate(date) < getCalendarTime(day);
    }

    /** The day's start in milliseconds. */
    public static long getCalendarTime(MyCalendar day) {
        return dayStart(day.getYear(), day.getMonth(), day.getDay());
    }

    public static boolean isThisMonth(long time) {
        return format("yyyyMM", time).equals(format("yyyyMM", System.currentTimeMillis()));
    }

    /** Days of this month after today. */
    public static int remainingDaysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The preset plans by category, new objects on each call. */
    public static LinkedHashMap<String, List<SchemPlanModel>> getCategoryPlans() {
        LinkedHashMap<String, List<SchemPlanModel>> map = new LinkedHashMap<>();
        map.put("常用", Arrays.asList(
                preset("喝水", "ic_drink", "img_acts", 0, 2, "10:00", 0xFF8FC9F9),
                preset("早起", "ic_getup", "img_acts", 0, 1, "6:30", 0xFFFDDEC4),
                preset("吃早餐", "ic_breakfast", "img_acts", 0, 1, "7:30", 0xFFFADCA9),
                preset("早睡", "ic_sleep", "img_acts", 0, 4, "22:30", 0xFFDDDDEC)));
        map.put("学习", Arrays.asList(
                preset("背单词", "ic_words", "img_study", 1, 1, "7:00", 0xFFBEE6F1),
                preset("阅读", "sign_read", "img_study", 1, 4, "21:00", 0xFFD5EDE1),
                preset("练字", "ic_write", "img_study", 1, 3, "16:00", 0xFFF6E3C7)));
        map.put("健康", Arrays.asList(
                preset("吃水果", "ic_fruit", "img_health", 0, 2, "12:30", 0xFFFADDDE),
                preset("护眼", "ic_eyes", "img_health", 0, 3, "15:00", 0xFFCDEBD0),
                preset("冥想", "ic_meditate", "img_health", 1, 4, "22:00", 0xFFE3DDF5)));
        map.put("运动", Arrays.asList(
                preset("跑步", "ic_run", "img_sport", 1, 1, "6:40", 0xFFFFE0B2),
                preset("健身", "sign_act", "img_sport", 1, 3, "18:00", 0xFFBEE6F1),
                preset("跳绳", "ic_rope", "img_sport", 0, 3, "17:30", 0xFFFCE4EC)));
        map.put("财务", Arrays.asList(
                preset("记账", "ic_account", "img_money", 0, 4, "21:30", 0xFFFFF1E5),
                preset("存钱", "ic_save_money", "img_money", 0, 2, "12:00", 0xFFE8F5E9)));
        return map;
    }

    private static SchemPlanModel preset(String name, String icon, String superName, int type, int daytimes,
                                         String daytime, int color) {
        SchemPlanModel plan = new SchemPlanModel();
        plan.name = name;
        plan.iconurl = icon;
        plan.supername = superName;
        plan.type = type;
        plan.period = "day";
        plan.perday = 1;
        plan.daytimes = daytimes;
        plan.daytime = daytime;
        plan.dayltime = 15 * 60 * 1000;
        plan.setBgColor(color);
        return plan;
    }
}
