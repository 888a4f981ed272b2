/*
 * Stand-in for the push service's SDK (a plain stand-in: no push server). It keeps the alias
 * and answers success.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static String alias;

    public static void setAliasAndTags(Context context, String newAlias, Set<String> tags, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, newAlias, tags);
    }

    public static String getAlias() {
        return alias;
    }
}
