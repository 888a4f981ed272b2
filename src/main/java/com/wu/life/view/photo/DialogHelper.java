package com.wu.life.view.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.wu.life.http.Config;
import com.wu.life.util.PreferenceUtils;

import java.io.File;

/**
 * 选择头像：拍照或从相册选择
 */
public class DialogHelper {

	public static Dialog createAlertDialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle("设置头像")
				.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// 照片存放地址，拍照返回后由 photo_url 读取
							File dir = new File(Config.IMG_ADDRESS);
							dir.mkdirs();
							File file = new File(dir, System.currentTimeMillis() + ".jpg");
							PreferenceUtils.putString("photo_url", file.getAbsolutePath());
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							activity.startActivityForResult(intent, 7);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, 8);
						}
					}
				})
				.create();
	}
}
