/*
 * Holds the label, bitmap and click listener for a custom share button.
 */
package com.wu.life.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义按钮类型
 */
public class CustomerLogo {
    public String label;
    public Bitmap logo;
    public View.OnClickListener listener;
}
