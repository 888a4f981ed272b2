/*
 * Stand-in for the sign-in and share service's SDK (a plain stand-in: no real QQ or WeChat).
 * The account each platform signs in is read from stubs/sharesdk-account.properties, or from
 * the file named by the system property "sharesdk.account".
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final Platform[] PLATFORMS = {new QQ(), new Wechat()};

    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }
}
