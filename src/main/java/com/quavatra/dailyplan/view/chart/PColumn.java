/*
 * Draws one rounded bar that fills the view from the bottom; setData stores a value and its
 * maximum and then redraws.
 */
package com.quavatra.dailyplan.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar of the history chart, as high as its value's share of the largest value.
 */
public class PColumn extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private int max = 1;

    public PColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF5695EE);
    }

    public void setData(int value, int max) {
        this.value = value;
        // Raised to at least 1 so that onDraw never divides by zero.
        this.max = Math.max(max, 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the width rounds the bar's ends.
        float radius = getWidth() / 2f;
        // The value is capped at max so the bar never rises past the top: height 100, value 3 and
        // max 4 give top 25, and value 9 gives top 0.
        float top = getHeight() - (float) getHeight() * Math.min(value, max) / max;
        canvas.drawRoundRect(0, top, getWidth(), getHeight(), radius, radius, paint);
    }
}
