// Stand-in for MPAndroidChart's BarData (see charts/Chart.java).
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) { super(dataSets); }
}
