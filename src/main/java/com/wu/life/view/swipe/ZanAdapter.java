/*
 * Binds a list of ZanBean records to list rows, each with a left panel that fills the row and a
 * right panel of fixed width. getView inflates a new row or reuses a recycled one, keeps its child
 * views in a ViewHolder, and fills the text, colours and image from the record at that position.
 * It also attaches click handlers that pass the row's position to listeners registered through the
 * setters. The adapter keeps the caller's list rather than a copy, so getCount and each bind
 * reflect that list's current contents.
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
import com.wu.life.bean.ZanBean;
import com.wu.life.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZanAdapter extends BaseAdapter {


	private Context mContext = null;

	private List<ZanBean> data;

	/**
	 * Width in pixels given to each row's right panel on every bind.
	 */
	private int mRightWidth = 0;

	private boolean targetType = false;

	private onRightItemClickListener mListener = null;
	private onLeftItemClickListener mLeftListener = null;
	private onDeleteItemClickListener mDeleteListener = null;

	public ZanAdapter(Context ctx, List<ZanBean> data, int rightWidth) {
		mContext = ctx;
		this.data = data;
		mRightWidth = rightWidth;
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ForegroundColorSpan SelectSpan = new ForegroundColorSpan(Color.parseColor("#313131"));
		ForegroundColorSpan NormalSpan = new ForegroundColorSpan(Color.parseColor("#b1b1b1"));
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are looked up once and stored as its tag; recycled rows read them back from the
		// tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_zan, parent,false);
			holder = new ViewHolder();
			holder.item_left = (LinearLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvFinish = (TextView) convertView
					.findViewById(R.id.tv_finish);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.tv_delete);
			holder.ivAge = (ImageView) convertView.findViewById(R.id.iv_age);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// 隐藏完成按钮
		holder.tvFinish.setVisibility(View.GONE);
		// 设置左侧布局的宽高
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Layout params are set again on every bind, so a recycled row always gets the current
		// mRightWidth.
		holder.item_left.setLayoutParams(lp1);
		// 设置右侧布局的宽
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		String time = data.get(position).getList_name()+data.get(position).getWish_name();
		holder.tvTime.setText(time);
		// 最后一个"#"及之前的部分用深色，其余用浅色
		int index = time.lastIndexOf("#");
		SpannableStringBuilder builder = new SpannableStringBuilder(
				holder.tvTime.getText().toString());
		// For example, "ab#" + "cd" gives "ab#cd" and lastIndexOf returns 2, so 0..3 ("ab#") gets
		// SelectSpan and 3..5 ("cd") gets NormalSpan.
		builder.setSpan(SelectSpan, 0,index+1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(NormalSpan, index+1, time.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tvTime.setText(builder);
		// The date cell shows point_time as formatted by DateUtil.rulesDate; the name cell shows
		// the value DateUtil.getYear derives from the birthdate, followed by a fixed suffix.
		holder.tvDate.setText(DateUtil.rulesDate(data.get(position).getPoint_time()));
		holder.tvName.setText(DateUtil.getYear(data.get(position).getBirthdate())+"岁的");

		// A sex value of "1" selects img_nan; any other value selects img_nv.
		if (data.get(position).getSex().equals("1")){
			holder.ivAge.setBackgroundResource(R.mipmap.img_nan);
		}else{
			holder.ivAge.setBackgroundResource(R.mipmap.img_nv);
		}


		// 完成效果
		holder.tvFinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The finish button is hidden above but still forwards clicks when a right-item
				// listener is set. Because position is final, each click reports the row it was
				// bound to.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}

			}
		});
		// 删除效果
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the bound position to the listener given to
				// setOnDeleteItemClickListener.
				mDeleteListener.onDeleteItemClick(v, position);

			}
		});


		return convertView;

	}



	/**
	 * Holds one row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		LinearLayout item_left;
		TextView tvName;
		TextView tvDate;
		TextView tvTime;
		TextView tvFinish;
		TextView tvDelete;
		RelativeLayout item_right;
		ImageView ivAge;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public interface onLeftItemClickListener {
		void onLeftItemClick(View v, int posotion);
	}

	public interface onDeleteItemClickListener {
		void onDeleteItemClick(View v, int posotion);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public void setOnLeftItemClickListener(onLeftItemClickListener listener) {
		this.mLeftListener = listener;
	}

	public void setOnDeleteItemClickListener(onDeleteItemClickListener listener) {
		this.mDeleteListener = listener;
	}
	DateFormat  df;
	/**
	 * Parses text in yyyy-MM-dd HH:mm form with a new SimpleDateFormat on each call and returns
	 * milliseconds since the epoch in the default time zone.
	 */
	public long fromDateStringToLong(String inVal){ //此方法计算时间毫秒
		Date date = null;   //定义时间类型
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = inputFormat.parse(inVal); //将字符型转换成日期型
		}catch (Exception e){
			e.printStackTrace();
			// Any parse failure, including null input, prints the stack trace and returns 0.
			return 0;
		}
		return date.getTime();  //返回毫秒数
	}

}
