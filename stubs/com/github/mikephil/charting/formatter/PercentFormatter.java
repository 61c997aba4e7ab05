// Stand-in for MPAndroidChart's PercentFormatter (see charts/Chart.java).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter extends ValueFormatter {
    /**
     * The chart is ignored; MPAndroidChart keeps it to format percent values.
     */
    public PercentFormatter(PieChart chart) { }
}
