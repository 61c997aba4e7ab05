// Stand-in for MPAndroidChart's BubbleDataSet (see charts/Chart.java).
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {
    public BubbleDataSet(List<BubbleEntry> entries, String label) { super(entries, label); }
}
