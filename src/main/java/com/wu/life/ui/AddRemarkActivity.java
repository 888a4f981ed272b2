/*
 * Screen for writing a remark on a target whose id comes from the intent extra "id". Binding the
 * view sets the title and right-hand button, schedules the keyboard to appear and reads the id.
 * Pressing the right button sends the trimmed text as targetId and remark_content under the code
 * Bas_TargetRemark_new through doPost. The activity closes when onNetJSONObject is called back.
 */
package com.wu.life.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wu.life.R;
import com.wu.life.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRemarkActivity extends BaseActivity {

    private EditText etContent;
    private String targetId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.activity_add_remark);
        bindView();
    }

    private void bindView() {
        setTitle("备注");
        setRightText("完成");
        etContent = (EditText) findViewById(R.id.et_content);
        // Shows the keyboard for the remark field once, 300 ms after binding. The task runs on the
        // Timer's own thread, not the main thread, and the timer then ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etContent, 0);
                timer.cancel();
            }
        }, 300);

        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Panning the window instead of resizing it keeps the focused field above the
                    // keyboard; losing focus leaves the mode as it was.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });

        targetId = getIntent().getStringExtra("id");
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        String content = etContent.getText().toString().trim();
        // Trimming first means input made only of spaces is rejected like empty input, and nothing
        // is posted.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("备注不能为空");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // If the "id" extra was missing, targetId is null and org.json's put removes the
                // key, so the request goes out without targetId.
                jsonObject.put("targetId", targetId);
                jsonObject.put("remark_content", content);
                //参数
                doPost("Bas_TargetRemark_new", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // Closes without inspecting the response, after the base handler has run.
        finish();
    }
}
