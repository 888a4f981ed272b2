/*
 * Encodes bytes with Android's Base64 DEFAULT flags, giving the line-wrapped form callers receive.
 */
package com.wu.life.util;

import android.util.Base64;

/**
 * Base64编码
 */
public class Base64Coder {

	/**
	 * 编码并按76个字符换行
	 */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
