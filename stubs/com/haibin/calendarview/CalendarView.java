package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavatra.dailyplan.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the calendar library's view (com.haibin.calendarview): the selected day's month
 * above its week row, drawn by the month and week view classes that the layout names
 * (month_view, week_view). It keeps the scheme marks, selects today on start, a day on touch, and
 * moves by months and years.
 */
public class CalendarView extends LinearLayout {
    private final Calendar today = Calendar.getInstance();
    private Calendar selectedDate = new GregorianCalendar(today.get(Calendar.YEAR),
            today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    /** Marks by MyCalendar.toString(). */
    private final Map<String, MyCalendar> schemeDates = new HashMap<>();
    private final BaseView monthView;
    private final BaseView weekView;
    private OnCalendarSelectListener calendarSelectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        monthView = createView(context, array.getString(R.styleable.CalendarView_month_view));
        weekView = createView(context, array.getString(R.styleable.CalendarView_week_view));
        array.recycle();
        addView(monthView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(weekView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private BaseView createView(Context context, String className) {
        try {
            BaseView view = (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            view.calendarView = this;
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("calendar view class " + className, e);
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(MyCalendar calendar, boolean isClick);

        /** No range is set on this calendar, so nothing calls this. */
        void onCalendarOutOfRange(MyCalendar calendar);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return today.get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(Calendar.DAY_OF_MONTH);
    }

    /** The selected day with its marks. */
    public MyCalendar getSelectedCalendar() {
        return getDay(getSelectedDate());
    }

    /** Replaces the marks with the map's calendars, keyed by MyCalendar.toString(). */
    public void setSchemeDate(Map<String, MyCalendar> schemes) {
        schemeDates.clear();
        schemeDates.putAll(schemes);
        invalidateDays();
    }

    /** Marks the calendar's day with it, replacing an earlier mark of that day. */
    public void addSchemeDate(MyCalendar calendar) {
        schemeDates.put(calendar.toString(), calendar);
        invalidateDays();
    }

    /** Moves to the previous month; the move is immediate whatever smoothScroll says. */
    public void scrollToPre(boolean smoothScroll) {
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int year = selectedDate.get(Calendar.YEAR);
        showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    /** Moves to the next month; the move is immediate whatever smoothScroll says. */
    public void scrollToNext(boolean smoothScroll) {
        int month = selectedDate.get(Calendar.MONTH) + 1;
        int year = selectedDate.get(Calendar.YEAR);
        showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    /** Selects today. */
    public void scrollToCurrent() {
        selectDay(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    /** Moves to the shown month of that year. */
    public void showYearSelectLayout(int year) {
        showMonth(year, selectedDate.get(Calendar.MONTH) + 1);
    }

    /** Selects today in the current month, else the month's first day. */
    private void showMonth(int year, int month) {
        boolean currentMonth = year == getCurYear() && month == getCurMonth();
        selectDay(year, month, currentMonth ? getCurDay() : 1, false);
    }

    /** Selects the day, shows its month and reports it, and the year when that changed. */
    void selectDay(int year, int month, int day, boolean isClick) {
        int oldYear = selectedDate.get(Calendar.YEAR);
        selectedDate = new GregorianCalendar(year, month - 1, day);
        invalidateDays();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(getSelectedCalendar(), isClick);
        }
        if (year != oldYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    private void invalidateDays() {
        monthView.invalidate();
        weekView.invalidate();
    }

    Calendar getSelectedDate() {
        return (Calendar) selectedDate.clone();
    }

    /** The day of that date, with its mark's text, colour and schemes. */
    MyCalendar getDay(Calendar date) {
        MyCalendar day = new MyCalendar();
        day.setYear(date.get(Calendar.YEAR));
        day.setMonth(date.get(Calendar.MONTH) + 1);
        day.setDay(date.get(Calendar.DAY_OF_MONTH));
        day.currentMonth = date.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH);
        MyCalendar mark = schemeDates.get(day.toString());
        if (mark != null) {
            day.setScheme(mark.getScheme());
            day.setSchemeColor(mark.getSchemeColor());
            day.addScheme(mark.getSchemes());
        }
        return day;
    }

    boolean hasScheme(MyCalendar day) {
        return schemeDates.containsKey(day.toString());
    }

    boolean isSelected(MyCalendar day) {
        return day.getYear() == selectedDate.get(Calendar.YEAR) && day.getMonth() == selectedDate.get(Calendar.MONTH) + 1
                && day.getDay() == selectedDate.get(Calendar.DAY_OF_MONTH);
    }
}
