/*
 * Confirmation dialog that fills the common frame with the delete layout. OK dismisses and reports
 * key "1" with the id given to setTargetId; cancel only dismisses.
 */
package com.wu.life.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wu.life.R;

public class DeleteDialog extends ComonDialog implements View.OnClickListener {

	private TextView  tvContent;

	private DialogLisenterBack dBack;
	private String targetId;

	public DeleteDialog(Context context, DialogLisenterBack dBack) {
		super(context,dBack);
		this.dBack =dBack;
		setDialogView(R.layout.dialog_delete);
		bindView();
	}

	private void bindView(){
		tvContent=(TextView)findViewById(R.id.tv_content);
	}

	public void setTargetId(String id){
		targetId =id;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_ok:
				dismiss();
				// targetId is null if setTargetId was never called.
				dBack.okLisenger("1",targetId);
				break;
		}
	}

}
