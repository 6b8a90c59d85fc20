package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

/**
 * Stand-in for the calendar library's week view (com.haibin.calendarview): the selected day's
 * week in one row; subclasses draw each cell, measuring from the row's top.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Draws the selected day's backdrop; returns true when the scheme mark is drawn over it too.
     */
    public abstract boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a day that has a scheme. */
    public abstract void onDrawScheme(Canvas canvas, MyCalendar calendar, int x);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    int getRowCount() {
        return 1;
    }

    @Override
    Calendar getFirstDay() {
        Calendar date = calendarView.getSelectedDate();
        date.add(Calendar.DATE, 1 - date.get(Calendar.DAY_OF_WEEK));
        return date;
    }

    @Override
    void drawDay(Canvas canvas, MyCalendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean schemeOverSelection = isSelected && onDrawSelected(canvas, day, x, hasScheme);
        if (hasScheme && (!isSelected || schemeOverSelection)) {
            onDrawScheme(canvas, day, x);
        }
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }
}
