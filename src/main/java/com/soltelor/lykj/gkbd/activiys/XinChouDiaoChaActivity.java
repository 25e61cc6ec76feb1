/*
 * Shows a fixed salary-survey web page in an X5WebView under the title "薪酬调查", with a loading
 * dialog shown while each page loads. Links followed inside the page are loaded in the same view,
 * and the back button closes the screen.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.widget.X5WebView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class XinChouDiaoChaActivity extends BaseActivity implements View.OnClickListener{

    private X5WebView mWebView;
    private String url="";

    @Override
    protected void initViews() {
        url=getIntent().getStringExtra("url");
        titlebarview = findViewById(R.id.titlebarview);
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("薪酬调查");
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        // Reuses the activity_xieyi layout, so the web view and title bar ids are the same ones
        // XieYiActivity uses.
        mWebView=findViewById(R.id.xieyi_web);
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("https://www.volunteer-app.example/apkupload/xinchou/index.html");
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Together with hideLoadingDialog in onPageFinished, this keeps the loading dialog
                // on screen for the duration of each page load, including pages opened from links.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoadingDialog();
            }
            //这里防止webview 跳转调用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address in the same view and returning true marks the navigation as
                // handled here, so the web view does not pass it on to another handler.
                view.loadUrl(url);
                return true;
            }
        });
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
        // Same layout resource as XieYiActivity.
        return R.layout.activity_xieyi;
    }

    @Override
    protected void initDatas() {

    }
}
