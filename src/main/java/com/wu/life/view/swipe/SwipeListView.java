/*
 * Lets a list row slide left to show its right strip, with at most one row open at a time. On a
 * down event it finds the row under the finger and closes any other open row; once movement passes
 * the touch slop, judgeDirection decides once per gesture whether the drag is horizontal. A
 * horizontal drag is intercepted and turned into scrollTo on that row, and on release the row
 * opens or closes depending on whether more than half the strip is showing. State is shared across
 * the touch methods through the first touch point, the decided direction, the touched row and the
 * open row.
 */
package com.wu.life.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 左滑显示行右侧item_right（宽getRightViewWidth()像素）的ListView。
 * 行布局为横向LinearLayout：item_left与列表同宽，item_right在其右边，滑动时整行scrollTo
 */
public class SwipeListView extends ListView {

	/**
	 * Swipe distance in pixels; while it is 0, judgeDirection never reports a horizontal drag, so
	 * rows cannot be swiped.
	 */
	private int mRightViewWidth = 0;
	private int mTouchSlop;
	private float mFirstX;
	private float mFirstY;
	/**
	 * null：方向未定；true：横向滑动；false：上下滚动
	 */
	private Boolean mIsHorizontal;
	/**
	 * Row view under the finger at the last down event, or null when the touch began outside any
	 * row.
	 */
	private View mCurrentItemView;
	/**
	 * The one row currently scrolled open, or null when none is.
	 */
	private View mShownItemView;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int rightViewWidth) {
		mRightViewWidth = rightViewWidth;
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The old open row belongs to the previous adapter's rows, so it is forgotten and not
		// scrolled back later.
		mShownItemView = null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFirstX = ev.getX();
				mFirstY = ev.getY();
				mIsHorizontal = null;
				int position = pointToPosition((int) mFirstX, (int) mFirstY);
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index, e.g. position 12 with 10 first visible is
				// child 2.
				mCurrentItemView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				// 按下其它行时收起已显示的右侧（按下已显示的行时不收起，右侧按钮才能点到）
				if (mShownItemView != null && mShownItemView != mCurrentItemView) {
					hideRight();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the drag is horizontal the list takes the events away from the row's
				// children, so the moves reach onTouchEvent below.
				if (judgeDirection(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (judgeDirection(ev)) {
					// Dragging starts from the row's resting offset: with width 200, a closed row
					// dragged 80 px left gives scrollX 80, and an open row dragged 50 px right
					// gives 150; the clamp keeps the offset within 0..200.
					int start = mCurrentItemView == mShownItemView ? mRightViewWidth : 0;
					int scrollX = (int) (start - (ev.getX() - mFirstX));
					mCurrentItemView.scrollTo(Math.max(0, Math.min(mRightViewWidth, scrollX)), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (Boolean.TRUE.equals(mIsHorizontal) && mCurrentItemView != null) {
					mIsHorizontal = null;
					// With width 200, an offset of 120 snaps open, while 100 or less snaps shut
					// because the test is strictly greater than half.
					if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
						mCurrentItemView.scrollTo(mRightViewWidth, 0);
						mShownItemView = mCurrentItemView;
					} else {
						mCurrentItemView.scrollTo(0, 0);
						if (mShownItemView == mCurrentItemView) {
							mShownItemView = null;
						}
					}
					return true;
				}
				// 点已显示右侧的行的左边：收起，不当作点击
				if (mIsHorizontal == null && mShownItemView != null && mShownItemView == mCurrentItemView) {
					hideRight();
					cancel(ev);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 判断滑动方向，横向滑动一行时返回true
	 */
	private boolean judgeDirection(MotionEvent ev) {
		// The direction is fixed at most once per gesture, after either axis passes the slop; with
		// slop 8, dx 20 and dy 5 make it horizontal, and then every later move returns true
		// without being measured again.
		if (mIsHorizontal == null) {
			float dx = Math.abs(ev.getX() - mFirstX);
			float dy = Math.abs(ev.getY() - mFirstY);
			if (dx > mTouchSlop || dy > mTouchSlop) {
				mIsHorizontal = dx > dy && mCurrentItemView != null && mRightViewWidth > 0;
				if (mIsHorizontal) {
					// 取消列表的按下和长按
					cancel(ev);
				} else if (mShownItemView != null) {
					// A vertical scroll closes the open row before the list scrolls.
					hideRight();
				}
			}
		}
		return Boolean.TRUE.equals(mIsHorizontal);
	}

	/**
	 * Sends the list's own touch handling a copy of the event marked as a cancel, which clears the
	 * pressed state and a pending long press, and then recycles the copy.
	 */
	private void cancel(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	/**
	 * Expects an open row; each caller checks mShownItemView is not null first.
	 */
	private void hideRight() {
		mShownItemView.scrollTo(0, 0);
		mShownItemView = null;
	}
}
