/*
 * Fixes the classic platform page to portrait: onCreate requests portrait orientation before the
 * base PlatformPage setup runs, and newAdapter returns a PlatformPageAdapterPort over the data
 * list it receives.
 */
package com.wu.life.share.onekeyshare.themes.classic.port;

import com.wu.life.share.onekeyshare.OnekeyShareThemeImpl;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPage;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 标准样式的平台页面控制器 */
public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
        requestPortraitOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> datas) {
		return new PlatformPageAdapterPort(this, datas);
	}

}
