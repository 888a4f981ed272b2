/*
 * Stand-in for MPAndroidChart 2.1.x (not served here): the legend's settings (the app's one data
 * set has an empty label, so nothing is drawn for it).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private LegendForm form;
    private LegendPosition position;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
