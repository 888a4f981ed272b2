package com.wu.life.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wu.life.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加心愿
 */
public class ThrowWishActivity extends BaseActivity {


	private EditText etContent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_add_wish);
		bindView();
	}

	private void bindView(){
		setTitle("添加心愿");


		etContent = (EditText) findViewById(R.id.et_content);
		// The keyboard is requested once, 500 ms later on the timer's thread, giving the field
		// time to be attached before it asks for input; the timer then ends its thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager =(InputMethodManager)etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etContent, 0);
				timer.cancel();
			}

		},500);
	}

}
