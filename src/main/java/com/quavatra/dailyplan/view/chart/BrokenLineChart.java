/*
 * Draws a static line chart of mValues against a fixed Y scale: grey gridlines with right-aligned
 * labels, black axes, a blue polyline, and points filled white with blue rings. onMeasure records
 * the measured size, derives the plotting area inside the pixel margins and creates the paints,
 * which are null until then, so drawing relies on a measure pass having run first. onDraw paints
 * axes, then the line, then the points. Both the line pass and the point pass compute coordinates
 * through calculatePoints, so the rings sit exactly on the line's vertices.
 */
package com.quavatra.dailyplan.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BrokenLineChart extends View {

    public static final String TAG = "BrokenLineChart";

    public int mWidth;//控件总的宽度
    public int mHeight;//控件总高度 = mMarginTop + mChartHeight + mMarginBottom
    /**
     * Margins are raw pixels, not dp, so they do not scale with screen density.
     */
    public float mMarginTop = 40, mMarginBottom = 40, mMarginLeft = 40, mMarginRight = 20;
    public float mChartWidth, mChartHeight;//折线图宽、高
    public Paint mPaint;//初始化画笔
    public Paint mAxisPaint;
    public Paint mLinePaint;
    public Paint mPointPaint;
    //原点的半径
    public float mPointRadius = 5;
    /**
     * The value mapped to the top gridline; 0 maps to the X axis.
     */
    public int mMaxValue = 40;
    /**
     * Drawn top to bottom and evenly spaced, so they line up with the points only while the first
     * equals mMaxValue and the last is 0.
     */
    public int[] mYLabels = {40, 30, 20, 10, 0};
    public int[] mValues = {11, 10, 15, 12, 34, 12, 22, 23, 33, 13};

    public BrokenLineChart(Context context) {
        super(context);
    }

    public BrokenLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawAxes(Canvas canvas) {
        mAxisPaint.setColor(Color.BLACK);//坐标轴的颜色
        // 绘制 Y 轴
        canvas.drawLine(mMarginLeft, mMarginTop - 10, mMarginLeft, mHeight - mMarginBottom, mAxisPaint);
        // 绘制 X 轴
        canvas.drawLine(mMarginLeft, mHeight - mMarginBottom, mWidth, mHeight - mMarginBottom, mAxisPaint);

        mAxisPaint.setTextAlign(Paint.Align.RIGHT);//Y轴标签右对齐，增加其可读性
        mAxisPaint.setColor(Color.GRAY);//设置每条刻度线为灰色
        //绘制Y轴的label、刻度线
        float yStep = mChartHeight / (mYLabels.length-1);
        for (int i = 0; i < mYLabels.length; i++) {
            //绘制刻度线
            canvas.drawLine(mMarginLeft, mMarginTop + yStep * i, mWidth - mMarginRight, mMarginTop + yStep * i, mAxisPaint);
            //绘制Y轴的label
            canvas.drawText(mYLabels[i] + "", mMarginLeft - 5, mMarginTop + yStep * i, mAxisPaint);
        }

    }

    private void drawLineChart(Canvas canvas) {
        //将各个点连接：使用Path
        Path path = new Path();
        //设置画笔
        mLinePaint.setColor(Color.BLUE);//折线的颜色
        mLinePaint.setStrokeWidth(2);//线条粗细
        // Points come back in left-to-right order, which is the order the path joins them.
        Point[] points = calculatePoints(mValues,mChartHeight,mChartWidth,mMaxValue,mMarginLeft,mMarginTop);
        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            //将各个点连接
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        //将所有点连接起来
        canvas.drawPath(path, mLinePaint);
    }

    private void drawPoints(Canvas canvas) {

        Point[] points = calculatePoints(mValues, mChartHeight, mChartWidth, mMaxValue, mMarginLeft, mMarginTop);
        // 先绘制白色实心圆遮住中间，再绘制外环
        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            // Colour and style are reset every iteration because the ring pass below leaves the
            // paint blue and stroked.
            mPointPaint.setColor(Color.WHITE);
            mPointPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, mPointRadius, mPointPaint);
            //绘制各个点的外环
            mPointPaint.setColor(Color.BLUE);//外环的颜色
            mPointPaint.setStyle(Paint.Style.STROKE);
            mPointPaint.setStrokeWidth(3);
            canvas.drawCircle(p.x, p.y, mPointRadius, mPointPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The call order sets the layering: axes under the line, and points last so each white
        // fill hides the line inside its ring.
        drawAxes(canvas);
        drawLineChart(canvas);
        drawPoints(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();//Layout中给定的高度
        mWidth = getMeasuredWidth();//Layout中给定的宽度
        calculateChartSize();//计算折线图的大小
        // Runs on every measure; the paints are created once and then reset by setupPaint.
        initPaints();//初始化画笔
    }

    private void setupPaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);//画笔默认为黑色
    }

    private void initPaints() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        setupPaint(mPaint);
        if (mAxisPaint == null) {
            mAxisPaint = new Paint();
            // Text size is set only on creation; setupPaint leaves it alone, so it persists across
            // measures.
            mAxisPaint.setTextSize(20);
        }
        setupPaint(mAxisPaint);
        if (mLinePaint == null) {
            mLinePaint = new Paint();
        }
        setupPaint(mLinePaint);
        if (mPointPaint == null) {
            mPointPaint = new Paint();
        }
        setupPaint(mPointPaint);
    }

    private void calculateChartSize() {
        mChartWidth = mWidth - mMarginLeft - mMarginRight;
        mChartHeight = mHeight - mMarginTop - mMarginBottom;
    }

    public Point[] calculatePoints(int[] values, float chartHeight, float chartWidth,
                                   int maxValue, float marginLeft,float marginTop){
        // Ten values over a 540px chart give 540 / 9 = 60px between points.
        float pointMargin = chartWidth / (values.length - 1);
        Point[] points = new Point[values.length];
        for (int i = 0; i < values.length; i++) {
            int v = values[i];
            //计算出所有原点的坐标
            double y = v / ((double) maxValue / chartHeight);
            float x = marginLeft + pointMargin * i;
            float y2 = marginTop + chartHeight - (float) y;
            // Coordinates are truncated to whole pixels.
            points[i] = new Point((int) x, (int) y2);
        }
        return points;
    }
}
