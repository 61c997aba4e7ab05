// Stand-in for MPAndroidChart's XAxis (see charts/Chart.java).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public int mLabelRotatedWidth = 1;
    private float labelRotationAngle;
    private XAxisPosition position = XAxisPosition.TOP;

    /**
     * Two of MPAndroidChart's five positions; the inside and both-sided ones are absent.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    public float getLabelRotationAngle() { return labelRotationAngle; }

    public void setLabelRotationAngle(float labelRotationAngle) { this.labelRotationAngle = labelRotationAngle; }

    public XAxisPosition getPosition() { return position; }

    public void setPosition(XAxisPosition position) { this.position = position; }
}
