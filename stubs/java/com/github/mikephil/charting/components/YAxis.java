/*
 * Stand-in for MPAndroidChart 2.1.x (not served here): a y axis; LineChart scales the lines by the
 * left one.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;
    private boolean startAtZero = true;

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** the set maximum, NaN when it follows the data */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** the set minimum, NaN when it follows the data */
    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }
}
