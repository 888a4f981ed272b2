/*
 * Shows three welcome pages in a side-aware pager, with a dot indicator that follows the selected
 * page. When the pager reports its right side, the FIRST preference is set and LoginActivity
 * replaces this screen.
 */
package com.wu.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.wu.life.R;
import com.wu.life.util.LogUtil;
import com.wu.life.util.PreferenceUtils;
import com.wu.life.util.cache.ACache;
import com.wu.life.view.page.PageIndicatorView;
import com.wu.life.view.viewpage.SideViewPager;
import com.wu.life.view.viewpager.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName:com.wu.life.ui.SplashActivity.java
 */
public class SplashActivity extends BaseActivity {

    private List<View> vList;
    private SideViewPager viewPager;
    private PageIndicatorView pView;
    private ACache aCache;
    /**
     * True until the first right-side event and cleared before launching, so repeated events start
     * LoginActivity only once.
     */
    private boolean isLefe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_splash);
        init();
    }

    private void init() {
        setTitleLayoutVisiable(false);
        aCache = ACache.get(this);
        viewPager = (SideViewPager) findViewById(R.id.whatsnew_viewpager);
        pView = (PageIndicatorView) findViewById(R.id.dot_view);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.welcome_layou1, null);
        View view2 = inflater.inflate(R.layout.welcome_layou2, null);
        View view3 = inflater.inflate(R.layout.welcome_layou3, null);
        vList = new ArrayList<>();
        vList.add(view1);
        vList.add(view2);
        vList.add(view3);
        // The indicator gets one dot per page and starts on the first.
        pView.setTotalPage(vList.size());
        pView.setCurrentPage(0);
        MyPagerAdapter adapter = new MyPagerAdapter(vList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnSideListener(new SideViewPager.onSideListener() {
            @Override
            public void onLeftSide() {
                // Reaching the left side only logs.
                LogUtil.e("onLeftSide");
            }

            @Override
            public void onRightSide() {
                LogUtil.e("onRightSide");
                if (isLefe) {
                    isLefe = false;
                    // Stores the FIRST flag before moving on to login.
                    PreferenceUtils.putString("FIRST", "first");
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // finish removes the splash, so going back from login does not return to it.
                    finish();
                }
            }
        });
    }

    /**
     * Only onPageSelected does any work: it keeps the dot indicator on the current page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pView.setCurrentPage(position);
        }
    }

}
