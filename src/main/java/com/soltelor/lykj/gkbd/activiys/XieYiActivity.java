/*
 * Shows an agreement page in an X5WebView, loading whatever address arrives in the "url" intent
 * extra; the back button closes the screen. A JavaScript object named "wap" is registered for the
 * page, and its toVip method has an empty body.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.widget.X5WebView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;

public class XieYiActivity extends BaseActivity implements View.OnClickListener{

    private X5WebView mWebView;
    private String url="";

    @Override
    protected void initViews() {
        // getStringExtra returns null when the caller sets no "url" extra.
        url=getIntent().getStringExtra("url");
        titlebarview = findViewById(R.id.titlebarview);
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("");
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        mWebView=findViewById(R.id.xieyi_web);
        // Turns off the overscroll edge effect on the web view.
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach this object as "wap"; only methods marked @JavascriptInterface, here
        // just toVip, can be called from JavaScript.
        mWebView.addJavascriptInterface(new JsInteration(), "wap");
        mWebView.loadUrl(url);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;

        }
    }

    public class JsInteration {
        @JavascriptInterface
        public void toVip( ) {

        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected void initDatas() {

    }
}
