// Stand-in for MPAndroidChart's BubbleChart (see Chart.java): keeps its data, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;

public class BubbleChart extends Chart<BubbleData> {
    public BubbleChart(Context context) { super(context); }

    public BubbleChart(Context context, AttributeSet attrs) { super(context, attrs); }
}
