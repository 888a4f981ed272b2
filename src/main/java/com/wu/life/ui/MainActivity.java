/*
 * Main screen that shows the user's age as a decimal updated every second, a grid of lived-time
 * totals, and a countdown to a chosen end date with per-option counts. onResume starts a
 * ten-minute CountDownTimer whose ticks call getAge, which rewrites data[] for MyAdapter and
 * splits the age fraction into a fixed part in tvAge and a scrolling tail. getDay turns the stored
 * "death" preference into remaining days, weeks, months and years, and updateOption scales option
 * amounts by those, so getDay has to run before updateOption. Clicks flip fl_container between
 * llLayout1 and llLayout2 with a two-phase Rotate3D animation, and server replies arrive through
 * onNetJSONObject and onNetJSONArray.
 */
package com.wu.life.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lvfq.pickerview.TimePickerView1;
import com.wu.life.R;
import com.wu.life.bean.TypeBean;
import com.wu.life.http.Config;
import com.wu.life.share.onekeyshare.OnekeyShare;
import com.wu.life.share.onekeyshare.ResourcesManager;
import com.wu.life.util.DateUtil;
import com.wu.life.util.ImageUtil;
import com.wu.life.util.LogUtil;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.Util;
import com.wu.life.view.animation.Rotate3D;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.dialog.LoginDialog;
import com.wu.life.view.dialog.TypeDialog;
import com.wu.life.view.lock.TimeView;
import com.wu.life.view.menu.DragLayout;
import com.wu.life.view.textview.AutoVerticalScrollTextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements DialogLisenterBack {

    private TextView tvAge;
    private TextView tvDay;
    private TextView tvPoint;

    private ImageView ivGif;
    private AnimationDrawable animationDrawable;

    private ImageView ivMenu;
    private ImageView ivDate;
    private ImageView ivWish;

    private GridView gridview;
    private GridView gvDeath;

    /**
     * Unit labels matched by index with data[]; MyAdapter reads both arrays at the same position,
     * so each needs at least six entries to cover the six items in sList.
     */
    private String[] unit = {"年", "月", "周", "天", "小时", "分钟"};
    /**
     * Starting values only; each getAge tick replaces them in the order years, months, weeks,
     * days, hours, minutes.
     */
    private String[] data = {"10", "20", "30", "40", "50", "60"};
    /**
     * Labels for the four death-grid cells; updateOption overwrites a slot whenever a server row
     * names it.
     */
    private String[] optionNames = {"吃饭", "玩游戏", "看书", "做爱"};
    /**
     * Per-day multipliers; updateOption restores these defaults on every call before scaling them
     * by overDay.
     */
    private String[] optionCounts = {"3", "1", "2", "1"};

    /**
     * Only its size, six, matters to MyAdapter; the cell text comes from data[] and unit[].
     */
    private List<String> sList;
    private List<String> dList;
    private List<TypeBean> tList;

    MyAdapter myAdapter;
    private DeathAdapter deathAdapter;
    private AutoVerticalScrollTextView autoVerticalScrollTextView;
    private DragLayout dlMenu;
    private RelativeLayout rlMenu;

    private MyCountDownTimer mTimer;//主页面无法进行在后台时

    /**
     * Index of the first digit that differs between this tick's fraction and the previous one; it
     * keeps its old value when no digit differs.
     */
    private int position = 0;//动画的位置
    /**
     * Previous tick's eight-digit fraction; while empty, getAge treats the tick as the first and
     * shows the whole fraction without scrolling.
     */
    private String recordData = "";//校验当前的数据

    private FrameLayout flContainer;
    private LinearLayout llLayout1;
    private LinearLayout llLayout2;

    private LinearLayout llSelectDeath;
    private LinearLayout llDisplayDeath;

    /**
     * The remaining-time fields are filled only by getDay, so they stay zero until a death date is
     * stored and updateOption then produces zero counts.
     */
    private long overDay;
    private long overMonth;
    private long overWeek;
    private long overYear;

    /**
     * Written by getAge as whole years of age and by getDay as remaining years; the date picker in
     * onClick reads whichever was written last.
     */
    private long year;
    /**
     * Zero-based death-grid cell picked in OnGridClick; okLisenger1 sends it as a one-based
     * serial_num.
     */
    private int itemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, because every findViewById there depends on it.
        setContentView(R.layout.activity_main);
        bindView();
    }

    private void bindView() {
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        ivGif = (ImageView) findViewById(R.id.iv_gif);
        //获得背景，然后强转成AnimationDrawable
        ivGif.setBackgroundResource(R.drawable.animation);
        // The cast relies on the background set just above being an AnimationDrawable; any other
        // drawable type would throw ClassCastException here.
        animationDrawable = (AnimationDrawable) ivGif.getBackground();
        //开始动画
        animationDrawable.start();
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        ivDate = (ImageView) findViewById(R.id.iv_date);
        ivWish = (ImageView) findViewById(R.id.iv_wish);
        gridview = (GridView) findViewById(R.id.gridview);
        gvDeath = (GridView) findViewById(R.id.gv_death);
        gvDeath.setOnItemClickListener(new OnGridClick());
        findViewById(R.id.tv_client).setOnClickListener(this);
        findViewById(R.id.tv_personal).setOnClickListener(this);

        findViewById(R.id.tv_wish).setOnClickListener(this);
        findViewById(R.id.tv_target).setOnClickListener(this);
        findViewById(R.id.tv_appraise).setOnClickListener(this);

        findViewById(R.id.fl_menu).setOnClickListener(this);
        findViewById(R.id.fl_date).setOnClickListener(this);
        findViewById(R.id.fl_wish).setOnClickListener(this);

        findViewById(R.id.iv_death).setOnClickListener(this);
        findViewById(R.id.iv_age).setOnClickListener(this);

        findViewById(R.id.btn_aaa).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);

        dlMenu = (DragLayout) findViewById(R.id.id_menu);
        rlMenu = (RelativeLayout) findViewById(R.id.rl_menu);
        rlMenu.setBackgroundColor(Color.BLACK);
        Calendar calendar = Calendar.getInstance();
        TimeView time_view = (TimeView) findViewById(R.id.time_view);
        // Calendar.HOUR is the 12-hour field (0 to 11), so the clock receives 12-hour time.
        time_view.setTime(calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        time_view.start();

        autoVerticalScrollTextView = (AutoVerticalScrollTextView) findViewById(R.id.at_text);

        // Six empty strings give MyAdapter a count of six; getView ignores them and reads data[]
        // and unit[].
        sList = new ArrayList<>();
        sList.add("");
        sList.add("");
        sList.add("");
        sList.add("");
        sList.add("");
        sList.add("");
        myAdapter = new MyAdapter(MainActivity.this, 0, sList);
        gridview.setAdapter(myAdapter);

        // Four placeholders match the four entries of optionCounts and optionNames.
        dList = new ArrayList<>();
        dList.add("");
        dList.add("");
        dList.add("");
        dList.add("");
        deathAdapter = new DeathAdapter(MainActivity.this, 0, dList);
        gvDeath.setAdapter(deathAdapter);

        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        llLayout1 = (LinearLayout) findViewById(R.id.ll_layout1);
        llLayout2 = (LinearLayout) findViewById(R.id.ll_layout2);
        llSelectDeath = (LinearLayout) findViewById(R.id.ll_select_death);
        llDisplayDeath = (LinearLayout) findViewById(R.id.ll_display_death);
        String death = PreferenceUtils.getString("death");
        LogUtil.e("death:" + death);
        // With no stored death date the picker panel is shown; otherwise the countdown panel.
        if (TextUtils.isEmpty(death)) {
            llSelectDeath.setVisibility(View.VISIBLE);
            llDisplayDeath.setVisibility(View.GONE);
        } else {
            llSelectDeath.setVisibility(View.GONE);
            llDisplayDeath.setVisibility(View.VISIBLE);
        }

        // After one second, rebuilds the death grid from the cached server reply; onResume, which
        // calls getDay, runs before this, so cached amounts are scaled by the current overDay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String cachOption = PreferenceUtils.getString("cach_option");

                try {
                    if (!TextUtils.isEmpty(cachOption)) {
                        JSONArray jsonArray = new JSONArray(cachOption);
                        updateOption(jsonArray);
                    }
                    // The adapter is rebuilt even without a cache, so the grid still shows the
                    // default names and counts.
                    deathAdapter = new DeathAdapter(MainActivity.this, 0, dList);
                    gvDeath.setAdapter(deathAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }

    /*
         *获得年龄
         */
    private void getAge() {
        try {
            // The birthday string must match "yyyy-MM-dd HH:mm:ss"; a ParseException is caught
            // below and leaves all views unchanged for that tick.
            String birthday = PreferenceUtils.getString("birthday");
            //获得两个时间的毫秒时间差异
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dstart = df.parse(DateUtil.getCurentDate());
            Date dend = df.parse(birthday);
            long diff = dstart.getTime() - dend.getTime();
            // Years use 365-day years and months use 30-day months in getDay, so leap days are
            // ignored; 10,000 elapsed days give 27 years.
            year = diff / (24 * 60 * 60 * 1000) / 365;
            long week = diff / (24 * 60 * 60 * 1000) / 7;
            long day = diff / (24 * 60 * 60 * 1000);
            // Months come from calendar fields, not elapsed time: born in December and now January
            // of the next year counts as 1 month.
            int months = (dstart.getYear() - dend.getYear()) * 12 + (dstart.getMonth() - dend.getMonth());
            data[0] = (year) + "";
            data[1] = (months) + "";
            data[2] = (week) + "";
            data[3] = (day) + "";
            // Hours and minutes add the current time of day to whole days, not the time elapsed
            // since the birth time.
            data[4] = (day * 24 + dstart.getHours()) + "";
            data[5] = (day * 24 * 60 + dstart.getHours() * 60 + dstart.getMinutes()) + "";
            //得到今年的生日
            String transfer = DateUtil.getCurentDate().substring(0, 4) + birthday.substring(4);
            LogUtil.e(transfer);
            Date transferEnd = df.parse(transfer);
            //得到相差几天
            long calculeteDay = (dstart.getTime() - transferEnd.getTime()) / (24 * 60 * 60 * 1000);
            if (calculeteDay > 0) {
                //得到了小数位后的年龄
                long minite = calculeteDay * 24 * 60 * 60 + dstart.getHours() * 60 * 60
                        + dstart.getMinutes() * 60 + dstart.getSeconds();
                double mMinite = minite;
                // Trace: 100 days and 3,600 seconds into today gives 8,643,600 seconds, times
                // 0.00000003 is 0.259308, formatted "0.25930800", kept as "25930800".
                double resule = mMinite * (0.00000003);
                DecimalFormat decimalFormat = new DecimalFormat("0.00000000");
                // The fraction always formats as "0." and eight digits, and substring(2) keeps the
                // eight digits, so each tick's record has the same length as the one before.
                String record = decimalFormat.format(resule).substring(2);
                if (record.length() == 7) {
                    record = record + "0";
                } else if (record.length() == 6) {
                    record = record + "00";
                } else if (record.length() == 5) {
                    record = record + "000";
                } else if (record.length() == 4) {
                    record = record + "0000";
                }
                LogUtil.e("得到的秒" + record + "----->" + record.length());
                if (!TextUtils.isEmpty(recordData)) {
                    LogUtil.e("record1:" + record);
                    LogUtil.e("record2:" + recordData);
                    LogUtil.e("---------------");
                    // Finds the first changed digit: previous "25930800" and current "25931100"
                    // differ at index 4, so tvAge shows year + ".2593" and the scroller animates
                    // "1100".
                    for (int i = 0; i < record.length(); i++) {
                        if (!record.substring(i, i + 1).equals(recordData.substring(i, i + 1))) {
                            position = i;
                            break;
                        }
                    }
                    LogUtil.e("position:" + position);
                    LogUtil.e("前面:" + record.substring(0, position));
                    LogUtil.e("后面:" + record.substring(position));
                    tvAge.setText(year + "." + record.substring(0, position));
                    autoVerticalScrollTextView.setText(record.substring(position));
                    autoVerticalScrollTextView.next();
                    recordData = record;
                } else {
                    autoVerticalScrollTextView.next();
                    autoVerticalScrollTextView.setText("");
                    tvAge.setText(year + "." + decimalFormat.format(resule).substring(2));
                    recordData = record;
                }
                // Redraws the lived-time grid so the data[] values computed this tick appear.
                myAdapter.notifyDataSetChanged();
            } else {
                //得到了小数位后的年龄
                long calculeteDay1 = (transferEnd.getTime() - dstart.getTime()) / (24 * 60 * 60 * 1000);
                LogUtil.e("calculeteDay1:" + calculeteDay1);
                // calculeteDay is zero or negative here, so this is today's seconds minus the days
                // still to go before the birthday.
                long minite = calculeteDay * 24 * 60 * 60 + dstart.getHours() * 60 * 60
                        + dstart.getMinutes() * 60 + dstart.getSeconds();
                // Adding one 365-day year of seconds measures from last year's birthday: 9 days
                // before it, with 0 seconds into today, gives 31,536,000 minus 777,600 =
                // 30,758,400 seconds, about 0.92275 of a year.
                double mMinite = minite + 365 * 24 * 60 * 60;
                double resule = 0.0;

                LogUtil.e("得到秒数:" + minite + "转换后的：" + mMinite + "--->" + resule);
                resule = mMinite * 0.00000003;
                DecimalFormat decimalFormat = new DecimalFormat("0.00000000");
                String record = decimalFormat.format(resule).substring(2);
                if (record.length() == 7) {
                    record = record + "0";
                } else if (record.length() == 6) {
                    record = record + "00";
                } else if (record.length() == 5) {
                    record = record + "000";
                } else if (record.length() == 4) {
                    record = record + "0000";
                }
                LogUtil.e("得到的秒" + record + "----->" + record.length());
                if (!TextUtils.isEmpty(recordData)) {
                    LogUtil.e("record1:" + record);
                    LogUtil.e("record2:" + recordData);
                    LogUtil.e("---------------");
                    for (int i = 0; i < record.length(); i++) {
                        if (!record.substring(i, i + 1).equals(recordData.substring(i, i + 1))) {
                            position = i;
                            break;
                        }
                    }
                    LogUtil.e("position:" + position);
                    LogUtil.e("前面:" + record.substring(0, position));
                    LogUtil.e("后面:" + record.substring(position));
                    tvAge.setText(year + "." + record.substring(0, position));
                    autoVerticalScrollTextView.setText(record.substring(position));
                    autoVerticalScrollTextView.next();
                    recordData = record;
                } else {
                    autoVerticalScrollTextView.next();
                    autoVerticalScrollTextView.setText("");
                    tvAge.setText(year + "." + decimalFormat.format(resule).substring(2));
                    recordData = record;
                }
                myAdapter.notifyDataSetChanged();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启计时器
     */
    private void startDown() {
        // Cancelling first keeps a single timer ticking when onResume runs again; the new one runs
        // 600,000 ms in 1,000 ms steps, so the age updates for ten minutes after each resume.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new MyCountDownTimer(600000, 1000);
        mTimer.start();
    }

    private void stopDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the field at the end of the ten minutes so the next startDown builds a fresh
            // timer.
            stopDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getAge();
            // The red-dot badge follows the "notification" preference: shown when it is non-empty,
            // hidden otherwise, re-checked every second.
            String notification = PreferenceUtils.getString("notification");
            if (!TextUtils.isEmpty(notification)) {
                tvPoint.setVisibility(View.VISIBLE);
            } else {
                tvPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: getDay fills the remaining-time fields that updateOption multiplies by
        // when the queried options come back.
        startDown();
        //设置时间
        getDay();

        //获得动画次数
        queryOption();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps getAge from touching the views while the screen is in the
        // background.
        stopDown();
    }

    /**
     * 当登陆成功后的查询数据
     */
    private void queryOption() {
        try {
            String uid = PreferenceUtils.getString("uid");
            // Only logged-in users query; doPost1 also receives the uid as a separate argument.
            if (!TextUtils.isEmpty(uid)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", uid);
                doPost1("Bas_OptionConfect_query", jsonObject.toString(), uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void okLisenger(String key, String value) {
        // Only key "100" acts: it opens LoginActivity, calls extiApp on the application and
        // finishes this screen.
        if (key.equals("100")) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            MyApplication.getInstance().extiApp();
            finish();
        }
    }

    @Override
    public void okLisenger1(String key, String value, String num) {
        // Receives the TypeDialog result: key is the option id, value the amount, num the unit
        // type.
        try {
            String uid = PreferenceUtils.getString("uid");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", uid);
            jsonObject.put("option_id", key);
            jsonObject.put("type_id", num);
            jsonObject.put("amount", value);
            // itemClick is zero-based and serial_num one-based: the third cell (2) is sent as "3",
            // and updateOption maps it back with num - 1.
            jsonObject.put("serial_num", "" + (itemClick + 1));
            doPost("Bas_OptionConfect_new", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelLisenger() {

    }

    /**
     * 获得剩余天数
     */
    private void getDay() {
        try {
            // With no stored death date nothing is recomputed, so the remaining-time fields keep
            // their previous values.
            String death = PreferenceUtils.getString("death");
            if (!TextUtils.isEmpty(death)) {
                // Parses only the leading "yyyy-MM-dd"; DateFormat.parse(String) ignores trailing
                // text, so a death date stored with the birthday's time part still parses.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date dstart = df.parse(DateUtil.getCurentYMD());
                Date dend = df.parse(death);
                LogUtil.e("当前时间:" + DateUtil.getCurentYMD());
                LogUtil.e("死亡时间:" + death);
                // Trace for 400 days left: overYear 1, overMonth 13 (30-day months), overWeek 57,
                // overDay 400; a past date gives negative values.
                long diff = dend.getTime() - dstart.getTime();
                overYear = diff / (24 * 60 * 60 * 1000) / 365;
                // The picker reads year as its offset after this; getAge's next tick replaces it
                // with the age again.
                year=overYear;
                overMonth = diff / (24 * 60 * 60 * 1000) / 30;
                overWeek = diff / (24 * 60 * 60 * 1000) / 7;
                overDay = diff / (24 * 60 * 60 * 1000);
                LogUtil.e("年" + overYear + "-->月:" + overMonth + "-->日:" + overDay);
                tvDay.setText("距离终结还有" + overDay + "天");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.gridview_mian, null);
                holder = new ViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position indexes data[] and unit[] directly; the ViewHolder in the view's tag avoids
            // repeated findViewById on recycled cells.
            holder.tvDate.setText(data[position]);
            holder.tvUnit.setText(unit[position]);
            return convertView;
        }
    }

    class DeathAdapter extends ArrayAdapter<String> {

        public DeathAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DeathViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.gridview_death_mian, null);
                holder = new DeathViewHolder();
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            } else {
                holder = (DeathViewHolder) convertView.getTag();
            }
            // Each slot i shows name, count and "次>" only while preference "type" + (i + 1) is
            // empty; otherwise getView sets no text for that cell.
            if (position == 0) {
                String type1 = PreferenceUtils.getString("type1");
                if (TextUtils.isEmpty(type1)) {
                    holder.tvDate.setText(optionNames[position] + optionCounts[position] + "次>");
                }
            } else if (position == 1) {
                String type2 = PreferenceUtils.getString("type2");
                if (TextUtils.isEmpty(type2)) {
                    holder.tvDate.setText(optionNames[position] + optionCounts[position] + "次>");
                }
            } else if (position == 2) {
                String type3 = PreferenceUtils.getString("type3");
                if (TextUtils.isEmpty(type3)) {
                    holder.tvDate.setText(optionNames[position] + optionCounts[position] + "次>");
                }
            } else if (position == 3) {
                String type4 = PreferenceUtils.getString("type4");
                if (TextUtils.isEmpty(type4)) {
                    holder.tvDate.setText(optionNames[position] + optionCounts[position] + "次>");
                }
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView tvDate;
        TextView tvUnit;
    }

    class DeathViewHolder {
        TextView tvDate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_client) {
            Intent intent = new Intent();
            intent.setClass(this, CustomerActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_personal) {
            Intent intent = new Intent();
            intent.setClass(this, UserCenterActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.fl_menu) {
            //打开
            dlMenu.open();
        } else if (v.getId() == R.id.fl_wish || v.getId() == R.id.tv_wish) {
            startActivity(new Intent(this, WishActivity.class));
        } else if (v.getId() == R.id.fl_date || v.getId() == R.id.tv_target) {
            startActivity(new Intent(this, TargetActivity.class));
        } else if (v.getId() == R.id.iv_death) {
            // An empty "switch" preference or the value "2" allows the flip to llLayout2 with the
            // white theme; any other value keeps the black theme and shows a hint.
            String switchs = PreferenceUtils.getString("switch");
            if (TextUtils.isEmpty(switchs)) {
                rlMenu.setBackgroundColor(Color.WHITE);
                ivMenu.setBackgroundResource(R.mipmap.btn_cebian);
                ivDate.setBackgroundResource(R.mipmap.btn_renwuguanl);
                ivWish.setBackgroundResource(R.mipmap.btn_xinyuan);
                applyRotation(1, 0, 90);
            } else if (!switchs.equals("2")) {
                rlMenu.setBackgroundColor(Color.BLACK);
                ToastUtil.showMessage("请您先去个人中心开启死之钟!");
            } else {
                rlMenu.setBackgroundColor(Color.WHITE);
                ivMenu.setBackgroundResource(R.mipmap.btn_cebian);
                ivDate.setBackgroundResource(R.mipmap.btn_renwuguanl);
                ivWish.setBackgroundResource(R.mipmap.btn_xinyuan);
                applyRotation(1, 0, 90);
                // Reads the background again so the restarted animation is the one currently on
                // ivGif.
                animationDrawable = (AnimationDrawable) ivGif.getBackground();
                animationDrawable.start();
            }
        } else if (v.getId() == R.id.iv_age) {
            // Snapshots the container, places it in share_layout's image at its own size, renders
            // that detached layout through convertViewToBitmap and saves it as main.png before
            // sharing, because onOneKeyShare reads that file by path.
            FrameLayout ll = (FrameLayout) findViewById(R.id.fl_container);
            Bitmap bitmap = ImageUtil.loadBitmapFromView(ll);
            View llShare = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
            LinearLayout llRoot = (LinearLayout) llShare.findViewById(R.id.ll_root);
            ImageView ivShare = (ImageView) llShare.findViewById(R.id.iv_share);
            ivShare.setImageBitmap(bitmap);
            ivShare.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap bitmap1 = convertViewToBitmap(llRoot);
            try {
                ImageUtil.saveImage(bitmap1, "main.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
            onOneKeyShare();
        } else if (v.getId() == R.id.btn_aaa) {
            rlMenu.setBackgroundColor(Color.BLACK);
            ivMenu.setBackgroundResource(R.mipmap.btn_cebianh);
            ivDate.setBackgroundResource(R.mipmap.btn_renwuguanlh);
            ivWish.setBackgroundResource(R.mipmap.btn_xinyuan_select);
            applyRotation(0, 0, -90);
            animationDrawable = (AnimationDrawable) ivGif.getBackground();
            animationDrawable.stop();
        } else if (v.getId() == R.id.btn_refuse) {
            applyRotation(0, 0, -90);
        } else if (v.getId() == R.id.btn_select) {
            // The picker receives (int) year + 1 as a starting value, so the choice is relative to
            // the current whole years.
            Util.alertTimerPickerView(this, TimePickerView1.Type1.YEAR_MONTH_DAY,
                    "yyyy-MM-dd", (int) year + 1, new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String date) {
                            LogUtil.e("date:" + date);
                            String bithday = PreferenceUtils.getString("birthday");
                            LogUtil.e("bithday:" + bithday);
                            // Trace: birth year Y, year 30, picker "40" gives old = 71 and death
                            // year Y + 71; the birthday's text after the year is appended
                            // unchanged.
                            int amount = Integer.parseInt(bithday.substring(0, 4));
                            int old = Integer.parseInt(date) + (int) year + 1;
                            LogUtil.e("amount" + amount);
                            LogUtil.e("计算后的" + (amount + old));
                            String death = (amount + old) + bithday.substring(4);
                            LogUtil.e("death:" + death + "------>old:" + old);
                            PreferenceUtils.putString("death", death);
                            PreferenceUtils.putString("year", old + "");
                            try {
                                String id = PreferenceUtils.getString("uid");
                                // Without a login the panel switches and the countdown is
                                // recomputed here; with a login this waits for onNetJSONObject to
                                // do the same.
                                if (TextUtils.isEmpty(id)) {
                                    llDisplayDeath.setVisibility(View.VISIBLE);
                                    llSelectDeath.setVisibility(View.GONE);
                                    getDay();//获得日期的天数
                                } else {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("id", id);
                                    jsonObject.put("death_date", death);
                                    doPost("User_updateMyself", jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else if (v.getId() == R.id.tv_appraise) {
            Intent intent = new Intent();
            intent.setClass(this, SuggestActivity.class);
            startActivity(intent);
        }
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets a view that was never attached report its natural size,
        // and layout gives it bounds, so the drawing cache can be built.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's drawing cache, tied to the view rather than a separate
        // copy made here.
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    private Bitmap loadBitmapFromView(View v) {
        // The view must already be laid out; a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // White fill first so transparent parts of the view come out white in the bitmap.
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * @param tag   0:切换到llLayout1;1:切换到llLayout2
     * @param start 开始的角度
     * @param end   结束时的角度
     */
    private void applyRotation(int tag, float start, float end) {
        // 计算中心点
        final float centerX = flContainer.getWidth() / 2.0f;
        final float centerY = flContainer.getHeight() / 2.0f;
        Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, 500.0f, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(tag));
        flContainer.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {

        private final int tag;

        private DisplayNextView(int tag) {
            this.tag = tag;
        }

        public void onAnimationStart(Animation animation) {
        }

        /**
         * Posts the swap to the container's queue, then toggles both layouts at once; the posted
         * SwapViews runs afterwards and sets the final visibility from tag.
         */
        public void onAnimationEnd(Animation animation) {
            //Activity异步处理视图
            flContainer.post(new SwapViews(tag));

            //调整正反面的隐藏显示
            adjustVisiable();
            // Raised after the swap so the title bar stays above the layout that just became
            // visible.
            findViewById(R.id.fl_main_title).bringToFront();
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    private void showView(LinearLayout showView, LinearLayout hiddenView, int startDegree, int endDegree) {
        // Create a new 3D rotation with the supplied parameter
        float centerX = showView.getWidth() / 2.0f;
        float centerY = showView.getHeight() / 2.0f;
        float centerZ = 500.0f;
        //这个是在oncreate（）方法中调用这个方法的解决方式
        if (centerX == 0 || centerY == 0) {
            showView.measure(0, 0);
            centerX = showView.getMeasuredWidth() / 2.0f;
            centerY = showView.getMeasuredHeight() / 2.0f;
        }
        // Swaps the faces while the container is edge-on, then turns from the given angle back to
        // 0 with deceleration to complete the flip.
        hiddenView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
        Rotate3D rotation = new Rotate3D(startDegree, endDegree, centerX, centerY, centerZ, false);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        flContainer.startAnimation(rotation);
    }


    private final class SwapViews implements Runnable {

        private final int tag;

        public SwapViews(int position) {
            this.tag = position;
        }

        public void run() {
            // tag 0 shows llLayout1 turning from 90 degrees, tag 1 shows llLayout2 from -90; any
            // other tag changes nothing.
            if (tag == 0) {
                showView(llLayout1, llLayout2, 90, 0);
            } else if (tag == 1) {
                showView(llLayout2, llLayout1, -90, 0);
            }

        }
    }

    private void adjustVisiable() {
        // Each layout is toggled on its own, so if both have the same visibility both flip
        // together.
        if (llLayout1.getVisibility() == View.VISIBLE) {
            llLayout1.setVisibility(View.GONE);
        } else {
            llLayout1.setVisibility(View.VISIBLE);
        }

        if (llLayout2.getVisibility() == View.VISIBLE) {
            llLayout2.setVisibility(View.GONE);
        } else {
            llLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void onOneKeyShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setAddress("12345678901");
        ResourcesManager manager = ResourcesManager.getInstace(getApplicationContext());
        LogUtil.e("path:" + Config.IMG_ADDRESS + "main.png");
        // Must name the same file saved in onClick's iv_age branch, or the share has no image.
        oks.setImagePath(Config.IMG_ADDRESS + "main.png");
        String customText = manager.getText();
        // Text is set only when ResourcesManager supplies one.
        if (customText != null) {
            oks.setText(customText);
        }
        // 将快捷分享的操作结果通过回调返回
        oks.setCallback(new PlatformActionListener() {

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
            }

            public void onError(Platform platform, int action, Throwable t) {
            }

            public void onCancel(Platform platform, int action) {
            }
        });

        oks.show(getApplicationContext());

    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String trxcode) {
        super.onNetJSONObject(jsonObject, trxcode);
        // trxcode is not checked: any object reply switches to the countdown panel, recomputes the
        // days and re-queries the options.
        llDisplayDeath.setVisibility(View.VISIBLE);
        llSelectDeath.setVisibility(View.GONE);
        getDay();//获得日期的天数

        queryOption();
    }

    @Override
    public void onNetJSONArray(JSONArray jsonArray, String trxcode) {
        super.onNetJSONArray(jsonArray, trxcode);
        // The raw array is cached so that the delayed task in bindView can rebuild the grid on the
        // next start.
        PreferenceUtils.putString("cach_option", jsonArray.toString());
        updateOption(jsonArray);
        deathAdapter.notifyDataSetChanged();
    }

    private void updateOption(JSONArray jsonArray) {
        try {
            LogUtil.e("0" + optionCounts[0]);
            LogUtil.e("1" + optionCounts[1]);
            LogUtil.e("2" + optionCounts[2]);
            LogUtil.e("3" + optionCounts[3]);
            // Defaults are restored before scaling: overDay 400 gives "1200", "400", "800", "400".
            optionCounts[0] = "3";
            optionCounts[1] = "1";
            optionCounts[2] = "2";
            optionCounts[3] = "1";
            optionCounts[0] = (Integer.parseInt(optionCounts[0]) * overDay) + "";
            optionCounts[1] = (Integer.parseInt(optionCounts[1]) * overDay) + "";
            optionCounts[2] = (Integer.parseInt(optionCounts[2]) * overDay) + "";
            optionCounts[3] = (Integer.parseInt(optionCounts[3]) * overDay) + "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String serial_num = json.getString("serial_num");
                int num = Integer.parseInt(serial_num);
                // serial_num must be 1 to 4 to index the arrays, and amount must parse as a float;
                // only JSONException is caught here.
                float amount = Float.parseFloat(json.getString("amount"));
                String option_id = json.getString("option_id");
                String type_id = json.getString("type_id");
                // Each row overrides one slot using its unit: "周", amount 2.5 and overWeek 57 give
                // (int) 142.5 = "142"; rows with any other type_id leave the slot at its default.
                if (type_id.equals("日")) {
                    // Labels in optionNames are replaced here and never reset, so a label set by an
                    // earlier response stays until a row for the same slot replaces it.
                    optionNames[num - 1] = option_id;
                    optionCounts[num - 1] = (int) (overDay * amount) + "";
                } else if (type_id.equals("周")) {
                    optionNames[num - 1] = option_id;
                    optionCounts[num - 1] = (int) (overWeek * amount) + "";
                } else if (type_id.equals("月")) {
                    optionNames[num - 1] = option_id;
                    optionCounts[num - 1] = (int) (overMonth * amount) + "";
                } else if (type_id.equals("年")) {
                    optionNames[num - 1] = option_id;
                    optionCounts[num - 1] = (int) (overYear * amount) + "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginDialog() {
        super.onLoginDialog();
        // The activity is passed as the dialog's listener, so its result reaches okLisenger.
        LoginDialog dialog = new LoginDialog(MainActivity.this, MainActivity.this);
        dialog.show();
    }

    class OnGridClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a network a message is shown; without a uid the login dialog opens;
            // otherwise the cell is stored in itemClick and TypeDialog opens, whose result comes
            // back in okLisenger1.
            if (!isNetworkAvailable(MainActivity.this)) {
                ToastUtil.showMessage("无网络");
            } else {
                String uid = PreferenceUtils.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    LoginDialog dialog = new LoginDialog(MainActivity.this, MainActivity.this);
                    dialog.show();
                } else {
                    itemClick = position;
                    TypeDialog typeDialog = new TypeDialog(MainActivity.this, MainActivity.this);
                    typeDialog.show();
                }
            }
        }
    }
}
