/*
 * Hosts three embedded activities as pages of a CustomViewPager: all wishes, my wishes and
 * messages. A LocalActivityManager starts them and supplies their decor views as pages. The three
 * tabs and the pager's settle events both move the pager and recolour the tabs. The right-hand
 * "掷入" button and page changes signal the hosted pages through broadcastUpdate. A receiver
 * registered in bindView and unregistered in onDestroy updates the red notification dot and the
 * right-hand text. The dot follows the "notification" preference.
 */
package com.wu.life.ui;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.util.MyApplication;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.view.dialog.DialogLisenterBack;
import com.wu.life.view.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿页面Activity
 *
 */
public class WishActivity extends BaseActivity implements View.OnClickListener ,DialogLisenterBack {
    //控件  
    private LocalActivityManager manager = null;
    /**
     * Its three pages sit in the order all, my, message, so item indices 0, 1 and 2 match the
     * tabs.
     */
    private CustomViewPager viewPager;
    private MainViewPageAdapter viewPageAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_wish);
        // With single mode set to true, the manager keeps at most one hosted activity resumed at a
        // time. dispatchCreate restores their state from the saved bundle before any page is
        // started.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        bindView();
    }

    private TextView tvPoint;
    private TextView tvAll;
    private TextView tvMy;
    private TextView tvMessage;

    /**
     * 绑定控件
     */
    private void bindView() {
        // Registered before the pages are built and unregistered in onDestroy. The two calls must
        // stay paired, or the receiver leaks or the unregister throws.
        registerReceiver(mUpdateReceiver, makeUpdateIntentFilter());
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setScanScroll(false);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        tvMy = (TextView) findViewById(R.id.tv_my);
        tvMy.setOnClickListener(this);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setOnClickListener(this);
        setTitle("心愿银河");
        setRightText("掷入");
        InitPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the hosted pages resume, pause and end with this screen
        manager.dispatchResume();
        // The red dot is re-evaluated on each resume, because the preference may have changed
        // while another screen was in front.
        String notification = PreferenceUtils.getString("notification");
        if(!TextUtils.isEmpty(notification)){
           tvPoint.setVisibility(View.VISIBLE);
        }else{
           tvPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing() tells the hosted activities whether this pause is part of the host ending.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.dispatchDestroy(isFinishing());
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        // On page 0 the button broadcasts "zhiru" and jumps to "my wishes". On page 1 it
        // broadcasts "zhiruwish". On the message page there is no branch, which matches the empty
        // right text set for that page.
        if (viewPager.getCurrentItem() == 0) {//全部页面
            broadcastUpdate("zhiru");
            viewPager.setCurrentItem(1);
        } else if (viewPager.getCurrentItem() == 1) {
            broadcastUpdate("zhiruwish");
        }


    }

    private void InitPager() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While settling, getCurrentItem already returns the target page, so the tab
                // colours follow where the pager is going.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            tvAll.setTextColor(Color.parseColor("#313131"));
                            tvMy.setTextColor(Color.parseColor("#b0b0b0"));
                            tvMessage.setTextColor(Color.parseColor("#b0b0b0"));
                            setRightText("掷入");
                            break;
                        case 1:
                            tvMy.setTextColor(Color.parseColor("#313131"));
                            tvAll.setTextColor(Color.parseColor("#b0b0b0"));
                            tvMessage.setTextColor(Color.parseColor("#b0b0b0"));
                            setRightText("掷入");
                            break;
                        // Settling on the message page hides the right-hand text and broadcasts
                        // "MESSAGE" to the hosted pages.
                        case 2:
                            tvMessage.setTextColor(Color.parseColor("#313131"));
                            tvMy.setTextColor(Color.parseColor("#b0b0b0"));
                            tvAll.setTextColor(Color.parseColor("#b0b0b0"));
                            setRightText("");
                            broadcastUpdate("MESSAGE");
                            break;
                    }
                }
            }
        };

        // Pages and adapter are set up before selecting item 0. The listener is attached last, so
        // this initial selection does not run the settle logic.
        AddActivitiesToViewPager();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * One Intent object is reused. Each setClass and putExtra("id") overwrites the previous values
     * before the next page is started under its own key.
     */
    private void AddActivitiesToViewPager() {
        List<View> mViews = new ArrayList<View>();

        //给viewpage添加页面
        Intent intent = new Intent();
        intent.setClass(WishActivity.this, AllWishActivity.class);
        intent.putExtra("id", 1);
        mViews.add(getView("QualityActivity1", intent));
        intent.setClass(WishActivity.this, MyWishActivity.class);
        intent.putExtra("id", 2);
        mViews.add(getView("QualityActivity2", intent));

        //消息
        intent.setClass(WishActivity.this, MessageActivity.class);
        intent.putExtra("id", 3);
        mViews.add(getView("QualityActivity3", intent));

        viewPageAdapter = new MainViewPageAdapter(mViews);
        viewPager.setAdapter(viewPageAdapter);
    }

    private View getView(String id, Intent intent) {
        // Starts, or returns the already started, hosted activity under the given key. Its
        // window's decor view becomes the page view.
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tab tap recolours all three labels and moves the pager. Each label ID maps to the same
        // index as its page.
        switch (v.getId()) {
            case R.id.tv_all:
                tvAll.setTextColor(Color.parseColor("#000000"));
                tvMy.setTextColor(Color.parseColor("#b1b1b1"));
                tvMessage.setTextColor(Color.parseColor("#b1b1b1"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_my:
                tvMy.setTextColor(Color.parseColor("#000000"));
                tvAll.setTextColor(Color.parseColor("#b1b1b1"));
                tvMessage.setTextColor(Color.parseColor("#b1b1b1"));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_message:
                tvMessage.setTextColor(Color.parseColor("#000000"));
                tvMy.setTextColor(Color.parseColor("#b1b1b1"));
                tvAll.setTextColor(Color.parseColor("#b1b1b1"));
                viewPager.setCurrentItem(2);
                break;
        }
    }


    /**
     * "zhirubisiable" restores the right-hand text. "zhirugone" also returns to the all-wishes
     * page. "wish_notification" hides the dot. "update_notification" recomputes the dot from the
     * preference.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("zhirubisiable".equals(action)) {
                setRightText("掷入");
            } else if ("zhirugone".equals(action)) {
                setRightText("掷入");
                viewPager.setCurrentItem(0);
            } else if ("wish_notification".equals(action)) {//小红点隐藏
                tvPoint.setVisibility(View.GONE);
            } else if ("update_notification".equals(action)) {
                String notification = PreferenceUtils.getString("notification");
                if(!TextUtils.isEmpty(notification)){
                    tvPoint.setVisibility(View.VISIBLE);
                }else{
                    tvPoint.setVisibility(View.GONE);
                }
            }
        }
    };

    //广播接收
    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zhirubisiable");
        intentFilter.addAction("zhirugone");
        intentFilter.addAction("wish_notification");
        intentFilter.addAction("update_notification");
        return intentFilter;
    }

    @Override
    public void cancelLisenger() {

    }

    @Override
    public void okLisenger(String key, String value) {
        // Key "100" opens login, calls extiApp and finishes. Key "101" only finishes. Other keys
        // are ignored.
        switch (key) {
            case "100":
                Intent intent = new Intent();
                intent.setClass(WishActivity.this, LoginActivity.class);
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
    public void okLisenger1(String key, String value, String num) {

    }
}
