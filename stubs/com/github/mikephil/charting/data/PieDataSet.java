// Stand-in for MPAndroidChart's PieDataSet (see charts/Chart.java).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    public float getSliceSpace() { return sliceSpace; }

    /**
     * Keeps the value as given, while MPAndroidChart clamps it to 0–20 dp and converts it to
     * pixels.
     */
    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }
}
