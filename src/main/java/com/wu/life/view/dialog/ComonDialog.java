/*
 * Base dialog shell: it installs the common layout, dims and widens the window, points the OK and
 * cancel labels at onClick, and finds the frame that subclasses fill through setDialogView.
 * Because the listener is this object, subclasses receive those clicks by overriding onClick. Here
 * both cases are empty, so the buttons alone do not close the dialog.
 */
package com.wu.life.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wu.life.R;

import org.json.JSONObject;

public class ComonDialog extends BaseDialog implements View.OnClickListener {

	private LinearLayout llRoot;
	private FrameLayout flContent;
	private Context context;
	public DialogLisenterBack dBack;
	public ComonDialog(Context context, DialogLisenterBack dBack) {
		super(context);
		this.context=context;
		this.dBack =dBack;
		// Must come before setWindow and init, which look up views in this layout.
		setContentView(R.layout.dialog_common);
		setWindow();
		init();

	}

	private void setWindow(){
		Window window = this.getWindow();
		WindowManager.LayoutParams attributesParams= window.getAttributes();
		// The assignment replaces every flag already on the window with FLAG_DIM_BEHIND alone.
		attributesParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		attributesParams.dimAmount = 0.4f;
		int screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		llRoot = (LinearLayout)this.findViewById(R.id.ll_root);
		this.findViewById(R.id.tv_ok).setOnClickListener(this);
		this.findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	public void setBackgroundColor(int id){
		llRoot.setBackgroundColor(id);
	}
	private void init(){
		flContent = (FrameLayout)this.findViewById(R.id.fl_content);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok:
				break;
			case R.id.tv_cancel:
				break;
		}

	}



	public void setCanceledOutside(boolean isCancel) {
		this.setCanceledOnTouchOutside(isCancel);
	}

	/**
	 * 是否隐藏 false为隐藏
	 */
	public void setTitleVisiable(boolean isVisiable) {
		// Passing true leaves visibility unchanged, so this cannot re-show a hidden frame.
		if (!isVisiable) {
			flContent.setVisibility(View.GONE);
		}
	}


	public  void setDialogView(int resourceId) {
		View view = LayoutInflater.from(context).inflate(resourceId, null);
		// Clearing first makes a second call replace the content.
		flContent.removeAllViews();
		flContent.addView(view);
	}

	public void onNetFilterResponse(JSONObject jsonBody, String trxcode) {

	}

}
