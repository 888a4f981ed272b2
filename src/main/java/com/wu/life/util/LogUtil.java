/*
 * Routes log calls to android.util.Log behind compile-time switches. With INFO and DEBUG false,
 * only the error overloads produce output, and overloads without a tag argument use the shared tag
 * Life.
 */
package com.wu.life.util;

import android.util.Log;

public class LogUtil {

	static final boolean ERROR = true;
	static final boolean INFO = false;
	static final boolean DEBUG = false;
	public static final String ZBKCTAG = "Life";

	public static void i(String msg, Throwable tr) {
		if (INFO) {
			Log.i(ZBKCTAG, msg, tr);
		}
	}

	public static void d(String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(ZBKCTAG, msg, tr);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (ERROR) {
			e(ZBKCTAG, msg, tr);
		}
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (INFO) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Unlike e(tag, msg), this ignores ERROR and always writes.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

	/**
	 * Has no body, so it writes nothing even if INFO is turned on; d(String) below is the same for
	 * DEBUG.
	 */
	public static void i(String msg) {
	}

	public static void e(String msg) {
		if (ERROR) {
			e(ZBKCTAG, msg);
		}
	}

	public static void d(String msg) {
	}

	/**
	 * Writes under ZBKCTAG rather than the caller's tag, and folds that tag into the message text.
	 */
	public static void i(String tag, String msg) {
		if (INFO) {
			Log.i(ZBKCTAG, "tag:" + tag + ", msg:" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (ERROR) {
			Log.e(tag, msg, null);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(ZBKCTAG, "tag:" + tag + ", msg:" + msg);
		}
	}

}
