/*
 * Shows a customer-service screen with the app's version name and two contact rows; tapping either
 * row copies a fixed number to the clipboard and shows a toast.
 */
package com.wu.life.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.Util;

public class CustomerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_customer);
        bindView();
    }

    private void bindView() {
        setTitle("客服中心");
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("v" + Util.getAppVersionName(this));
        // This activity is the click listener for both rows, and onClick tells them apart by view
        // id.
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the row-specific copy.
        super.onClick(view);
        if (view.getId() == R.id.ll_qq) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("100000001");
            ToastUtil.showMessage("已复制");
        } else if (view.getId() == R.id.ll_weixin) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("20000002");
            ToastUtil.showMessage("已复制");
        }
    }
}
