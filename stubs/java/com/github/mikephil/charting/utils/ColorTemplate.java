/*
 * Stand-in for MPAndroidChart 2.1.x (not served here): only the members the app calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
