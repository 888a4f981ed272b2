/*
 * Builds a year, month and day picker from three WheelViews in the given view, with years 1990 to
 * 2100 and months stored as 0-based wheel indexes. initDateTimePicker fills the wheels, and
 * listeners on year and month rebuild the day wheel so its length follows the month and leap
 * years. getTime reads the three wheels back as a date string.
 */
package com.wu.life.view.whee;

import android.view.View;

import com.wu.life.R;

import java.util.Calendar;

/**
 * 年月日三个滚轮的日期选择，放在传入的布局里（其中的wv_year、wv_month、wv_day）
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/**
	 * Must be set before initDateTimePicker; left at 0 it gives a text size of 0, while 1920 gives
	 * (1920 / 100) * 3 = 57.
	 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从0开始的月份
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// 字号随屏幕高度
		int textSize = (screenheight / 100) * 3;

		wv_year = (WheelView) view.findViewById(R.id.wv_year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d年"));
		// A year outside 1990..2100 is ignored by setCurrentItem, so the wheel stays where it was.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_year.setTextSize(textSize);

		wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
		wv_month.setCurrentItem(month);
		wv_month.setTextSize(textSize);

		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		// Listeners are added only after the initial values, so the day wheel is built here
		// explicitly, before the day is chosen on it.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		wv_day.setTextSize(textSize);

		// 年或月变了，天数跟着变（大小月、闰年）
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month wheel index is 0-based, the same as Calendar's month, so it needs no
		// conversion; day 1 is valid in every month.
		calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d日"));
		// Keeps the day in range: going from March 31 to February 2021 turns index 30 into 27, the
		// 28th.
		wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), maxDay - 1));
	}

	/**
	 * 选中的日期 yyyy-MM-dd
	 */
	public String getTime() {
		// Wheel indexes are converted back to a calendar year, a 1-based month and a 1-based day.
		return String.format("%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}
}
