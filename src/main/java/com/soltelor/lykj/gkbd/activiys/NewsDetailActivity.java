/*
 * Shows one news article whose title and HTML body come in as intent extras "title" and "content".
 * initViews reads the extras, sets the title bar and heading, then calls setWebSetting.
 * setWebSetting configures the WebView and its clients, and loads the body after wrapping it with
 * getHtml. A loading dialog is shown when each page starts and hidden when it finishes.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Description:新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    private String title="";
    private String content="";
    private TextView alertTitle_tv;
    private WebView news_web;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_newsdetail;
    }

    @Override
    protected void initViews() {
        // Both extras are read before the views are set up, because setWebSetting at the end of
        // initViews needs content.
        title=getIntent().getStringExtra("title");
        content=getIntent().getStringExtra("content");
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText(title);
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true,0.1f)
                .init();
        alertTitle_tv=findViewById(R.id.alertTitle_tv);
        alertTitle_tv.setText(title);
        news_web=findViewById(R.id.news_web);
        setWebSetting();
    }

    @Override
    protected void initDatas() {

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

    /**
     * Settings and clients are set before the content is loaded at the end, so the first page
     * already gets the image deferral and the loading dialog.
     */
    public void setWebSetting() {
        //获取设置
        final WebSettings settings = news_web.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // HTTPS 页面不加载 HTTP 内容
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        // On KitKat and later images load with the page; on older versions they are held back
        // until onPageFinished turns loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setLoadWithOverviewMode(true);
        //缓存设置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setDomStorageEnabled(true);//开启DOM
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true); //设置“viewport”标签生效
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setUseWideViewPort(true); //设置“viewport”标签生效
        settings.setLoadWithOverviewMode(true);//响应屏幕大小缩放
        settings.setJavaScriptEnabled(true);//支持js交互
        //监听接口
        news_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each started page, including each followed link, shows the dialog, and
                // onPageFinished hides it again.
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); //证书无效时中止连接
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成后再加载图片
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                hideLoadingDialog();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            /*重定向*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from also handling the URL, so links never leave the page.
                try{
                    view.loadUrl(url);
                    view.getSettings().setJavaScriptEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        news_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true means the WebView shows no alert dialog of its own for page
                // scripts, so the alert is confirmed here to let the script go on.
                result.confirm();
                return true;
            }
        });
        //加载内容
        if(!TextUtils.isEmpty(content)){
            // With a null base URL, relative links and images in the body cannot resolve; with
            // empty content nothing is loaded and the view stays blank.
            news_web.loadDataWithBaseURL(null,getHtml(content),"text/html","utf-8",null);
        }
    }

    /**
     * Wraps a body fragment in a minimal page whose viewport meta fits the device width, with a
     * style that makes images full column width and adds 15px margins. For example, "<p>hi</p>"
     * becomes "<html><header>…</header><p>hi</p></html>".
     */
    public String getHtml(String html) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<header>");
        builder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">");
        builder.append(" <style type=\"text/css\"> " +
                "img {width:100%;height:auto;}" +"body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:16px;word-wrap:break-word;}" +
                "</style>");
        builder.append("</header>");
        builder.append(html);
        builder.append("</html>");
        return builder.toString();
    }
}
