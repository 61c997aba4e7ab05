// Stand-in for MPAndroidChart's DataSet (see charts/Chart.java): the entries of one series and its label.
package com.github.mikephil.charting.data;

import java.util.List;

public class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;

    public DataSet(List<E> entries, String label) { this.entries = entries; this.label = label; }

    public List<E> getEntries() { return entries; }

    public String getLabel() { return label; }
}
