package com.wu.life.share.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一次分享：打开平台页，把内容交给所选的平台
 */
public class OnekeyShareThemeImpl {

	private final HashMap<String, Object> shareParamsMap;
	private final PlatformActionListener callback;

	public OnekeyShareThemeImpl(HashMap<String, Object> shareParamsMap, PlatformActionListener callback) {
		this.shareParamsMap = shareParamsMap;
		this.callback = callback;
	}

	public void show(Context context) {
		ShareActivity.impl = this;
		Intent intent = new Intent(context, ShareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 用所选平台分享，结果回调给callback */
	public void share(Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle((String) shareParamsMap.get("title"));
		sp.setText((String) shareParamsMap.get("text"));
		sp.setImagePath((String) shareParamsMap.get("imagePath"));
		sp.setAddress((String) shareParamsMap.get("address"));
		platform.setPlatformActionListener(callback);
		platform.share(sp);
	}
}
