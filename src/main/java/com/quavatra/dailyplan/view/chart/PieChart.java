/*
 * Draws an animated pie chart of PieChartSchModel items, each slice with a radial connector line
 * and a label outside the circle. The constructor creates the paints and a two-second
 * PieChartAnimation, and onMeasure sizes the circle to a third of the smaller side and centres it.
 * setData stores the list, sizes mAngles and attaches the animation. The animation's
 * applyTransformation rebuilds mAngles from each item's share of mTotal, scaled by progress, and
 * invalidates the view. onDraw then walks mData and mAngles in step from START_ANGLE, drawing
 * fill, white border and label for each slice.
 */
package com.quavatra.dailyplan.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import java.util.List;

public
class PieChart extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the first slice at twelve
     * o'clock.
     */
    public static final float START_ANGLE = -90;//Starting points for slices list in "Canvas"

    public Paint mFillPaint; //paint for filling the pie-chart

    public Paint mSlicePaint;//paint for filling the slices

    public Paint mStrokePaint;//paint for the stroke/border in between slices in the pie-chart

    public Paint mLinePaint;//画连接线 paint for line
    public Paint mTextPaint;//画文字 paint for text

    public static final float STROKE_WIDTH = 3f;

    /**
     * Total value of the Items which needs to be displayed in graph
     */
    public float mTotal = 100;

    /**
     * Set in onMeasure along with the centre and mBounds.
     */
    public float mRadius;
    public float mCenterX;
    public float mCenterY;
    /**
     * Slice order, colour resource and label for each item; mAngles follows the same indexes.
     */
    public List<PieChartSchModel> mData;

    /**
     * RectF of pie-chart circle
     */
    public RectF mBounds;

    /**
     * Has no alpha byte, so as a colour it is fully transparent until mFillPaint.setAlpha(110) is
     * applied after it.
     */
    public static final int FILL_COLOR = 0xED3535;

    /**
     * An {@link Float}
     * holds angles for each slice in the pie-chart
     */
    public Float[] mAngles;

    public PieChartAnimation mAnimation;

    public Context mContext;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaints();
    }

    private void initPaints() {
        mFillPaint = new Paint();
        mFillPaint.setColor(FILL_COLOR);
        mFillPaint.setAntiAlias(true);
        // Alpha is set after the colour because setColor also replaces the alpha.
        mFillPaint.setAlpha(110);
        mFillPaint.setStyle(Paint.Style.FILL);

        mSlicePaint = new Paint();
        mSlicePaint.setStyle(Paint.Style.FILL);
        mSlicePaint.setAntiAlias(true);
        mSlicePaint.setAlpha(255);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setAlpha(255);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STROKE_WIDTH);
        mStrokePaint.setColor(Color.WHITE);

        mBounds = new RectF();

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(4);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(30);
        mTextPaint.setTextSize(25);

        mAnimation = new PieChartAnimation();
        // Two seconds from empty slices to their full angles.
        mAnimation.setDuration(2000);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPie(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division: a 600x900 view gives radius 200 and centre (300, 450).
        mRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 3;//半径
        mCenterX = getMeasuredWidth() / 2;//中心X
        mCenterY = getMeasuredHeight() / 2;//中心Y
        mBounds.left = mCenterX - mRadius;//左，上，右，下 就是开始点 半径 结束点所确定的弧形 扇形
        mBounds.top = mCenterY - mRadius;
        mBounds.right = mCenterX + mRadius;
        mBounds.bottom = mCenterY + mRadius;
    }

    public void setData(List<PieChartSchModel> data) {
        this.mData = data;
        // Allocated only when null, so a later list of another size keeps the old array until the
        // animation replaces it.
        if (mAngles == null) {
            mAngles = new Float[data.size()];
        }
        // Hands mAnimation to the View through setAnimation; its applyTransformation frames fill
        // mAngles.
        if (mAnimation != null)
            this.setAnimation(mAnimation);
    }

    private void drawPie(Canvas canvas) {
        // A null or empty list draws nothing.
        final int size = mData == null ? 0 : mData.size();//mData为数据的集合
        if (mData != null && size > 0) {
            if (mAngles == null) {
                //记录每个扇形的角度大小
                mAngles = new Float[mData.size()];
            }
            float mStartAngle = START_ANGLE;//保存每个扇形的初始角度，初次的初始角度为-90
            for (int i = 0; i < size; i++) {
                //填充的画笔
                mSlicePaint.setColor(getResources().getColor(mData.get(i).getColor()));
                //先画扇形再画边框
                canvas.drawArc(mBounds, mStartAngle, mAngles[i], true, mSlicePaint);//扇形
                // The white border goes on after the fill so it separates neighbouring slices.
                canvas.drawArc(mBounds, mStartAngle, mAngles[i], true, mStrokePaint);//边框
                drawLabel(canvas, mStartAngle, mAngles[i], mData.get(i).getColor(), mData.get(i).getLabel());//画连接线
                // Each slice starts where the previous one ended.
                mStartAngle += mAngles[i];
            }
        }
    }

    private void drawLabel(Canvas canvas, float startAngle, float sweepAngle, int color, String label) {
        //此处由于在onMeasure中已赋值了，直接使用mCenterX, mCenterY也可
        float centerX = getMeasuredWidth() / 2;
        float centerY = getMeasuredHeight() / 2;

        mLinePaint.setColor(getResources().getColor(color));
        mTextPaint.setColor(getResources().getColor(color));

        // Midpoint of the slice: start -90 and sweep 90 give -45 degrees.
        float angle = (startAngle * 2 + sweepAngle) / 2;//中心角度

        float cosX = (float) Math.cos(angle * Math.PI / 180);
        float sinY = (float) Math.sin(angle * Math.PI / 180);

        // Elbow of the connector, 10dp outside the circle along the mid-angle; the line itself
        // starts 10dp inside the edge.
        float bottomX = centerX + cosX * (mRadius + dpToPx(10));
        float bottomY = sinY * (mRadius + dpToPx(10)) + centerY;


        canvas.drawLine(
                centerX + cosX * (mRadius - dpToPx(10)),
                centerY + sinY * (mRadius - dpToPx(10)),
                bottomX,
                bottomY,
                mLinePaint);

        // The horizontal tail is 25dp and the text starts 30dp from the elbow, leaving a 5dp gap.
        int lineWidth = dpToPx(25);
        Rect rect = new Rect();
        mTextPaint.getTextBounds(label, 0, label.length(), rect);
        int height = rect.height();
        int width = rect.width();
        // Slices whose mid-angle points right of centre put the label on the right; the rest go
        // left, shifted by the text width so the text ends 30dp before the elbow.
        if (cosX > 0) {
            canvas.drawLine(bottomX, bottomY, bottomX + lineWidth, bottomY, mLinePaint);
            // Adding half the text-bounds height to the elbow's y roughly centres the text on the
            // tail.
            canvas.drawText(label, 0, label.length(), bottomX + dpToPx(30), bottomY + height / 2, mTextPaint);
        } else {
            canvas.drawLine(bottomX, bottomY, bottomX - lineWidth, bottomY, mLinePaint);
            canvas.drawText(label, 0, label.length(), bottomX - width - dpToPx(30), bottomY + height / 2, mTextPaint);
        }
    }


    private int dpToPx(float dp) {
        // Rounds dp to the nearest pixel using the screen density from the stored context.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public class PieChartAnimation extends Animation {
        /**
         * Only PieChart can create it.
         */
        private PieChartAnimation() {}

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // A fresh array every frame, sized to the current mData.
            mAngles = new Float[mData.size()];
            // Before the end, each angle scales with progress: a share of 25 at time 0.5 gives 25
            // * 0.5 / 100 * 360 = 45 degrees, and at 1 the full 90.
            if (interpolatedTime < 1.0f) {
                int count = mData.size();
                for (int i = 0; i < count; i++) {
                    mAngles[i] = (mData.get(i).getAngle() * interpolatedTime / mTotal) * 360;
                }
            } else {
                int count = mData.size();
                for (int i = 0; i < count; i++) {
                    mAngles[i] = (mData.get(i).getAngle() / mTotal) * 360;
                }
            }
            // Requests a redraw so onDraw picks up the new angles.
            invalidate();
        }
    }
}
