/*
 * A custom-drawn wheel showing five rows around a current item, with the selected value darker and
 * set between two lines. Dragging adds to scrollingOffset, and each half item of travel moves
 * currentItem by one through setCurrentItem, which notifies the change listeners. The offset is
 * clamped at both ends of the list and reset on release. An adapter must be set before the view is
 * measured, drawn or given a current item.
 */
package com.wu.life.view.whee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择适配器中的一项，当前项显示在中间两条线之间
 */
public class WheelView extends View {

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Must be set before measuring, drawing or setCurrentItem, which all call it.
	 */
	private WheelAdapter adapter;
	private int currentItem = 0;
	private int textSize;
	/** 拖动中还没换成项的偏移 */
	private float scrollingOffset;
	private float lastY;

	private Paint itemsPaint;
	private Paint valuePaint;
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		itemsPaint.setColor(0xFFAAAAAA);
		valuePaint = new Paint(itemsPaint);
		valuePaint.setColor(0xFF333333);
		linePaint = new Paint();
		linePaint.setColor(0xFFDDDDDD);
		// Default text size of 20 dp converted to pixels.
		setTextSize((int) (20 * getResources().getDisplayMetrics().density));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * 文字大小（像素）
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		itemsPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中一项，超出范围的不理会
	 */
	public void setCurrentItem(int index) {
		// Listeners hear only real changes; the same index or one out of range returns without
		// notifying anyone.
		if (index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		// Each row is twice the text size tall.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter.getMaximumLength();
		// Width is the longest label counted in '0' widths, plus one extra on each side.
		int width = (int) (itemsPaint.measureText("0") * (length + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
		// ascent is negative, so this is the offset from the baseline to the middle of the text,
		// and subtracting it centres each label on its row.
		float baseline = (itemsPaint.descent() + itemsPaint.ascent()) / 2f;
		// VISIBLE_ITEMS / 2 is 2, so rows -3..3 are drawn, one beyond each edge, so labels sliding
		// in during a drag are already there; rows past the adapter give null and are skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				// With a height of 200, item height 40, row 1 and an offset of 10, the row's
				// centre is at 100 + 40 + 10 = 150.
				float y = center + i * itemHeight + scrollingOffset - baseline;
				canvas.drawText(text, getWidth() / 2f, y, i == 0 ? valuePaint : itemsPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Keeps parent scroll views from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollingOffset += event.getY() - lastY;
				lastY = event.getY();
				// 往下拖看到前面的项，往上拖看到后面的项
				while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
					scrollingOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (scrollingOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
					scrollingOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				// At either end of the list, a drag past the edge is dropped.
				if ((currentItem == 0 && scrollingOffset > 0)
						|| (currentItem == adapter.getItemsCount() - 1 && scrollingOffset < 0)) {
					scrollingOffset = 0;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The offset returns to 0 on release without animation, so the current item snaps
				// to the centre.
				scrollingOffset = 0;
				break;
		}
		invalidate();
		// Consuming every event, including the down, makes the later moves come to this view.
		return true;
	}
}
