package com.wu.life.view.whee;

/**
 * 滚轮改变侦听器的接口。
 */
public interface OnWheelChangedListener
{
	/**
	 * 滚轮当前项改变时回调
	 * 
	 * @param wheel 滚轮视图
	 * @param oldValue 旧的索引
	 * @param newValue 新的索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
