/*
 * Serves the inclusive range of integers from minValue to maxValue to a wheel, each formatted with
 * the given pattern.
 */
package com.wu.life.view.whee;

/**
 * 数字滚轮适配器：min到max的整数
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	/**
	 * @param format 格式，如"%02d"
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to minValue, so with min 1 and "%02d月" it gives "01月"; an index out of
			// range gives null, which WheelView skips when drawing.
			return String.format(format, minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count, so 1..12 gives 12.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last labels; WheelView uses the result to size its width.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
