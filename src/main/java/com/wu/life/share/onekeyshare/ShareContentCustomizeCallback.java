/*
 * Receives a platform and its ShareParams so callers can adjust them.
 */
package com.wu.life.share.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
