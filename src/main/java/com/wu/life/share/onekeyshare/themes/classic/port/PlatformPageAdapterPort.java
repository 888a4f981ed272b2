/*
 * Portrait grid adapter; its line size becomes the GridView's column count when
 * PlatformPage.onCreate sets up the grid.
 */
package com.wu.life.share.onekeyshare.themes.classic.port;

import com.wu.life.share.onekeyshare.themes.classic.PlatformPage;
import com.wu.life.share.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 竖屏：每行4格 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

	public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> datas) {
		super(page, datas);
	}

	@Override
	protected int getLineSize() {
		return 4;
	}
}
