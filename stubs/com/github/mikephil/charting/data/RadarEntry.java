// Stand-in for MPAndroidChart's RadarEntry (see charts/Chart.java).
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) { super(0f, value); }

    public float getValue() { return getY(); }
}
