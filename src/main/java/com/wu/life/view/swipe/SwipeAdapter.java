/*
 * Binds TargetBean items to swipeable rows whose right strip holds a finish and a delete button,
 * revealed by scrolling the row sideways. The targetType flag passed at construction picks the
 * mode for the whole list: ongoing targets show the finish button and a deadline, finished ones
 * hide it and show a formatted completion time. Rows are reused through a ViewHolder in the tag,
 * and both buttons report the bound position to listeners set separately for finish and delete.
 */
package com.wu.life.view.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.TargetBean;
import com.wu.life.util.DateUtil;

import java.util.List;

/**
 * 目标列表：左滑出右侧的完成、删除（已完成的只有删除）
 */
public class SwipeAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<TargetBean> data;

	/**
	 * Pixel width of item_right; it should match the swipe distance the list view uses so a full
	 * swipe uncovers the whole strip.
	 */
	private int mRightWidth = 0;

	/** true：正在进行中，false：已完成 */
	private boolean targetType = true;

	private onRightItemClickListener mListener = null;
	private onDeleteItemClickListener mDeleteListener = null;

	public SwipeAdapter(Context ctx, List<TargetBean> data, int rightWidth, boolean targetType) {
		mContext = ctx;
		this.data = data;
		mRightWidth = rightWidth;
		this.targetType = targetType;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder caches the row's views so findViewById runs only when a row is inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_target, parent, false);
			holder = new ViewHolder();
			holder.item_left = (LinearLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvFinish = (TextView) convertView
					.findViewById(R.id.tv_finish);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置左侧布局的宽高
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		// 设置右侧布局的宽
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		// Left and right widths are set on every bind, so a recycled row also gets the current
		// mRightWidth.
		holder.item_right.setLayoutParams(lp2);

		TargetBean bean = data.get(position);
		holder.tvName.setText(bean.getTarget());
		// Visibility is set in both branches since a recycled row may come from either state; the
		// deadline is shown as stored, while the storage time goes through DateUtil.formatData.
		if (targetType) {
			holder.tvFinish.setVisibility(View.VISIBLE);
			holder.tvTime.setText("截止时间:" + bean.getTarget_time());
		} else {
			// 已完成的隐藏完成按钮
			holder.tvFinish.setVisibility(View.GONE);
			holder.tvTime.setText("完成时间:" + DateUtil.formatData(bean.getStorage_time()));
		}

		// 完成
		holder.tvFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing finish listener makes the tap a no-op.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		// 删除
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time, so a recycled row reports its current
				// item.
				mDeleteListener.onDeleteItemClick(v, position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		LinearLayout item_left;
		TextView tvName;
		TextView tvTime;
		TextView tvFinish;
		TextView tvDelete;
		RelativeLayout item_right;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public interface onDeleteItemClickListener {
		void onDeleteItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public void setOnDeleteItemClickListener(onDeleteItemClickListener listener) {
		this.mDeleteListener = listener;
	}
}
