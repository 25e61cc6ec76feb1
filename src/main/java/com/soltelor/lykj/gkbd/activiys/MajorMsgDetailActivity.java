/*
 * Shows one major's detail screen with two tabs: an overview tab that renders the major's HTML
 * description in a WebView, and a tab that lists the schools offering the major. The major id
 * comes from the launching intent and is posted to the detail endpoint. The response fills the
 * title, name and code, and stores the name that the schools request needs. The schools list is
 * paged ten rows at a time through pull-to-refresh and load-more, which share pageNum and
 * schoolLists with the network callbacks. Both requests are tagged with the activity so onDestroy
 * can cancel them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.MajorKSYXAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MajorMsgDetailEntity;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 各专业信息
 */

public class MajorMsgDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView zygk_tv,ksyx_tv,zyjs_name_tv,zydmtt_code_tv;//专业概况   开设院校  专业名称    专业代码
    private LinearLayout ZYGK_PART,ksyx_part_ll,ll_null_data;//专业概况专题   开设院校选项

    private RefreshLayout smartrefresh;//刷新控件
    private RecyclerView KSYX_recy;
    /**
     * Accumulates the rows of every loaded page; page 1 replaces its contents and later pages
     * append, and the adapter is handed this same list after each change.
     */
    private List<SchoolListEntity.SchoolListData>schoolLists;
    private MajorKSYXAdapter ksyxAdapter;

    private WebView zydetali_web;

    /**
     * Stays empty or null when the intent carries no "zyid", in which case initDatas sends no
     * request and the title keeps its "--" placeholder.
     */
    private String zyid="";//专业id
    /**
     * Set from sanjimingcheng in the detail response and sent as the query value of the schools
     * request, so the schools tab cannot load anything until the detail has arrived.
     */
    private String zhuanyemingcheng="";//专业名称
    /**
     * 1-based page number shared by the listeners and both callbacks; load-more raises it before
     * requesting, and a failed later page lowers it again.
     */
    private int pageNum=1;//页码
    @Override
    protected int setLayoutId() {
        return R.layout.activity_majormsgdetail;
    }

    @Override
    protected void initViews() {
        zyid=getIntent().getStringExtra("zyid");//读取专业id
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText("--");
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        zyjs_name_tv=findViewById(R.id.zyjs_name_tv);//专业名称
        zydmtt_code_tv=findViewById(R.id.zydmtt_code_tv);//专业代码
        zygk_tv=findViewById(R.id.zygk_tv);//专业概况
        ksyx_tv=findViewById(R.id.ksyx_tv);//开设院校
        ZYGK_PART=findViewById(R.id.ZYGK_PART);//专业概况
        ksyx_part_ll=findViewById(R.id.ksyx_part_ll);//开设院校
        ll_null_data=findViewById(R.id.ll_null_data);//暂无数据

        smartrefresh=findViewById(R.id.common_smartrefresh);
        schoolLists=new ArrayList<>();
        KSYX_recy=findViewById(R.id.commonlist_recy);
        KSYX_recy.setLayoutManager(new LinearLayoutManager(this));
        ksyxAdapter=new MajorKSYXAdapter(this);
        KSYX_recy.setAdapter(ksyxAdapter);
        // The overview tab is shown first; it needs no data, so it can be selected before the
        // detail request runs.
        setSelect(1);

        zydetali_web=findViewById(R.id.zydetali_web);
        setWebSetting();
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        zygk_tv.setOnClickListener(this);//专业概况
        ksyx_tv.setOnClickListener(this);//开设院校

        smartrefresh.setOnRefreshListener(headResh);//刷新控件加载
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    @Override
    protected void initDatas() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra skips the request
        // instead of posting a null id.
        if (!TextUtils.isEmpty(zyid)){
            getZyDetail();//专业详情
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn://返回
                finish();
                break;
            case R.id.zygk_tv://专业概况
                setSelect(1);
                break;
            case R.id.ksyx_tv://开设院校
                setSelect(2);
                break;
        }
    }

    /**选项卡*/
    public void setSelect(int num){
        // Resetting both panels and both tab colours first guarantees that only the chosen tab is
        // visible and highlighted.
        setNoamrl();//全部隐藏
        switch (num){
            case 1://专业概况
                ZYGK_PART.setVisibility(View.VISIBLE);
                zygk_tv.setTextColor(getResources().getColor(R.color.mian_color1));
                break;
            case 2://开设院校
                ksyx_part_ll.setVisibility(View.VISIBLE);
                ksyx_tv.setTextColor(getResources().getColor(R.color.mian_color1));
                // Schools are fetched only the first time this tab opens with an empty list and
                // the major's name known; switching back and forth does not re-request. Opened
                // before the detail arrives, the tab is loaded when the name comes.
                if (schoolLists.size()==0&&!TextUtils.isEmpty(zhuanyemingcheng)){
                    pageNum=1;
                    getApplayList(pageNum);//获取开设院校
                }
                break;
        }

    }

    public void setNoamrl(){
        ZYGK_PART.setVisibility(View.GONE);
        ksyx_part_ll.setVisibility(View.GONE);

        zygk_tv.setTextColor(getResources().getColor(R.color.tv_color1));
        ksyx_tv.setTextColor(getResources().getColor(R.color.tv_color1));
    }

    /**获取专业详情*/
    public void getZyDetail(){
        // The dialog is hidden in both callbacks, so it is dismissed on either outcome.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.majorinfo.example/front/zhuanyeXinxi/detail")
                .addParams("id",zyid)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null result from rebacRequestJson means the shared check rejected the
                        // response; nothing else is done here and no toast is shown.
                        if (ReqestUrl.rebacRequestJson(response,MajorMsgDetailActivity.this)!=null){
                            MajorMsgDetailEntity majorMsgDetailEntity= JsonUtils.getObject(response,MajorMsgDetailEntity.class);
                            if (majorMsgDetailEntity!=null&&majorMsgDetailEntity.code==0){
                                if (majorMsgDetailEntity.data!=null){
                                    if (!TextUtils.isEmpty(majorMsgDetailEntity.data.zhuanyemiaoshou)){
                                        // The description is a fragment, so getHtml wraps it in a
                                        // full page; a null base URL means it is loaded without a
                                        // page origin.
                                        zydetali_web.loadDataWithBaseURL(null,getHtml(majorMsgDetailEntity.data.zhuanyemiaoshou),
                                                "text/html", "utf-8", null);
                                    }
                                    zhuanyemingcheng=majorMsgDetailEntity.data.sanjimingcheng;
                                    // Visibility of the schools panel marks it as the current tab;
                                    // calling setSelect(2) again now passes its non-empty-name
                                    // check and starts the first fetch.
                                    if (ksyx_part_ll.getVisibility()==View.VISIBLE)
                                        setSelect(2);
                                    titleTv.setText(majorMsgDetailEntity.data.sanjimingcheng);
                                    zyjs_name_tv.setText(majorMsgDetailEntity.data.sanjimingcheng);
                                    zydmtt_code_tv.setText(majorMsgDetailEntity.data.sanjidaima);
                                }
                            }else {
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Concatenates a fixed head (viewport meta, images scaled to full width, 15px margins, 16px
     * text) in front of the content and closes the page after it; the content is inserted
     * unchanged, so "<p>x</p>" becomes head + "<p>x</p></html>".
     */
    public String getHtml(String content){
        String head="<html>" +
                "<header>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style type=\"text/css\"> " +
                "img {width:100%;height:auto;}" +
                "body {" +
                "margin-right:15px;" +
                "margin-left:15px;" +
                "margin-top:15px;" +
                "font-size:16px;word-wrap:break-word;" +
                "}</style>" +
                "</header>";
        return head+content+"</html>";
    }

    /**
     * Must run after zydetali_web is looked up, as initViews does; the settings object is captured
     * by the WebViewClient below, which changes it again in onPageFinished.
     */
    public void setWebSetting(){
        WebSettings settings = zydetali_web.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        // Before KitKat, image loading is turned off here and switched back on in onPageFinished,
        // so text renders first and images follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        //webView不允许通过file协议读取本地文件或跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        zydetali_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The same loading dialog used by the network requests is shown for every page
                // load and hidden when the page finishes.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    view.loadUrl(url);
                    view.getSettings()
                            .setJavaScriptEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from handling the link itself; the URL has
                // already been loaded into this same view, so navigation stays on this screen.
                return true;
            }
            //发生ssl错误时取消读取页面
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        zydetali_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // JavaScript alerts are confirmed at once without any dialog, so script waiting on
                // alert() continues immediately.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    /**获取专业招生院校*/
    public void getApplayList(int page) {
        // The blocking dialog appears only for the first load into an empty list, not for
        // pull-to-refresh or paging.
        if (pageNum==1&&schoolLists.size()==0)
            showLoadingDialog();
        // The fixed pageSize of 10 matches the threshold of 10 used in setAdpterDates and
        // footerResh to decide whether another page may exist.
        OkHttpUtils.post()
                .url("https://www.majorinfo.example/front/zhuanyeXinxi/kaisheyuanxiao")
                .addParams("page",String.valueOf(page))
                .addParams("pageSize",String.valueOf(10))
                .addParams("zhuanyemingcheng",zhuanyemingcheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page is asked for again by the next load-more.
                        if (pageNum>1)
                            pageNum--;
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ReqestUrl.rebacRequestJson(response,MajorMsgDetailActivity.this)!=null){
                            SchoolListEntity schoolListEntity=JsonUtils.getObject(response,SchoolListEntity.class);
                            if (schoolListEntity!=null&&schoolListEntity.code==0){
                                if (schoolListEntity.data!=null&&schoolListEntity.data.size()>0){
                                    // Only a non-empty page reaches setAdpterDates, so that method
                                    // never sees an empty list.
                                    setAdpterDates(schoolListEntity.data);
                                }else {
                                    // An empty result on page 1 clears the adapter so stale rows
                                    // from a previous load are not left showing; an empty later
                                    // page ends loading more.
                                    if (pageNum==1){
                                        ksyxAdapter.reshAdapterData();
                                    }else {
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            }else {
                                // A non-zero code is treated like a failed request: a later page
                                // number is rolled back so the same page is requested again.
                                if (pageNum>1)
                                    pageNum--;
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }else if (pageNum>1){
                            // Rejected by the shared check: the page number is rolled back just as
                            // for a network error.
                            pageNum--;
                        }
                        // Every response path, successful or not, ends here so the refresh header
                        // and footer stop spinning and the empty-data view matches the list.
                        stopResh();
                    }
                });
    }
    /**数据刷新或加载处理*/
    public void setAdpterDates(List<SchoolListEntity.SchoolListData>schoolListData){
        // Page 1 replaces the list and ends the refresh; later pages append. In both cases a page
        // of 10 or more rows leaves load-more open and fewer rows mark the end. For example, a
        // first page of 7 rows leaves 7 rows and no more data, while 10 rows lets the next
        // load-more ask for page 2.
        if (pageNum==1){
            if (schoolLists.size()>0){
                schoolLists.clear();
            }
            schoolLists.addAll(schoolListData);
            smartrefresh.finishRefresh();
            if (schoolListData.size()>=10){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }else {
            schoolLists.addAll(schoolListData);
            if (schoolListData.size()>=10){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The whole accumulated list is passed, not just the new rows.
        ksyxAdapter.setAdapterDatas(schoolLists);
    }
    /**停止刷新并更新空数据提示*/
    public void stopResh(){
        hideLoadingDialog();
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();
        // Decided by the accumulated list rather than the last response, so a failed later page
        // keeps earlier rows and hides the empty-data view.
        if (schoolLists.size()>0){
            ll_null_data.setVisibility(View.GONE);
        }else {
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the tag(this) set on both requests, so callbacks do not run against a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);//离开界面注销当前页面 销毁所有请求
    }

    //头部刷新
    public OnRefreshListener headResh=new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Clears the no-more-data state left by an earlier short or empty page, so load-more
            // works again after the refresh.
            smartrefresh.resetNoMoreData();
            pageNum=1;
            getApplayList(pageNum);
        }
    };
    //尾部加载
    public OnLoadmoreListener footerResh=new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // On later pages a request is always sent; an empty reply then ends loading through
            // finishLoadmoreWithNoMoreData.
            if (pageNum==1){
                if (schoolLists.size()<10){//第一页且不够十条数据提示没有更多数据
                    smartrefresh.finishLoadmoreWithNoMoreData();
                }else {
                    pageNum+=1;
                    getApplayList(pageNum);
                }
            }else {
                pageNum+=1;
                getApplayList(pageNum);
            }
        }
    };
}
