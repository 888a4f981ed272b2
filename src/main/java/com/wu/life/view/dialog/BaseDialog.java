package com.wu.life.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.wu.life.R;

public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.DialogStyle);
	}
}
