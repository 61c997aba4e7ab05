// Stand-in for MPAndroidChart's Description (see charts/Chart.java): a chart's caption and where it goes.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";
    private float x;
    private float y;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public void setPosition(float x, float y) { this.x = x; this.y = y; }
}
