// Stand-in for MPAndroidChart's AxisBase (see charts/Chart.java): the settings an axis keeps.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private float axisMinimum;
    private boolean drawGridLines = true;

    /**
     * Null until set here; MPAndroidChart then builds a default formatter.
     */
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float axisMinimum) { this.axisMinimum = axisMinimum; }

    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }
}
