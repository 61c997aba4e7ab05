// Stand-in for MPAndroidChart's ComponentBase (see charts/Chart.java): the settings every chart part keeps.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;
    /**
     * Starts at 0, transparent, where MPAndroidChart starts with black.
     */
    private int textColor;
    private float textSize = 10f;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public float getTextSize() { return textSize; }

    public void setTextSize(float textSize) { this.textSize = textSize; }
}
