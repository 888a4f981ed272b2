/*
 * Abstract platform picker: show binds it to an Activity, onCreate fills a grid with the platforms
 * ShareSDK lists, and a tap shares through OnekeyShareThemeImpl and closes the activity.
 * Subclasses supply the adapter, which also sets the column count.
 */
package com.wu.life.share.onekeyshare.themes.classic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wu.life.R;
import com.wu.life.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** 平台列表页：点一个平台就用它分享 */
public abstract class PlatformPage {

	private final OnekeyShareThemeImpl impl;
	private Activity activity;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	/** 在activity里显示本页 */
	public void show(Activity activity) {
		// activity must be set before onCreate, which uses it for every view lookup.
		this.activity = activity;
		onCreate();
	}

	public Context getContext() {
		return activity;
	}

	public void onCreate() {
		activity.setContentView(R.layout.share_platform_page);
		// Copied into an ArrayList so the adapter gets a list of its own rather than a fixed-size
		// array view.
		ArrayList<Object> datas = new ArrayList<Object>(Arrays.asList((Object[]) ShareSDK.getPlatformList()));
		final PlatformPageAdapter adapter = newAdapter(datas);
		GridView gridView = (GridView) activity.findViewById(R.id.gv_platform);
		// Column count comes from the subclass adapter's getLineSize.
		gridView.setNumColumns(adapter.getLineSize());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The share starts before finish, so the chosen platform receives the content as
				// the page closes.
				impl.share((Platform) adapter.getItem(position));
				activity.finish();
			}
		});
		activity.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * Hook for subclasses; the returned adapter decides both the cells and the columns per row.
	 */
	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> datas);

	protected void requestPortraitOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void requestLandscapeOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
