/*
 * Turns a list of WishBean into swipeable list rows, each a full-width left part plus a right
 * strip of the given pixel width that holds a delete button, which is the row layout SwipeListView
 * scrolls. getView reuses rows through a ViewHolder kept in the row's tag and rebinds every
 * visible state on each call. In select mode, only wishes whose wish_type is "1" show a check
 * mark, and its image follows the bean's selected flag. select() updates those flags and redraws
 * the list, and delete taps go to the listener given to setOnRightItemClickListener.
 */
package com.wu.life.view.swipe;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.WishBean;
import com.wu.life.util.DateUtil;

import java.util.List;

/**
 * 我的心愿：左滑删除；掷入（选择）模式下未掷入的心愿（wish_type "1"）显示选择标记
 */
public class MyWishAdapter extends BaseAdapter {

	private Context mContext;

	private List<WishBean> data;

	/**
	 * Width in pixels of item_right; SwipeListView opens a row by getRightViewWidth(), so the two
	 * values need to match for a full swipe to show exactly the strip.
	 */
	private int mRightWidth = 0;

	private boolean isSelectMode = false;

	private onRightItemClickListener mListener = null;

	public MyWishAdapter(Context ctx, List<WishBean> data, int rightWidth, boolean isSelectMode) {
		mContext = ctx;
		this.data = data;
		mRightWidth = rightWidth;
		this.isSelectMode = isSelectMode;
	}

	/**
	 * 选中一条心愿，其余取消选中
	 */
	public void select(int position) {
		// The selection is stored on the beans, so it survives row recycling; a position outside
		// the list matches no index and clears every selection.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setSelected(i == position);
		}
		// Rebinds all visible rows so the old and the new check marks both change.
		notifyDataSetChanged();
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
		ViewHolder holder;
		// A new row is inflated and its views looked up once; a recycled row brings its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_mywish, parent, false);
			holder = new ViewHolder();
			holder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 左侧与列表同宽，右侧宽mRightWidth，左滑时露出
		holder.item_left.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		holder.item_right.setLayoutParams(new LinearLayout.LayoutParams(
				mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT));

		WishBean wishBean = data.get(position);
		// 最后一个"#"及之前的部分用深色，其余用浅色
		String title = wishBean.getList_name() + " " + wishBean.getWish_name();
		// For list_name "A#" and wish_name "B" the title is "A# B" and index is 1, so "A#" is dark
		// and " B" light; with no "#" index is -1, the dark span is empty and the whole title is
		// light.
		int index = title.lastIndexOf("#");
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#313131")), 0, index + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#b1b1b1")), index + 1, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tvTitle.setText(builder);
		holder.tvTime.setText(DateUtil.formatData(wishBean.getWish_time()));

		// All three branches set visibility because rows are recycled; INVISIBLE keeps the mark's
		// space so titles of other wish types still line up.
		if (!isSelectMode) {
			holder.ivSelect.setVisibility(View.GONE);
		} else if ("1".equals(wishBean.getWish_type())) {
			holder.ivSelect.setVisibility(View.VISIBLE);
			holder.ivSelect.setBackgroundResource(wishBean.isSelected() ? R.mipmap.btn_xuanz_c : R.mipmap.btn_xuanz_w);
		} else {
			holder.ivSelect.setVisibility(View.INVISIBLE);
		}

		// 删除
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		LinearLayout item_left;
		RelativeLayout item_right;
		ImageView ivSelect;
		TextView tvTitle;
		TextView tvTime;
		TextView tvDelete;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
}
