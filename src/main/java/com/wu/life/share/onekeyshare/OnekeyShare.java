package com.wu.life.share.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 快捷分享：收集分享内容，show()打开平台列表页
 */
public class OnekeyShare {

	private HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void setAddress(String address) {
		shareParamsMap.put("address", address);
	}

	public void setImagePath(String imagePath) {
		shareParamsMap.put("imagePath", imagePath);
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	/** 分享结果的回调 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** context可以是Application的context */
	public void show(Context context) {
		new OnekeyShareThemeImpl(shareParamsMap, callback).show(context);
	}
}
