/*
 * Shows toasts from any thread by posting to a Handler on the main looper. It reuses one Toast, so
 * each new message replaces the current text and duration instead of queueing another toast. A
 * lock guards the shared Toast, and int messages are string resource ids.
 */
package com.wu.life.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	private static Handler handler;

	private static Toast toast;

	private static Object synObj;

	static {
		handler = new Handler(Looper.getMainLooper());
		toast = null;
		synObj = new Object();
	}

	public static void showMessage(final String msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final int msg) {
		showMessage(msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final CharSequence msg, final int len) {
		// Null or empty messages are dropped; the resource-id overload below has no such check.
		if (msg == null || msg.equals("")) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The lock serializes access to the shared toast field.
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, len);
					}
					toast.show();
				}
			}
		});

	}

	public static void showMessage(final int msg, final int len) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (synObj) {
					if (toast != null) {
						toast.setText(msg);
						toast.setDuration(len);
					} else {
						toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, len);
					}
					toast.show();
				}
			}
		});
	}
}
