// Stand-in for MPAndroidChart's IBarDataSet (see charts/Chart.java).
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
