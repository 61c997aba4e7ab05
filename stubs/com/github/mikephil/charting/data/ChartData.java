// Stand-in for MPAndroidChart's ChartData (see charts/Chart.java): the data sets a chart is given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;
    private float valueTextSize;
    private ValueFormatter valueFormatter;

    @SafeVarargs
    public ChartData(T... dataSets) { this.dataSets = new ArrayList<>(Arrays.asList(dataSets)); }

    public List<T> getDataSets() { return dataSets; }

    /**
     * Stored here only; MPAndroidChart sets it on each data set instead.
     */
    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}
