/*
 * Lets the user pick a birth date and stores it before opening MainActivity. Tapping tv_select
 * opens a year-month-day picker. A date after now is rejected with a toast; otherwise it is saved
 * to preferences. When the value extra is "1", the date is also posted to the server and
 * MainActivity opens only after a JSON object response; otherwise MainActivity opens at once.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lvfq.pickerview.TimePickerView;
import com.wu.life.R;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName:com.wu.life.ui.SelectBirthActivity.java
 * @Description:选择生日
 */
public class SelectBirthActivity extends BaseActivity {

    /**
     * Mode flag from the launching intent; "1" means the date is also posted through
     * User_updateMyself.
     */
    private String value;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_selectbirth);
        bindView();
    }

    private void bindView() {
        setTitleLayoutVisiable(false);
        findViewById(R.id.tv_select).setOnClickListener(this);
        value = getIntent().getStringExtra("value");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_select) {
            Util.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                @Override
                public void onTimeSelect(String date) {
                    // The picked day is compared at midnight against the current time; a positive
                    // result counts as a future date and is rejected.
                    int resule = DateUtil.compare_date(date + " 00:00:00", DateUtil.getCurentDate());
                    if (resule > 0) {
                        ToastUtil.showMessage("出生日期必须小于当前时间!");
                    } else {
                        LogUtil.e("date:" + date);
                        // Saved locally before any server call, so it stays stored even if the
                        // update request fails.
                        PreferenceUtils.putString("birthday", date + " 00:00:00");
                        // The value extra must be present, since it is compared with "1" directly.
                        if (value.equals("1")) {

                            try {
                                String id = PreferenceUtils.getString("uid");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", id);
                                // The server gets the date without dashes: "1990-05-01" becomes
                                // "19900501".
                                jsonObject.put("birthdate", date.replaceAll("-", ""));
                                doPost("User_updateMyself", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(SelectBirthActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        // Any JSON object response, whatever its transaction name, moves on to MainActivity and
        // closes this screen.
        super.onNetJSONObject(jsonObject, trxcode);
        Intent intent = new Intent();
        intent.setClass(SelectBirthActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
