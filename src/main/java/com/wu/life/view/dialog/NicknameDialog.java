package com.wu.life.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wu.life.R;
import com.wu.life.util.ToastUtil;

/**
 * 修改昵称
 */
public class NicknameDialog extends ComonDialog implements View.OnClickListener {

	private EditText etNickname;

	private DialogLisenterBack dBack;

	public NicknameDialog(Context context, DialogLisenterBack dBack) {
		super(context, dBack);
		this.dBack = dBack;
		setDialogView(R.layout.dialog_nickname);
		etNickname = (EditText) findViewById(R.id.et_nickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_ok:
				String name = etNickname.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showMessage("昵称不能为空");
				} else {
					dismiss();
					dBack.okLisenger("2", name);
				}
				break;
		}
	}

}
