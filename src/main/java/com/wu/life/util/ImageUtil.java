/*
 * Turns a view into a bitmap and writes bitmaps as PNG files under Config.IMG_ADDRESS.
 */
package com.wu.life.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.wu.life.http.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * 把控件当前的样子画成图片
	 */
	public static Bitmap loadBitmapFromView(View v) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		// Filled white first so transparent parts of the view come out white.
		c.drawColor(Color.WHITE);
		v.draw(c);
		return bmp;
	}

	/**
	 * 保存到Config.IMG_ADDRESS下
	 */
	public static void saveImage(Bitmap bitmap, String fileName) throws IOException {
		File dir = new File(Config.IMG_ADDRESS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
