package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the calendar library's day (com.haibin.calendarview): one date with its scheme
 * mark (text and colour) and the schemes (objects) that fall on it.
 */
public class MyCalendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;
    /** Set by CalendarView: whether the day lies in the month it shows. */
    boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 = January. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 0 = Sunday .. 6 = Saturday. */
    public int getWeek() {
        return new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public boolean isWeekend() {
        return getWeek() == 0 || getWeek() == 6;
    }

    public boolean isCurrentDay() {
        Calendar today = Calendar.getInstance();
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1
                && day == today.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** The mark's text. */
    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Null until a scheme is added. */
    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    /** Adds each of the list's schemes; a null list adds nothing. */
    public void addScheme(List<Scheme> list) {
        if (list != null) {
            for (Scheme scheme : list) {
                addScheme(scheme);
            }
        }
    }

    /** The date as "yyyy-MM-dd". */
    public String getDataCaStr() {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    /** The key of the scheme map: "yyyyMMdd". */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }

    /** One thing that falls on the day. */
    public static class Scheme {
        private Object obj;

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
