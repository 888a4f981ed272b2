/*
 * Web page screen: the WebView sits inside the base title layout and loads the string from the
 * intent's url extra.
 */
package com.wu.life.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wu.life.R;

/**
 * 公告网页：打开 "url" 传入的地址
 */
public class MallActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout must come first, since the WebView lives in the inflated page layout.
        setLayout(R.layout.activity_mall);
        WebView webView = (WebView) findViewById(R.id.webview);
        // 链接在本页面中打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
