package com.wu.life.view.whee;

/**
 * 轮视图适配器接口
 */
public interface WheelAdapter
{
	/**
	 * 获取视图项的数目
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 获取指定索引的项
	 * 
	 * @param index 要返回项的索引。
	 * @return the wheel item text
	 */
	String getItem(int index);
	
	/**
	 * 获取项文本的最大长度
	 * 
	 * @return the maximum length of wheel items text
	 */
	int getMaximumLength();
}
