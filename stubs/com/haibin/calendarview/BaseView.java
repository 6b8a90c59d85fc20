package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Stand-in for the calendar library (com.haibin.calendarview): what MonthView and WeekView share.
 * Both show rows of seven days from Sunday to Saturday; a touch selects the day under it.
 */
public abstract class BaseView extends View {
    CalendarView calendarView;

    public int mItemWidth;
    public int mItemHeight;
    /** The day number's baseline, measured from the cell's top. */
    public float mTextBaseLine;

    /** Day numbers: in the shown month, outside it, marked, selected, today. */
    public Paint mCurMonthTextPaint = new Paint();
    public Paint mOtherMonthTextPaint = new Paint();
    public Paint mSchemeDayTextPaint = new Paint();
    public Paint mSelectTextPaint = new Paint();
    public Paint mCurDayTextPaint = new Paint();
    /**
     * Paints of a second text line, paired with the month, other-month and marked paints; the
     * app's views colour them with their partners, and this stand-in draws no second line.
     */
    public Paint mCurMonthSubTextPaint = new Paint();
    public Paint mOtherMonthSubTextPaint = new Paint();
    public Paint mSchemeSubTextPaint = new Paint();
    /** The selected day's backdrop. */
    public Paint mSelectedPaint = new Paint();

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        Paint[] textPaints = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeDayTextPaint, mSelectTextPaint,
                mCurDayTextPaint, mCurMonthSubTextPaint, mOtherMonthSubTextPaint, mSchemeSubTextPaint};
        for (Paint paint : textPaints) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            paint.setColor(0xFF333333);
        }
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSelectTextPaint.setColor(Color.WHITE);
        mCurDayTextPaint.setColor(0xFF5695EE);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF5695EE);
    }

    /** Called once the cell size is known, before drawing, to size what the subclass draws. */
    public void onPreviewHook() {
    }

    abstract int getRowCount();

    /** The date of the top left cell, a Sunday. */
    abstract Calendar getFirstDay();

    /** Draws one cell through the subclass's hooks; y is the cell's top. */
    abstract void drawDay(Canvas canvas, MyCalendar day, int x, int y, boolean hasScheme, boolean isSelected);

    MyCalendar getDay(int row, int column) {
        Calendar date = getFirstDay();
        date.add(Calendar.DATE, row * 7 + column);
        return calendarView.getDay(date);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        setMeasuredDimension(width, mItemHeight * getRowCount());
        onPreviewHook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int row = 0; row < getRowCount(); row++) {
            for (int column = 0; column < 7; column++) {
                MyCalendar day = getDay(row, column);
                drawDay(canvas, day, column * mItemWidth, row * mItemHeight,
                        calendarView.hasScheme(day), calendarView.isSelected(day));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int column = Math.min(6, (int) event.getX() / mItemWidth);
            int row = Math.min(getRowCount() - 1, (int) event.getY() / mItemHeight);
            MyCalendar day = getDay(row, column);
            calendarView.selectDay(day.getYear(), day.getMonth(), day.getDay(), true);
        }
        return true;
    }
}
