// Stand-in for MPAndroidChart's IndexAxisValueFormatter (see charts/Chart.java): the labels of an axis, by index.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    /**
     * No getFormattedValue here, so the labels are only kept.
     */
    public IndexAxisValueFormatter(Collection<String> values) { this.values = new ArrayList<>(values); }
}
