/*
 * Shows a paged, filterable list of recommended universities fetched from a URL passed in the
 * Intent, and sells a VIP upgrade through WeChat Pay. The refresh layout's listeners drive
 * loading: getApplayList requests a page, setAdpterDates replaces or appends rows in schoolLists
 * and hands that list to the adapter, and stopResh ends the spinners and toggles the empty view.
 * Filter selections rewrite shengcha, jibie and type and reload page 1, so later page requests
 * carry the same filters. pageNum is shared by the listeners and the network callbacks: load-more
 * raises it before a request and the failure paths lower it again. getPayMoney stores a price in
 * money, wxpay sends it, and for non-VIP users a delayed red-packet dialog lowers that price
 * before paying.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolTuiJIanTwoAdapter;
import com.soltelor.lykj.gkbd.base.AppConfig;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.dialogs.HongBaoDialog;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.entities.SchoolTuiJianEntity;
import com.soltelor.lykj.gkbd.entities.VipEntitys;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterData;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 推荐大学列表
 */

public class SchoolTianBaoThreeActiviy extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout_vip_more;
    private TextView tv_vip_nu;
    private Button super_vip;
    private FilterView realFilterView;
    private FilterData filterData;
    private LinearLayout ll_null_data;
    private RecyclerView shoolibrary_recy;
    private RefreshLayout smartrefresh;
    /**
     * Rows accumulated across all loaded pages; the adapter is handed this same list on every
     * update, and its size decides the empty view and whether load-more may continue.
     */
    private List<SchoolTuiJianEntity.SchoolTuiJianData> schoolLists;
    private SchoolTuiJIanTwoAdapter libraryAdapter;
    private IWXAPI wxAPI;
    /**
     * One-based page currently shown or being requested; response callbacks read this field, not
     * their argument, to decide between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * pici and requestUrl come from the Intent and are sent unchanged with every list request.
     */
    private String pici = "";
    private String requestUrl = "";
    /**
     * Text for tv_vip_nu, taken from the int extra "count"; a missing extra defaults to 0 and
     * shows "0".
     */
    private String count = "";
    /**
     * Price string sent to wxpay; it stays empty until getPayMoney succeeds and may later be
     * reduced by the red-packet amount.
     */
    private String money = "";
    private String shengcha = "";//省份
    private String type = "";//类别
    /**
     * Level filter; an empty string is sent when no level is chosen, as with shengcha and type.
     */
    private String jibie = "";
    private String stype = "";//传给adapter的来源类型

    private HongBaoDialog hongBaoDialog = null;

    /**
     * Pull-to-refresh restarts at page 1 and clears the no-more-data flag, so load-more works
     * again after an earlier end of list.
     */
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };
    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // A first page shorter than the page size of 10 means the server has nothing more, so
            // no request is made; for example 7 rows on page 1 ends loading at once.
            if (pageNum == 1 && schoolLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                // Raised before the request; getApplayList lowers it again if that page fails, so
                // the next load-more asks for the same page.
                pageNum++;
                getApplayList(pageNum);
            }
        }
    };

    @Override
    protected void initDatas() {
        // The WeChat API object is created and registered here; wxpay relies on it when it calls
        // sendReq.
        getPayMoney();//获取充值列表json
        wxAPI = WXAPIFactory.createWXAPI(this, AppConfig.app_id, true);
        wxAPI.registerApp(AppConfig.app_id);

        // Only users whose stored VIP flag is not "1" get message 100, which WelcomeHandler turns
        // into the red-packet dialog after 2000 ms.
        if (!"1".equals(shareUtils.getVIP())) {
            handler.sendEmptyMessageDelayed(100, 2000);//非vip延时弹出红包
        }

    }

    @Override
    protected void initViews() {
        // Intent extras are read before the views are built, since the adapter needs stype and the
        // list requests need pici and requestUrl.
        stype = getIntent().getStringExtra("stype");
        pici = getIntent().getStringExtra("pici");
        count = String.valueOf(getIntent().getIntExtra("count", 0));
        requestUrl = getIntent().getStringExtra("requestUrl");

        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("推荐大学");
        titlebarview = findViewById(R.id.titlebarview);

        //沉浸式
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f).init();

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Starts the refresh animation; the first page is loaded by the refresh listener
        // (headResh) rather than by a direct call here.
        smartrefresh.autoRefresh();
        schoolLists = new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter = new SchoolTuiJIanTwoAdapter(this);
        // The adapter receives the source type from the Intent.
        libraryAdapter.setStype(stype);
        shoolibrary_recy.setAdapter(libraryAdapter);

        layout_vip_more = findViewById(R.id.layout_vip_more);

        tv_vip_nu = findViewById(R.id.tv_vip_nu);

        tv_vip_nu.setText(count);

        super_vip = findViewById(R.id.super_vip);
        realFilterView = findViewById(R.id.real_filterView);
        realFilterView.setTitle();

        // Three option sets feed the filter menu; each item listener in setLisener maps a
        // selection from one of them to a request field.
        filterData = new FilterData();
        filterData.setSchoolXz(ConfigDatas.getSchoolPostionDatas());
        filterData.setSchchooljs(ConfigDatas.getSchoolJB());
        filterData.setSchoolType(ConfigDatas.getSchoolType());

        realFilterView.setFilterData(this, filterData);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        super_vip.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);

        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int id) {
                // Tab id 0 only closes the menu and id 4 closes it and shows a toast; every other
                // id opens that tab's options.
                if (id == 0) {
                    if (realFilterView.isShowing()) {
                        realFilterView.hide();
                    }
                } else if (id == 4) {
                    if (realFilterView.isShowing()) {
                        realFilterView.hide();
                    }
                    ToastUtils.popUpToast("跳到筛选界面");
                } else {
                    realFilterView.show(id);
                }
            }
        });

        realFilterView.setOnItemBrandClickListener(new FilterView.OnItemBrandClickListener() {
            @Override
            public void onItemBrandClick(FilterEntity entity) {
                // The all-provinces label is turned into an empty string so the request carries no
                // province restriction; the reload starts at page 1 so the result replaces the
                // list.
                shengcha = entity.getValue();
                if ("全国".equals(shengcha)){
                    shengcha = "";
                }
                pageNum = 1;
                getApplayList(pageNum);
            }
        });
        realFilterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity entity) {
                // Same handling as the province filter: the "all" label becomes an empty level.
                jibie = entity.getValue();
                if ("全部".equals(jibie)) {
                    jibie = "";
                }
                pageNum = 1;
                getApplayList(pageNum);
            }
        });
        realFilterView.setOnItemMonpayClickListener(new FilterView.OnItemMonpayClickListener() {
            @Override
            public void onItemMonpayClick(FilterEntity entity) {
                // Normalizes the category label: the all-types label becomes empty, "其他" is kept
                // as is, and any other label loses a trailing "类", for example "理工类" becomes "理工".
                type = entity.getValue();
                if ("全部类型".equals(type)) {
                    type = "";
                } else if ("其他".equals(type)) {
                    type = "其他";
                } else {
                    if (type.endsWith("类")) {
                        type = type.substring(0, type.length() - 1);
                    }
                }
                pageNum = 1;
                getApplayList(pageNum);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the VIP button starts payment with the current money value.
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.super_vip:
                wxpay();
                break;
        }
    }

    //获取充值金额列表
    public void getPayMoney() {
        // The loading dialog is hidden in both callbacks; a null result from
        // ReqestUrl.rebacRequestJson skips parsing, and an empty data list leaves money unchanged.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.app-host.example/front/user/getPayList")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("服务器异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        Object resultJson = ReqestUrl.rebacRequestJson(response, SchoolTianBaoThreeActiviy.this);
                        if (resultJson != null) {
                            VipEntitys entitys = JsonUtils.getObject(response, VipEntitys.class);
                            if (entitys != null && entitys.code == 0) {
                                if (entitys.data != null && entitys.data.size() > 0) {
                                    //取第一项的金额
                                    money = entitys.data.get(0).money;
                                }
                            } else {
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

    //微信支付
    public void wxpay() {
        // Posts the current money with type "1"; on code 0 the server's signed fields are copied
        // into a PayReq and handed to the WeChat SDK, otherwise the server message is shown and
        // the activity finishes.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.app-host.example/front/user/wxPay")
                .addParams("token", shareUtils.getToken())
                .addParams("type", "1")
                .addParams("money", money)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("服务器异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        Object resultJson = ReqestUrl.rebacRequestJson(response, SchoolTianBaoThreeActiviy.this);
                        if (resultJson != null) {
                            try {
                                JSONObject mJson = new JSONObject(response);
                                if (mJson.optInt("code") == 0) {
                                    // getJSONObject throws JSONException when "data" or any field
                                    // below is absent, which the catch below handles by printing
                                    // the trace.
                                    if (mJson.getJSONObject("data") != null) {
                                        PayReq request = new PayReq();
                                        request.appId = mJson.getJSONObject("data").getString("appid");
                                        request.nonceStr = mJson.getJSONObject("data").getString("noncestr");
                                        request.packageValue = mJson.getJSONObject("data").getString("package");
                                        request.sign = mJson.getJSONObject("data").getString("sign");
                                        request.partnerId = mJson.getJSONObject("data").getString("partnerid");
                                        request.prepayId = mJson.getJSONObject("data").getString("prepayid");
                                        request.timeStamp = mJson.getJSONObject("data").getString("timestamp");
                                        wxAPI.sendReq(request);
                                    }
                                } else {
                                    ToastUtils.popUpToast(mJson.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //获取推荐大学列表
    public void getApplayList(int pagenum) {
        // Requests one page of 10 rows with the current filters; the size 10 must match the
        // thresholds in footerResh and setAdpterDates that decide whether more pages exist.
        OkHttpUtils.post()
                .url(requestUrl)
                .addParams("token", shareUtils.getToken())
                .addParams("page", String.valueOf(pagenum))
                .addParams("pageSize", String.valueOf(10))
                .addParams("pici", pici)
                .addParams("shengcha", shengcha)
                .addParams("type", type)
                .addParams("jibie", jibie)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page is asked for again by the next load-more.
                        if (pageNum > 1)
                            pageNum--;
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Object resultJson = ReqestUrl.rebacRequestJson(response, SchoolTianBaoThreeActiviy.this);
                        if (resultJson != null) {
                            SchoolTuiJianEntity entity = JsonUtils.getObject(response, SchoolTuiJianEntity.class);
                            if (entity != null && entity.code == 0) {
                                // Non-empty data goes to setAdpterDates; an empty first page is
                                // passed to the adapter's reshAdapterData, and an empty later page
                                // means the end was reached.
                                if (entity.data != null && entity.data.size() > 0) {
                                    setAdpterDates(entity.data);
                                } else {
                                    if (pageNum == 1) {
                                        libraryAdapter.reshAdapterData();
                                    } else {
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            } else {
                                // A non-zero server code also rolls back a later page so it can be
                                // asked for again.
                                if (pageNum > 1)
                                    pageNum--;
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        // Runs on every response path, after any list update, so the empty view
                        // reflects the latest schoolLists.
                        stopResh();
                    }
                });
    }

    //设置adapter列表数据
    public void setAdpterDates(List<SchoolTuiJianEntity.SchoolTuiJianData> datas) {
        // Page 1 replaces the rows and later pages append; a page shorter than 10 flags no more
        // data, so 10 rows keep load-more on while 4 rows end it.
        if (pageNum == 1) {
            if (schoolLists.size() > 0) {
                schoolLists.clear();
            }
            schoolLists.addAll(datas);
            smartrefresh.finishRefresh();
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            schoolLists.addAll(datas);
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The whole accumulated list is passed each time, not just the new page.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    //停止刷新和加载，并切换空数据视图
    public void stopResh() {
        // Both spinners are stopped whichever one was running, so this is usable from refresh and
        // load-more paths alike.
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();

        if (schoolLists.size() > 0) {
            ll_null_data.setVisibility(View.GONE);
        } else {
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, including list, pay and user requests,
        // so their callbacks do not reach the destroyed views.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched on every resume, so returning from the payment screen updates the
        // VIP state and the upsell layout.
        getUserInfo();
    }

    public void getUserInfo() {
        OkHttpUtils.post()
                .url("https://www.app-host.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Object resultJson = ReqestUrl.rebacRequestJson(response, SchoolTianBaoThreeActiviy.this);
                        if (resultJson != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null && entity.code == 0) {
                                // The user's type is stored as the VIP flag; "1" hides the upsell
                                // layout and any other value shows it.
                                shareUtils.setVIP(entity.data.type);
                                if ("1".equals(shareUtils.getVIP())) {
                                    layout_vip_more.setVisibility(View.GONE);
                                } else {
                                    layout_vip_more.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Holds the activity only weakly; handleMessage checks that reference before showing anything.
     */
    private final WelcomeHandler handler = new WelcomeHandler(this);

    private class WelcomeHandler extends Handler {
        private final WeakReference<SchoolTianBaoThreeActiviy> reference;

        public WelcomeHandler(SchoolTianBaoThreeActiviy activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolTianBaoThreeActiviy activity = reference.get();
            // A delayed message that arrives after the activity is gone or finishing is ignored.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 100:
                        hongBaoDialog = new HongBaoDialog(SchoolTianBaoThreeActiviy.this);
                        hongBaoDialog.show();
                        hongBaoDialog.setContent(shareUtils.getHBJE() + "");
                        hongBaoDialog.setOnItemClickLicener(new HongBaoDialog.OnItemClickLicener() {
                            @Override
                            public void isSure() {
                                // The red-packet amount is subtracted from the price before
                                // paying; for example money "30" and amount "5" give "25.0", which
                                // is what wxpay sends.
                                double payMoney = Double.valueOf(money) - Double.valueOf(shareUtils.getHBJE());
                                money = String.valueOf(payMoney);
                                wxpay();
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu and resets its state; only a second press leaves
        // the screen.
        if (realFilterView.isShowing()) {
            realFilterView.resetAllStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int setLayoutId() {
        // Layout holding the title bar, filter view, refresh list, empty view and VIP area used
        // above.
        return R.layout.activity_schooltianbao;
    }
}
