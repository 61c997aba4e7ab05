// Stand-in for MPAndroidChart's BubbleData (see charts/Chart.java).
package com.github.mikephil.charting.data;

public class BubbleData extends ChartData<BubbleDataSet> {
    public BubbleData(BubbleDataSet... dataSets) { super(dataSets); }
}
