/*
 * Lazily created singleton that reads the app's label as share text.
 */
package com.wu.life.share.onekeyshare;

import android.content.Context;

/**
 * 分享用到的文字
 */
public class ResourcesManager {

	private static ResourcesManager instance;

	private Context context;

	private ResourcesManager(Context context) {
		// Only the application context is kept, so the singleton never holds on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first call creates the instance; later calls ignore their context argument.
	 */
	public static ResourcesManager getInstace(Context context) {
		if (instance == null) {
			instance = new ResourcesManager(context);
		}
		return instance;
	}

	/** 分享的文字：应用的名称，没有时为null */
	public String getText() {
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		return label == null ? null : label.toString();
	}
}
