/*
 * Landscape grid adapter; its line size becomes the GridView's column count when
 * PlatformPage.onCreate sets up the grid.
 */
package com.wu.life.share.onekeyshare.themes.classic.land;

import com.wu.life.share.onekeyshare.themes.classic.PlatformPage;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 横屏：每行6格 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

	public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> datas) {
		super(page, datas);
	}

	@Override
	protected int getLineSize() {
		return 6;
	}
}
