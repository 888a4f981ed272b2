/*
 * Same flow as the delete dialog, using the same layout. The prompt instead asks whether the goal
 * was completed, and OK reports key "2" with the target id.
 */
package com.wu.life.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wu.life.R;

public class FinishDialog extends ComonDialog implements View.OnClickListener {

	private TextView  tvContent;

	private DialogLisenterBack dBack;
	private String targetId;

	public FinishDialog(Context context, DialogLisenterBack dBack) {
		super(context,dBack);
		this.dBack =dBack;
		setDialogView(R.layout.dialog_delete);
		bindView();
	}

	private void bindView(){
		tvContent=(TextView)findViewById(R.id.tv_content);
		// Replaces whatever text dialog_delete holds with the completion question.
		tvContent.setText("你完成了此目标吗?");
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
				dBack.okLisenger("2",targetId);
				break;
		}
	}

}
