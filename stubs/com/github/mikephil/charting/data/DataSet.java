// Stand-in for MPAndroidChart's DataSet (see charts/Chart.java): the entries of one series and its label.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    /**
     * Empty at first; MPAndroidChart starts with one default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private float formSize = 8f;
    private boolean drawValues = true;
    private float valueTextSize = 17f;

    /**
     * Null entries stay null; MPAndroidChart uses an empty list.
     */
    public DataSet(List<E> entries, String label) { this.entries = entries; this.label = label; }

    public List<E> getEntries() { return entries; }

    public String getLabel() { return label; }

    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int color : colors) this.colors.add(color);
    }

    public void setColor(int color) { setColors(color); }

    public void setFormSize(float formSize) { this.formSize = formSize; }

    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }

    public void setValueTextSize(float size) { valueTextSize = size; }
}
