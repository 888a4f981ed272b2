package com.wu.life.view.dialog;

import android.content.Context;
import android.view.View;

import com.wu.life.R;

/**
 * 选择性别
 */
public class SexDialog extends ComonDialog implements View.OnClickListener {

	private DialogLisenterBack dBack;

	public SexDialog(Context context, DialogLisenterBack dBack) {
		super(context, dBack);
		setContentView(R.layout.dialog_sex);
		this.dBack = dBack;
		findViewById(R.id.tv_man).setOnClickListener(this);
		findViewById(R.id.tv_woman).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_man:
				dismiss();
				dBack.okLisenger("1", "男");
				break;
			case R.id.tv_woman:
				dismiss();
				dBack.okLisenger("0", "女");
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
		}
	}
}
