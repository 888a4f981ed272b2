package com.wu.life.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部（下拉刷新）占位置0，所以列表项的位置要减1；底部为加载更多
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private TextView tvHeader;
	private TextView tvFooter;
	private int state = NONE;
	private boolean isLoading = false;
	private boolean isLoadEnable = true;
	private float startY = -1;
	private int refreshHeight;

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		tvHeader = newTextView(context);
		tvHeader.setVisibility(View.GONE);
		addHeaderView(wrap(context, tvHeader), null, false);
		tvFooter = newTextView(context);
		tvFooter.setText("加载更多");
		tvFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(wrap(context, tvFooter), null, false);
		setOnScrollListener(this);
	}

	private TextView newTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#b1b1b1"));
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
		return textView;
	}

	/**
	 * 内部控件GONE时外层高度为0
	 */
	private View wrap(Context context, View child) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(child);
		return layout;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = isTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && isTop()) {
					startY = ev.getY();
				}
				if (startY >= 0 && state != REFRESHING) {
					int height = (int) (ev.getY() - startY) / 2;
					if (height > 0) {
						setHeader(height, height >= refreshHeight ? RELEASE : PULL);
					} else if (state != NONE) {
						hideHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE) {
					setHeader(refreshHeight, REFRESHING);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else if (state == PULL) {
					hideHeader();
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 列表在最顶部：隐藏的头部高度为0，此时第一个可见的可能已是位置1
	 */
	private boolean isTop() {
		int first = getFirstVisiblePosition();
		return getChildCount() == 0 || getChildAt(0).getTop() >= 0
				&& (first == 0 || first == 1 && tvHeader.getVisibility() == View.GONE);
	}

	private void setHeader(int height, int state) {
		this.state = state;
		tvHeader.getLayoutParams().height = height;
		tvHeader.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新");
		tvHeader.setVisibility(View.VISIBLE);
		tvHeader.requestLayout();
	}

	private void load() {
		if (isLoading || !isLoadEnable || state == REFRESHING || onLoadListener == null) {
			return;
		}
		isLoading = true;
		tvFooter.setText("正在加载...");
		onLoadListener.onLoad();
	}

	private void hideHeader() {
		state = NONE;
		tvHeader.setVisibility(View.GONE);
	}

	/**
	 * 数据返回后收起头部，并重新打开加载更多（数据不足一页时调用者再closeFoot）
	 */
	public void onRefreshComplete() {
		hideHeader();
		isLoadEnable = true;
		tvFooter.setVisibility(View.VISIBLE);
	}

	public void onLoadComplete() {
		isLoading = false;
		tvFooter.setText("加载更多");
	}

	/**
	 * 没有更多数据时隐藏加载更多
	 */
	public void closeFoot() {
		isLoadEnable = false;
		tvFooter.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
