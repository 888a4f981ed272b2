/*
 * A ViewPager that reports a release past its edges: a leftward swipe of more than a fifth of its
 * width on the last page calls onRightSide, and a rightward one on the first page calls
 * onLeftSide. The down position is recorded both when intercepting and when handling touches, and
 * normal paging still runs because every event goes on to the superclass.
 */
package com.wu.life.view.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在第一页右滑或最后一页左滑时回调
 */
public class SideViewPager extends ViewPager {

	public interface onSideListener {
		void onLeftSide();

		void onRightSide();
	}

	private onSideListener sideListener;
	private float downX;

	public SideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSideListener(onSideListener listener) {
		this.sideListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// When a child takes the down event, onTouchEvent may not see it, so the start x is
			// also recorded here.
			downX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && sideListener != null && getAdapter() != null) {
			float distance = ev.getX() - downX;
			// With a width of 500 the threshold is 100, so on the last page the release must be
			// more than 100 px left of the start.
			int slop = getWidth() / 5;
			if (distance < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
				sideListener.onRightSide();
			} else if (distance > slop && getCurrentItem() == 0) {
				sideListener.onLeftSide();
			}
		}
		return super.onTouchEvent(ev);
	}
}
