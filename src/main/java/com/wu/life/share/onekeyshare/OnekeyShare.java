/*
 * Builds one Platform.ShareParams through its setters; show then hands that same object and the
 * callback to OnekeyShareThemeImpl, which opens the platform list.
 */
package com.wu.life.share.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 快捷分享：收集分享内容，show()打开平台列表页
 */
public class OnekeyShare {

	private Platform.ShareParams shareParams = new Platform.ShareParams();
	private PlatformActionListener callback;

	public void setAddress(String address) {
		shareParams.setAddress(address);
	}

	public void setImagePath(String imagePath) {
		shareParams.setImagePath(imagePath);
	}

	public void setTitle(String title) {
		shareParams.setTitle(title);
	}

	public void setText(String text) {
		shareParams.setText(text);
	}

	/** 分享结果的回调 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** context可以是Application的context */
	public void show(Context context) {
		// A new OnekeyShareThemeImpl is made on each call, but it holds this instance's
		// ShareParams, so setters called later still change what it shares.
		new OnekeyShareThemeImpl(shareParams, callback).show(context);
	}
}
