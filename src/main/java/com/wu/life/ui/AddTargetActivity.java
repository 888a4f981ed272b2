/*
 * Screen for creating a target with a title and a deadline date. Binding the view dims a filter
 * view, builds a date wheel preset to tomorrow, schedules the keyboard and caps the title at 150
 * characters with a live counter. Pressing the right button checks that the title is not blank,
 * then rejects the date when DateUtil.compare_date(now, deadline) is positive. Otherwise it posts
 * userId, target, target_time and target_type under Bas_Target_new. The activity closes once
 * onNetJSONObject is called back.
 */
package com.wu.life.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.util.DateUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.view.whee.JudgeDate;
import com.wu.life.view.whee.ScreenInfo;
import com.wu.life.view.whee.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTargetActivity extends BaseActivity{

    private LinearLayout ll;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private WheelMain wheelMain;
    private TextView tvNum;
    private EditText etTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.activity_add_target);
        bindView();
    }

    private void bindView() {
        setTitle("新建目标");
        setRightText("发布");
        View view  = findViewById(R.id.view_filter);
        // Alpha runs from 0 to 255, so 100 leaves the filter view's background about 39 percent
        // opaque.
        view.getBackground().setAlpha(100);

        ll = (LinearLayout) findViewById(R.id.timePicker1);
        // The wheel must exist before onRightLisenter reads wheelMain.getTime(), so it is built
        // here during binding.
        initCalenda(getDate());

        tvNum = (TextView) findViewById(R.id.tv_num);
        etTitle = (EditText) findViewById(R.id.et_title);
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
                // Going past 150 characters trims the text to its first 150. The setText call fires
                // this watcher again with length 150, which updates the counter.
                if (charSequence.length() > 150) {
                    ToastUtil.showMessage("目标内容最多输入150字");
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

        LogUtil.e("时间:" + wheelMain.getTime());

        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showMessage("目标标题不能为空");
        } else {
            // Appending 23:59:59 makes the deadline the last second of the picked day before it is
            // compared with the current time.
            String endtime = wheelMain.getTime() + " 23:59:59";
            String starttime = DateUtil.getCurentDate();
            int compare = DateUtil.compare_date(starttime, endtime);
            // A positive result is rejected with a toast and nothing is posted; zero or negative
            // goes on to the request.
            if (compare > 0) {
                ToastUtil.showMessage("截止时间必须大于当前时间");
            } else {
                try {

                    String id =   PreferenceUtils.getString("uid");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", id);
                    jsonObject.put("target", title);
                    // Only the date from the wheel is sent, without the 23:59:59 suffix used for
                    // the check.
                    jsonObject.put("target_time", wheelMain.getTime());
                    // The type is always "1" from this screen.
                    jsonObject.put("target_type", "1");

                    doPost("Bas_Target_new", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds wheelMain over the timePicker1 layout and sets it to the given yyyy-MM-dd date,
     * falling back to today when the string fails JudgeDate.isDate or parsing.
     */
    public void initCalenda(String time) {

        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(ll);

        LogUtil.e("sss" + screenInfo.getHeight());
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reaches the picker as 0 and December as 11.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        wheelMain.initDateTimePicker(year, month, day);
    }

    /**
     * Returns tomorrow as yyyy-MM-dd. Adding to DAY_OF_MONTH rolls over month and year ends, so
     * the last day of a month yields the first day of the next.
     */
    private String getDate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);// 今天+1天
        return  (sf.format(c.getTime()));
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // Closes after the base handler runs, without reading the response.
        finish();
    }
}
