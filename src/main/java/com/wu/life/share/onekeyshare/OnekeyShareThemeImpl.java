/*
 * Holds the content and callback for one share: show parks itself in ShareActivity's static field
 * and launches that activity, whose platform page later calls share.
 */
package com.wu.life.share.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一次分享：打开平台页，把内容交给所选的平台
 */
public class OnekeyShareThemeImpl {

	private final Platform.ShareParams shareParams;
	private final PlatformActionListener callback;

	public OnekeyShareThemeImpl(Platform.ShareParams shareParams, PlatformActionListener callback) {
		this.shareParams = shareParams;
		this.callback = callback;
	}

	public void show(Context context) {
		// Must be set before startActivity, because ShareActivity.onCreate reads it and finishes
		// at once if it is null.
		ShareActivity.impl = this;
		Intent intent = new Intent(context, ShareActivity.class);
		// Required when context is not an Activity, such as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用所选平台分享，结果回调给callback */
	public void share(Platform platform) {
		// Set before share so the result reaches callback; a null callback means no result is
		// reported.
		platform.setPlatformActionListener(callback);
		platform.share(shareParams);
	}
}
