// Stand-in for MPAndroidChart's BarData (see charts/Chart.java).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    // Every IBarDataSet here is a BarDataSet.
    public BarData(IBarDataSet... dataSets) { super(Arrays.copyOf(dataSets, dataSets.length, BarDataSet[].class)); }
}
