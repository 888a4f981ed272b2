package com.wu.life.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	private static SharedPreferences getPreferences() {
		return MyApplication.getInstance().getSharedPreferences("life", Context.MODE_PRIVATE);
	}

	/**
	 * 未保存的键返回""
	 */
	public static String getString(String key) {
		return getPreferences().getString(key, "");
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
