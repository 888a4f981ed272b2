/*
 * Fixes the classic platform page to landscape: onCreate requests landscape orientation before the
 * base PlatformPage setup runs, and newAdapter returns a PlatformPageAdapterLand over the data it
 * receives.
 */
package com.wu.life.share.onekeyshare.themes.classic.land;

import com.wu.life.share.onekeyshare.OnekeyShareThemeImpl;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPage;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	@Override
	public void onCreate() {
        requestLandscapeOrientation();
		super.onCreate();
	}

	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> datas) {
		return new PlatformPageAdapterLand(this, datas);
	}

}
