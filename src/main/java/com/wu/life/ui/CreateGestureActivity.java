/*
 * Two-step gesture setup: the first acceptable pattern is held in firstPattern, and a second
 * matching one is saved through ACache under Constant.GESTURE_PASSWORD before the screen closes.
 */
package com.wu.life.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.wu.life.R;
import com.wu.life.util.ToastUtil;
import com.wu.life.util.cache.ACache;
import com.wu.life.util.constant.Constant;
import com.wu.life.view.lock.LockPatternView;

/**
 * 设置手势密码：连续两次画出相同的手势才保存
 */
public class CreateGestureActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tvTip;
    private String firstPattern;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_create_gesture);
        setTitle("设置手势密码");
        tvTip = (TextView) findViewById(R.id.tv_tip);
        LockPatternView lockView = (LockPatternView) findViewById(R.id.lock_view);
        lockView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(String pattern) {
        // A string under 4 characters is rejected without changing firstPattern, so a first
        // pattern already drawn still waits for its confirmation.
        if (pattern.length() < 4) {
            tvTip.setText("至少连接4个点，请重新绘制");
        } else if (firstPattern == null) {
            firstPattern = pattern;
            tvTip.setText("请再次绘制手势密码");
        } else if (firstPattern.equals(pattern)) {
            ACache.get(this).put(Constant.GESTURE_PASSWORD, pattern);
            ToastUtil.showMessage("手势密码设置成功");
            finish();
        } else {
            // A mismatch clears the first pattern, so the user starts again from step one.
            firstPattern = null;
            tvTip.setText("与上次绘制不一致，请重新绘制");
        }
    }
}
