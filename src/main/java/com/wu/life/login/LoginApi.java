/*
 * Runs a third-party login through ShareSDK: login asks the named platform for the user's profile,
 * ShareSDK reports back through this listener, and the profile map is handed to OnLoginListener on
 * the main thread. setPlatform must be called before login.
 */
package com.wu.life.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录：授权后在主线程回调用户信息
 */
public class LoginApi implements PlatformActionListener {

	private String platform;
	private OnLoginListener loginListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		Platform plat = ShareSDK.getPlatform(platform);
		// An unknown platform name yields no platform, and login returns without any callback.
		if (plat == null) {
			return;
		}
		// The listener must be attached before showUser so the profile result comes back to
		// onComplete.
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	@Override
	public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR && loginListener != null) {
			// Posting to the main looper runs onLogin on the UI thread, whatever thread ShareSDK
			// calls back on.
			handler.post(new Runnable() {
				@Override
				public void run() {
					loginListener.onLogin(plat.getName(), res);
				}
			});
		}
	}

	/**
	 * Errors and cancels never reach loginListener, so the caller gets no callback in those cases.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {

	}
}
