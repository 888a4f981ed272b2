package com.wu.life.view.whee;

/**
 * 滚动滚轮的接口。
 */
public interface OnWheelScrollListener
{
	/**
	 * 当滚轮开始滚动时回调
	 * 
	 * @param wheel 滚轮视图
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚轮完成滚动时回调。
	 * 
	 * @param wheel 滚轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
