package com.wu.life.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 裁剪头像
 */
public class CropPhotoUtil {

	private Activity activity;

	public CropPhotoUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 裁剪成正方形，结果在 onActivityResult 的 requestCode 9 中
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 9);
	}

	/**
	 * 裁剪后的图片
	 */
	public Bitmap saveCropPhoto(Intent data) {
		return data.getParcelableExtra("data");
	}
}
