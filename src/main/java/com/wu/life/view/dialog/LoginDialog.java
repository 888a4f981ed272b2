/*
 * Two-button prompt whose text and labels callers set. After dismissing, tv_no reports key "101"
 * and tv_login reports key "100", both with an empty id.
 */
package com.wu.life.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wu.life.R;

public class LoginDialog extends ComonDialog implements View.OnClickListener {

	private TextView tvContent;
	private TextView tvOk;
	private TextView tvCancel;
	private DialogLisenterBack dBack;

	public LoginDialog(Context context, DialogLisenterBack dBack) {
		super(context,dBack);
		// Replaces the whole common layout, so the buttons and frame that ComonDialog looked up
		// are not part of what is shown; the buttons here are wired below instead.
		setContentView(R.layout.dialog_login);
		this.dBack =dBack;

		tvContent = (TextView)findViewById(R.id.tv_content);
		tvCancel=(TextView)findViewById(R.id.tv_no);
		tvCancel.setOnClickListener(this);
		tvOk = (TextView)findViewById(R.id.tv_login);
		tvOk.setOnClickListener(this);
	}
	public void setContent(String content){
		tvContent.setText(content);
	}

	public void setOkText(String text){

		tvOk.setText(text);
	}

	public void setCancelText(String text){

		tvCancel.setText(text);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_no:
				dismiss();
				dBack.okLisenger("101","");
				break;
			case R.id.tv_login:
				dismiss();
				dBack.okLisenger("100","");
				break;
		}
	}
}
