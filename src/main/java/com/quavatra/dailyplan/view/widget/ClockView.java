/*
 * Draws a faint full ring and, over it, a white arc that starts at the top and sweeps clockwise by
 * remaining's share of FULL. Each setRemaining call triggers a redraw.
 */
package com.quavatra.dailyplan.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus timer's dial: a ring whose arc shows the time left, from 3600 (full) down to 0.
 */
public class ClockView extends View {

    public static final float FULL = 3600f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float remaining = FULL;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRemaining(float remaining) {
        this.remaining = remaining;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the width, and the oval is inset by it on each side. For
        // example, a width of 200 gives a stroke of 10 and bounds from 10 to 190.
        float stroke = getWidth() / 20f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees is the top of the circle. For example, remaining 900 sweeps 360 × 900 / 3600
        // = 90 degrees, a quarter turn. remaining is not clamped to 0..FULL.
        canvas.drawArc(bounds, -90, 360 * remaining / FULL, false, paint);
    }
}
