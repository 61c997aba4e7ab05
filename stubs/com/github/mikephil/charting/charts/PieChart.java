// Stand-in for MPAndroidChart's PieChart (see Chart.java): keeps its data, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    /**
     * 0 is transparent here, while MPAndroidChart draws the hole white by default.
     */
    private int holeColor;
    private float transparentCircleRadius = 55f;
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private float centerTextSize;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setUsePercentValues(boolean usePercentValues) { this.usePercentValues = usePercentValues; }

    public boolean isDrawHoleEnabled() { return drawHoleEnabled; }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) { this.drawHoleEnabled = drawHoleEnabled; }

    public void setHoleColor(int holeColor) { this.holeColor = holeColor; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float radius) { transparentCircleRadius = radius; }

    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float holeRadius) { this.holeRadius = holeRadius; }

    public CharSequence getCenterText() { return centerText; }

    /**
     * Null stays null here; MPAndroidChart stores an empty string instead.
     */
    public void setCenterText(CharSequence centerText) { this.centerText = centerText; }

    public void setCenterTextSize(float size) { centerTextSize = size; }
}
