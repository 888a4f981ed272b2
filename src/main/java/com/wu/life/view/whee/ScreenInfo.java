/*
 * Reads the screen height in pixels from the activity's default display.
 */
package com.wu.life.view.whee;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 屏幕高（像素）
	 */
	public int getHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		// Fills the metrics from the display the activity's window uses.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}
}
