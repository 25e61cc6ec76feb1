/*
 * WebView subclass that configures itself in its constructor: JavaScript, script-opened windows
 * and DOM storage are on, pages are scaled to fit the width, zoom is off, and UTF-8 is the default
 * text encoding.
 */
package com.soltelor.lykj.gkbd.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的 WebView，打开 JavaScript，页面内的链接在本控件里打开。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient makes the view load followed links itself instead of passing them
        // to another app.
        setWebViewClient(new WebViewClient());
    }
}
