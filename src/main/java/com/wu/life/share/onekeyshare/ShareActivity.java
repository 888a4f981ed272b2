/*
 * Hosts the platform page for a pending share: it takes the OnekeyShareThemeImpl left in the
 * static field, picks a landscape or portrait page from the current orientation, and clears the
 * field once it is really finishing.
 */
package com.wu.life.share.onekeyshare;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wu.life.share.onekeyshare.themes.classic.PlatformPage;
import com.wu.life.share.onekeyshare.themes.classic.land.PlatformPageLand;
import com.wu.life.share.onekeyshare.themes.classic.port.PlatformPagePort;

/**
 * 显示分享平台页的界面
 */
public class ShareActivity extends Activity {

	/** 正在进行的分享，由OnekeyShareThemeImpl.show放入 */
	static OnekeyShareThemeImpl impl;

	private OnekeyShareThemeImpl shareImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareImpl = impl;
		// Launched with no pending share there is nothing to show, so the activity closes.
		if (shareImpl == null) {
			finish();
			return;
		}
		PlatformPage page;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page = new PlatformPageLand(shareImpl);
		} else {
			page = new PlatformPagePort(shareImpl);
		}
		page.show(this);
	}

	@Override
	protected void onDestroy() {
		// Not cleared when destroyed without finishing, so a recreated instance can read the same
		// share again; cleared only if still this instance's share, so a newer one is not wiped.
		if (isFinishing() && impl == shareImpl) {
			impl = null;
		}
		super.onDestroy();
	}
}
