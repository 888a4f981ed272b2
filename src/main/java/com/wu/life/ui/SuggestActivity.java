/*
 * Collects a feedback message and an optional contact string and submits them when the title bar's
 * right text "提交" is tapped. onRightLisenter hides the keyboard and rejects an empty message with
 * a toast. Otherwise it posts a JSON body under the trxcode "Suggest_new" through the inherited
 * doPost1, and a JSON object response then shows a thank-you toast and closes the screen. Swiping
 * the root SildingFinishLayout also closes it, and okLisenger either opens LoginActivity or
 * finishes, depending on the key it receives.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wu.life.R;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.scroll.SildingFinishLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 建议反馈
 */
public class SuggestActivity extends BaseActivity implements DialogLisenterBack{


    private EditText etContent;//反馈建议
    private EditText etContact;//联系方式

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_suggest);
        bindView();
    }

    private void bindView() {
        setTitle("评价");
        setRightText("提交");
        SildingFinishLayout slidingPaneLayout = (SildingFinishLayout) findViewById( R.id.sf_root );
        slidingPaneLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener()
        {
            @Override
            public void onSildingFinish()
            {
                finish();
            }
        });
        etContent = (EditText) findViewById(R.id.et_content);
        etContact = (EditText) findViewById(R.id.et_contact);
        //弹出键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etContent, 0);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    public void okLisenger(String key, String value) {
        // Key "100" opens LoginActivity, calls extiApp on the application instance and finishes
        // this screen; key "101" only finishes it; any other key is ignored.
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
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger1(String key, String value, String num) {

    }


    @Override
    public void onLoginDialog() {
        super.onLoginDialog();
        LoginDialog dialog=new LoginDialog(this,this);
        dialog.show();
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getApplicationWindowToken(), 0); //强制隐藏键盘
        // The keyboard is hidden before validation, so it closes even when only the empty-message
        // toast is shown and nothing is sent.
        if (TextUtils.isEmpty(etContent.getText().toString())){
            ToastUtil.showMessage("意见反馈不能为空");
        }else {
            String contact = etContact.getText().toString();
            String id = PreferenceUtils.getString("uid");
            JSONObject obj = new JSONObject();
            try {
                obj.put("id",id);
                obj.put("message", etContent.getText().toString());
                // contact_way is added only when the user typed something, so an empty contact
                // field leaves the key out of the body instead of sending an empty string.
                if (!TextUtils.isEmpty(contact)) {
                    obj.put("contact_way", contact);
                }
                // The stored "uid" goes both into the body as "id" and into the third argument of
                // doPost1.
                doPost1("Suggest_new",obj.toString(),id);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses no enter animation (0) and base_slide_right_out for the screen being left.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        // No trxcode check is made here: whatever JSON object response arrives is followed by the
        // thank-you toast and finish().
        super.onNetJSONObject(jsonObject, trxcode);
        ToastUtil.showMessage("感谢您的宝贵意见!");
        finish();
    }

}
