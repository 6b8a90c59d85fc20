package com.quavatra.dailyplan.view.chart;

/**
 * A slice of the pie chart: its share out of 100, its colour resource and its label.
 */
public class PieChartSchModel {

    private final float angle;
    private final int color;
    private final String label;

    public PieChartSchModel(float angle, int color, String label) {
        this.angle = angle;
        this.color = color;
        this.label = label;
    }

    public float getAngle() {
        return angle;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }
}
