package com.wu.life.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭页面
 */
public class SildingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private OnSildingFinishListener onSildingFinishListener;
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean isSilding;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			isSilding = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			isSilding = isRightSlide(ev);
		}
		return isSilding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isSilding || isRightSlide(ev)) {
					isSilding = true;
					// 内容跟随手指向右移动
					scrollTo(-(int) Math.max(0, ev.getRawX() - downX), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSilding = false;
				// 滑过三分之一宽度即关闭，否则回到原位
				if (-getScrollX() > getWidth() / 3 && onSildingFinishListener != null) {
					scrollTo(-getWidth(), 0);
					onSildingFinishListener.onSildingFinish();
				} else {
					scrollTo(0, 0);
				}
				break;
		}
		return true;
	}

	private boolean isRightSlide(MotionEvent ev) {
		float dx = ev.getRawX() - downX;
		return dx > touchSlop && Math.abs(ev.getRawY() - downY) < dx;
	}
}
