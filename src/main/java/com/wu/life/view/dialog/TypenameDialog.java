package com.wu.life.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.wu.life.R;

/**
 * 添加选项名称
 */
public class TypenameDialog extends ComonDialog implements View.OnClickListener {

	private EditText etName;

	private DialogLisenterBack dBack;

	public TypenameDialog(Context context, DialogLisenterBack dBack) {
		super(context, dBack);
		this.dBack = dBack;
		setDialogView(R.layout.dialog_typename);
		etName = (EditText) findViewById(R.id.et_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				dBack.cancelLisenger();
				break;
			case R.id.tv_ok:
				dismiss();
				dBack.okLisenger("1", etName.getText().toString().trim());
				break;
		}
	}

}
