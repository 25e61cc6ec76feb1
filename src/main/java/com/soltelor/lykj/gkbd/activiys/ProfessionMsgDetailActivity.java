/*
 * Shows the full description of one profession in a WebView. initViews reads the name and id from
 * the intent, sets the title and calls setWebSetting to configure the WebView. initDatas requests
 * details only when the id is non-empty. The returned HTML fragment is wrapped by getHtml in a
 * page with a viewport meta tag and CSS that fits images to the screen width, and is loaded into
 * the WebView. The title is then replaced by the returned sanji field. The shared loading dialog
 * is used for both the HTTP request and each WebView page load, and requests tagged with this
 * activity are cancelled in onDestroy.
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

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MajorMsgDetailEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 专业详情3级
 */
public class ProfessionMsgDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView zydetali_web;

    /**
     * Filled from the intent in initViews; zyid gates the request and zyname is the title shown
     * until the response arrives.
     */
    private String zyid="",zyname="";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_professionmsgdetail;
    }

    @Override
    protected void initDatas() {
        // TextUtils.isEmpty treats null and "" alike, so a missing id extra leaves the WebView
        // blank and sends no request.
        if (!TextUtils.isEmpty(zyid)){
            getZyDetail();
        }
    }

    @Override
    protected void initViews() {
        zyname=getIntent().getStringExtra("zyname");
        zyid=getIntent().getStringExtra("zyid");
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText(zyname);
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar( titlebarview )
                .statusBarDarkFont(true,0.1f)
                .init();//初始化

        zydetali_web=findViewById(R.id.zhiyedetali_web);
        // Must run after zydetali_web is found, because it configures that instance and installs
        // its clients.
        setWebSetting();
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()){
             case R.id.reback_btn:
                  finish();
                 break;
         }
    }
    /**
     * Posts zyid and hides the loading dialog at the start of both callbacks, so the dialog closes
     * on any outcome.
     */
    public void getZyDetail(){
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://api.example/front/zhiye/getZhiyeByid")
                .addParams( "id",zyid)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String json, int i) {
                        hideLoadingDialog();
                        String resultJosn= ReqestUrl.rebacRequestJson(json,ProfessionMsgDetailActivity.this);
                        // A null result from the helper stops handling silently; the raw json is
                        // parsed below.
                        if (resultJosn==null) return;
                        MajorMsgDetailEntity entity=JsonUtils.getObject(json, MajorMsgDetailEntity.class);
                        if (entity!=null&&entity.code==0){
                            if (entity.data!=null){
                                    // Only a non-empty description is loaded, with a null base
                                    // URL. The title is updated whether or not a description was
                                    // present.
                                    if (!TextUtils.isEmpty(entity.data.xiangqing))
                                        zydetali_web.loadDataWithBaseURL(null,getHtml(entity.data.xiangqing),"text/html", "utf-8", null);
                                    titleTv.setText(entity.data.sanji);
                            }
                        }else {
                            ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }
    /**
     * Plain concatenation with no escaping. For example, content "<p>x</p>" becomes
     * "<html><header>…style…</header><p>x</p></html>", so the fragment follows the style block
     * directly.
     */
    public String getHtml(String content){
        return "<html>" +
                "<header>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style type=\"text/css\">" +
                " img {width:100%;height:auto;}" +
                "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:16px;word-wrap:break-word;}" +
                "</style>" +
                "</header>" +
                content +"</html>";
    }
    /**
     * Images load automatically from KITKAT up. On older versions they start disabled, and
     * onPageFinished turns them on after the first page so text renders first.
     */
    public  void setWebSetting() {
        final WebSettings settings = zydetali_web.getSettings();
        // 设置默认使用的字体编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置此属性, 可任意比例缩放。
        settings.setSupportZoom(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From LOLLIPOP up, http resources inside an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


            //设置支持播放Flash动画
            settings.setPluginState(WebSettings.PluginState.ON);

        //android 4.4以上可以自动加载图片
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        settings.setLoadWithOverviewMode(true);
        // No cache: every load goes back to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启本地dom缓存
        settings.setDomStorageEnabled(true);

        //设置可以访问文件
        settings.setAllowFileAccess(true);
        //加载本地的图片和网络图片
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs cannot read other files or other origins. These setters
            // exist only from JELLY_BEAN.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        // 是否支持缩放
        settings.setBuiltInZoomControls(true);
        // 排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局

        // 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // These two lines repeat the settings applied just above and change nothing.
        settings.setLoadWithOverviewMode(true);

        // 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置支持javascript
        settings.setJavaScriptEnabled(true);
        zydetali_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the dialog and onPageFinished hides it, so a page that
                // never finishes leaves the dialog up.
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error fail to load rather than
                // proceed.
                handler.cancel();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only true on pre-KITKAT devices, where loading images automatically started
                // disabled.
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                //加载完毕之后隐藏加载框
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

            // Every link is loaded in this same WebView. Returning true tells the WebView the app
            // handled the navigation, so it does not open another app. Failures are only printed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 在当前 WebView 内打开链接
                try {
                    webView.loadUrl(url);
                    webView.getSettings().setJavaScriptEnabled(true);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        //设置一个 WebChromeClient 用来处理对话框、加载进度显示、定位到新窗口等。
        zydetali_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {


                // Alerts are confirmed at once without showing anything. Returning true stops the
                // WebView's default dialog.
                result.confirm();
                return true;
            }
        });

    }
    /**
     *
     * Activity销毁时需要注销调用的接口
     *
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity so their callbacks do not touch views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
