// Stand-in for MPAndroidChart's ValueFormatter (see charts/Chart.java): turns values into labels; nothing is drawn here.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
