/*
 * Draws each day of a single-week row on top of the calendar library's WeekView, with the same
 * look as the month cells. The selected day, or an unselected today, gets a rounded square; marked
 * days get a white marker circle with scheme text at the top right; the day number uses a
 * state-dependent paint. Draw calls receive only x, so every vertical position is measured from
 * the row top at 0. onPreviewHook sets mRadius from the cell size, which both draw methods read,
 * and onDrawText recolours the base class's shared text paints for each day.
 */
package com.quavatra.dailyplan.view.calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.MyCalendar;
import com.haibin.calendarview.WeekView;

public class NoSolarWeekView extends WeekView {
    /**
     * Half-side of the background squares; stays 0 until onPreviewHook assigns it.
     */
    public int mRadius;

    public Paint mSchemeTextPaint = new Paint();

    public Paint mCurrentDayPaint = new Paint();

    public Paint mSchemeCirclePaint = new Paint();

    /**
     * Baseline of the scheme text below mSchemeMargin, and the marker circle's radius, both in
     * pixels.
     */
    public float mSchemeTextBaseline;
    public float mSchemeCircleRadius;

    /**
     * Pixel inset of the marker from the cell's top and right edges.
     */
    public int mSchemeMargin;

    public NoSolarWeekView(Context context) {
        super(context);

        // Scheme text is 8dp; its white colour is overwritten per day in onDrawText.
        mSchemeTextPaint.setTextSize(dpToPx(context, 8));
        mSchemeTextPaint.setColor(Color.WHITE);
        mSchemeTextPaint.setAntiAlias(true);
        mSchemeTextPaint.setFakeBoldText(true);

        mSchemeCirclePaint.setAntiAlias(true);
        mSchemeCirclePaint.setStyle(Paint.Style.FILL);
        mSchemeCirclePaint.setTextAlign(Paint.Align.CENTER);
        mSchemeCirclePaint.setFakeBoldText(true);
        mSchemeCirclePaint.setColor(Color.WHITE);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xFFEAEAEA);

        mSchemeCircleRadius = dpToPx(getContext(), 7);
        mSchemeMargin = dpToPx(getContext(), 3);
        Paint.FontMetrics metrics = mSchemeCirclePaint.getFontMetrics();

        // Starts at the circle radius, subtracts the descent, adds half the full line height from
        // top to bottom, then adds 1dp.
        mSchemeTextBaseline = mSchemeCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    @Override
    public void onPreviewHook() {
        // Same 5/11 rule as the month cells: a 120px-wide, 88px-high cell gives 88 / 11 * 5 = 40.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        // The row has no y argument, so the vertical centre is mItemHeight / 2 from the top.
        int cy = mItemHeight / 2;
        // Square of side 2 * mRadius centred on the cell, with corners of mRadius / 2.
        RectF rect = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);

        canvas.drawRoundRect(rect, mRadius / 2, mRadius / 2, mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, MyCalendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // -mItemHeight / 30 truncates toward zero: mItemHeight = 100 gives -3.
        int top = -mItemHeight / 30;

        // Today gets the grey square only when it is not selected.
        if (calendar.isCurrentDay() && !isSelected) {
            RectF rect = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
            canvas.drawRoundRect(rect, mRadius / 2, mRadius / 2, mCurrentDayPaint);
        }

        if (hasScheme) {
            // The centre is one margin plus one radius below the row top, so the circle's top
            // touches the margin line.
            canvas.drawCircle(x + mItemWidth - mSchemeMargin - mSchemeCircleRadius / 2, mSchemeMargin + mSchemeCircleRadius, mSchemeCircleRadius, mSchemeCirclePaint);
            mSchemeTextPaint.setColor(calendar.getSchemeColor());
            // Left-aligned text beginning one radius plus one margin in from the cell's right
            // edge.
            canvas.drawText(calendar.getScheme(), x + mItemWidth - mSchemeMargin - mSchemeCircleRadius, mSchemeMargin + mSchemeTextBaseline, mSchemeTextPaint);
        }

        // Every shared paint is set in both branches so no colour carries over from the previous
        // day; weekend days outside the current month take the else branch.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            // 设置 周末文本颜色
            mCurMonthTextPaint.setColor(0xFFC6C6C6);
            mCurMonthSubTextPaint.setColor(0xFFC6C6C6);
            mSchemeDayTextPaint.setColor(0xFFC6C6C6);
            mSchemeSubTextPaint.setColor(0xFFC6C6C6);
            mOtherMonthSubTextPaint.setColor(0xFFC6C6C6);
            mOtherMonthTextPaint.setColor(0xFFC6C6C6);
        } else {
            // 设置 日期文本颜色
            mCurMonthTextPaint.setColor(0xFFcfcfcf);
            mCurMonthSubTextPaint.setColor(0xFFcfcfcf);
            mSchemeDayTextPaint.setColor(0xFFcfcfcf);
            mSchemeSubTextPaint.setColor(0xFFcfcfcf);
            // Other-month dates get the lighter grey.
            mOtherMonthTextPaint.setColor(0xFFe1e1e1);
            mOtherMonthSubTextPaint.setColor(0xFFe1e1e1);
        }

        // 根据 状态 确定 是否是 当前月 / 是否被选中 / 是否被标记
        if (isSelected) {
            // 选中的背景
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
        } else if (hasScheme) {
            // 是否被标记
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, calendar.isCurrentMonth() ? mSchemeDayTextPaint : mOtherMonthTextPaint);
        } else {
            // 其他日期
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * Empty; the marker is drawn by onDrawText.
     */
    @Override
    public void onDrawScheme(Canvas canvas, MyCalendar calendar, int x) {

    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 3dp at density 2.75 is 8.25 + 0.5,
     * truncated to 8.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
