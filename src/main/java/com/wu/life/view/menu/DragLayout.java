package com.wu.life.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧边菜单：第一个子View是菜单，第二个是主界面；open()把主界面推到菜单右边，点主界面收回
 */
public class DragLayout extends FrameLayout {

	private View menu;
	private View content;
	private boolean isOpen = false;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menu = getChildAt(0);
		content = getChildAt(1);
		menu.setVisibility(View.INVISIBLE);
	}

	/**
	 * 打开菜单
	 */
	public void open() {
		menu.setVisibility(View.VISIBLE);
		content.setTranslationX(menu.getWidth());
		isOpen = true;
	}

	/**
	 * 关闭菜单
	 */
	public void close() {
		content.setTranslationX(0);
		menu.setVisibility(View.INVISIBLE);
		isOpen = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时，点在主界面上的手势用来收回菜单
		if (isOpen && ev.getX() >= content.getTranslationX()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isOpen) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				close();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
