/*
 * Creates a new wish list. The right button sends the trimmed title, with the stored uid as
 * user_id, as title_name under Bas_WishList_new via doPost, and the screen closes once
 * onNetJSONObject is called back.
 */
package com.wu.life.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.wu.life.R;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWishListActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.activity_all_wishlist);
        bindView();
    }

    private void bindView() {
        setTitle("创建心愿单");
        setRightText("完成");
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        String content = etContent.getText().toString().trim();
        // A blank or spaces-only title shows a prompt instead of posting.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage("请输入心愿单标题");
        } else {
            try {
                // The user id comes from preferences under "uid" and is not checked here.
                String id = PreferenceUtils.getString("uid");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", id);
                jsonObject.put("title_name", content);
                //参数
                doPost("Bas_WishList_new", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);

        // Finishes without reading the response or notifying other screens.
        finish();
    }
}
