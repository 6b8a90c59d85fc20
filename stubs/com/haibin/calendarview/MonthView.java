package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

/**
 * Stand-in for the calendar library's month view (com.haibin.calendarview): six weeks around the
 * selected day's month; subclasses draw each cell.
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /**
     * Draws the selected day's backdrop; returns true when the scheme mark is drawn over it too.
     */
    public abstract boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day that has a scheme. */
    public abstract void onDrawScheme(Canvas canvas, MyCalendar calendar, int x, int y);

    /** Draws the day's text. */
    public abstract void onDrawText(Canvas canvas, MyCalendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    int getRowCount() {
        return 6;
    }

    @Override
    Calendar getFirstDay() {
        Calendar date = calendarView.getSelectedDate();
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.add(Calendar.DATE, 1 - date.get(Calendar.DAY_OF_WEEK));
        return date;
    }

    @Override
    void drawDay(Canvas canvas, MyCalendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean schemeOverSelection = isSelected && onDrawSelected(canvas, day, x, y, hasScheme);
        if (hasScheme && (!isSelected || schemeOverSelection)) {
            onDrawScheme(canvas, day, x, y);
        }
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }
}
