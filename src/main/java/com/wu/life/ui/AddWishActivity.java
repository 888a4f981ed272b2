/*
 * Screen for adding a wish to a wish list whose id and type name arrive as the intent extras
 * "list_id" and "type". The type is shown on screen, and the title is capped at 150 characters
 * with a counter. The right button posts the wish under Bas_WishDetail_new through doPost1. A
 * reply through onNetJSONObject broadcasts "mywishlist", sets result code 10 and closes the
 * screen. A login dialog can be raised through onLoginDialog, and its choices come back through
 * the DialogLisenterBack methods.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加心愿
 */
public class AddWishActivity extends BaseActivity implements DialogLisenterBack{

    private EditText etTitle;
    private TextView tvNum;
    private String wishType;
    private String wishId;//心愿单id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.activity_add_wish1);
        bindView();
    }

    private void bindView() {
        setTitle("添加心愿");
        setRightText("完成");

        wishId = getIntent().getStringExtra("list_id");
        wishType = getIntent().getStringExtra("type");

        TextView tvType = (TextView) findViewById(R.id.tv_type);
        // If the "type" extra is missing, setText receives null and the label shows nothing.
        tvType.setText(wishType);

        etTitle = (EditText) findViewById(R.id.et_title);
        tvNum = (TextView) findViewById(R.id.tv_num);
        // Shows the keyboard for the title field once, 300 ms after binding. The task runs on the
        // Timer's own thread, which then ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etTitle, 0);
                timer.cancel();
            }
        }, 300);

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Going past 150 characters trims the text to 150 and fires this watcher again, so
                // the counter then shows 150.
                if (charSequence.length() > 150) {
                    ToastUtil.showMessage("心愿内容最多输入150字");
                    etTitle.setText(charSequence.toString().substring(0, 150));
                } else {
                    tvNum.setText(charSequence.length() + "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showMessage("标题不能为空");
        } else {
            try {
                String id = PreferenceUtils.getString("uid");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", id);
                // The type name is wrapped in hash signs, so a type of abc is sent as #abc#.
                jsonObject.put("list_name", "#" + wishType + "#");
                jsonObject.put("wish_name", title);
                // wish_content is always the literal "1" from this screen.
                jsonObject.put("wish_content", "1");

                // Unlike the other add screens, this uses doPost1, which also receives the user
                // id.
                doPost1("Bas_WishDetail_new", jsonObject.toString(),id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        broadcastUpdate("mywishlist");
        // Result code 10 reaches a caller that started this screen for a result.
        setResult(10);
        finish();
    }

    /**
     * 加载登录弹框
     */
    @Override
    public void onLoginDialog() {
        super.onLoginDialog();
        // Passing this activity as the DialogLisenterBack listener lets the dialog report back
        // through cancelLisenger and the okLisenger methods below.
        LoginDialog dialog = new LoginDialog(this, this);
        dialog.show();

    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String key, String num) {
        // Key "100" opens LoginActivity, calls extiApp on the application and finishes. Key "101"
        // only finishes, and any other key does nothing. A null key throws NullPointerException
        // from the string switch.
        switch (key) {
            case "100":
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                MyApplication.getInstance().extiApp();

                finish();
                break;

            case "101":

                finish();
                break;
        }

    }

    @Override
    public void okLisenger1(String key, String num, String key1) {

    }

}
