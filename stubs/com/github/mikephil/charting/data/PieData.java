// Stand-in for MPAndroidChart's PieData (see charts/Chart.java).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... dataSets) { super(dataSets); }
}
