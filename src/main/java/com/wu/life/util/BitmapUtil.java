/*
 * Scales a bitmap so it covers a target size, then crops a target-sized area from its top-left
 * corner.
 */
package com.wu.life.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

	public static Bitmap resizeBitmap(int tw, int th, Bitmap bm) {
		float sx = (float) tw / bm.getWidth();
		float sy = (float) th / bm.getHeight();
		float sk = 1;
		// The two tests together pick the larger ratio: 200x100 into 100x100 gives sx 0.5 and sy
		// 1, so sk is 1.
		if (sx >= sy && sy >= 1 || sx >= sy && sx < 1 || sx >= 1 && sy < 1) {
			sk = sx;
		}
		if (sy > sx && sx >= 1 || sy > sx && sy < 1 || sx < 1 && sy >= 1) {
			sk = sy;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sk, sk);
		Bitmap bm_temp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		bm_temp = Bitmap.createBitmap(bm_temp, 0, 0, tw, th);
		return bm_temp;
	}
}
