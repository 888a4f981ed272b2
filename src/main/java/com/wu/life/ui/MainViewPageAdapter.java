/*
 * Adds nothing to MyPagerAdapter; it only passes the page views to its constructor.
 */
package com.wu.life.ui;

import android.view.View;

import com.wu.life.view.viewpager.MyPagerAdapter;

import java.util.List;

/**
 * 心愿页面的ViewPager适配器，页面为子Activity的DecorView
 */
public class MainViewPageAdapter extends MyPagerAdapter {

    public MainViewPageAdapter(List<View> views) {
        super(views);
    }
}
