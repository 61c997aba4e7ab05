// Stand-in for MPAndroidChart's RadarData (see charts/Chart.java).
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... dataSets) { super(dataSets); }
}
