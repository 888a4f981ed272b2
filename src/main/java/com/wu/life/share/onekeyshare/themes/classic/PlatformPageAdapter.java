/*
 * Grid adapter over the platform list: each cell shows a platform's name, and subclasses decide
 * only how many cells fit in a row.
 */
package com.wu.life.share.onekeyshare.themes.classic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wu.life.R;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;

/** 平台列表的格子 */
public abstract class PlatformPageAdapter extends BaseAdapter {

	private final PlatformPage page;
	private final ArrayList<Object> datas;

	public PlatformPageAdapter(PlatformPage page, ArrayList<Object> datas) {
		this.page = page;
		this.datas = datas;
	}

	/** 每行的格数 */
	protected abstract int getLineSize();

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the list carries no ids of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the grid offers one and inflates only otherwise.
		if (convertView == null) {
			convertView = View.inflate(page.getContext(), R.layout.share_platform_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_platform);
		// Every entry must be a Platform or this cast throws ClassCastException.
		tvName.setText(((Platform) datas.get(position)).getName());
		return convertView;
	}
}
