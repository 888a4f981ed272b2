package com.wu.life.view.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.bean.MsgBean;
import com.wu.life.util.DateUtil;
import com.wu.life.util.PreferenceUtils;

import java.util.List;

/**
 * 消息列表：每行一个对话，右侧"删除"
 */
public class MsgAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<MsgBean> data;

	private onRightItemClickListener mListener = null;

	public MsgAdapter(Context ctx, List<MsgBean> data) {
		mContext = ctx;
		this.data = data;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_message, parent, false);
			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvReply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.ivAge = (ImageView) convertView.findViewById(R.id.iv_age);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MsgBean bean = data.get(position);
		holder.tvDate.setText(bean.getMessage());
		String uid = PreferenceUtils.getString("uid");
		if (!bean.getUser_id().equals(uid)) {
			holder.tvType.setText(DateUtil.getYear(bean.getBirthdate()) + "岁的");
		} else {
			holder.tvType.setText("我");
		}

		if (bean.getSex().equals("1")) {
			holder.ivAge.setBackgroundResource(R.mipmap.img_nan);
		} else {
			holder.ivAge.setBackgroundResource(R.mipmap.img_nv);
		}
		holder.tvTime.setText(DateUtil.rulesDate(bean.getTime14()));
		holder.tvReply.setText(bean.getUnread_counts());
		if (Integer.parseInt(bean.getUnread_counts()) == 0) {
			holder.tvReply.setVisibility(View.GONE);
		} else {
			holder.tvReply.setVisibility(View.VISIBLE);
		}

		// 删除对话
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvReply;
		TextView tvType;
		TextView tvTime;
		TextView tvDelete;
		ImageView ivAge;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
}
