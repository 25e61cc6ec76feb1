/*
 * Shows a paged list of recommended universities for the province, subject category and score
 * passed in the launching intent, narrowed by three filter menus, and lets a non-VIP user start a
 * VIP purchase. Pull-to-refresh, load-more and each filter choice set or advance pageNum and call
 * getApplayList, whose callback replaces or extends schoolLists through setAdpterDates and then
 * settles the refresh layout in stopResh. The filter fields shengcha, jibie and type are shared
 * state read by every page request, so a filter choice also applies to all later pages. Buying VIP
 * chains two posts: getPayMoney reads the first listed price, then wxpay turns the server's signed
 * order into a PayReq sent through the payment API registered in initDatas. Each resume re-reads
 * the user so the upgrade banner follows the current VIP state.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolTuiJIanAdapter;
import com.soltelor.lykj.gkbd.base.AppConfig;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.entities.SchoolTuiJianTwoEntity;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐大学
 */
public class SchoolTianBaoActiviy extends BaseActivity implements View.OnClickListener {

    /**
     * Upgrade banner holding tv_vip_nu and the super_vip button; getUserInfo hides it when the
     * stored VIP type is "1" and shows it otherwise.
     */
    private android.widget.RelativeLayout layout_vip_more;
    private TextView tv_vip_nu;
    private Button super_vip;

    /**
     * One-based page index sent as "page"; refresh and filter changes set it to 1, load-more adds
     * one, and a failed later page takes it back down so the same page is asked for again.
     */
    private int pageNum = 1;
    private RecyclerView shoolibrary_recy;
    private LinearLayout ll_null_data;

    private RefreshLayout smartrefresh;
    private SchoolTuiJIanAdapter libraryAdapter;

    /**
     * All rows loaded so far across pages; the adapter is always handed this whole list, and its
     * size drives the empty view and whether load-more may run after page one.
     */
    private List<SchoolTuiJianTwoEntity.SchoolTuiJianTwoData.SchoolTuiJian> schoolLists;
    private FilterView realFilterView;
    private FilterData filterData;
    /**
     * Search inputs sent with every page request; initViews overwrites all three from the intent
     * extras.
     */
    private String sheng = "";
    private String kelei = "";
    private String fenshu = "";
    private String requestUrl="";

    @Override
    protected void initDatas() {
        // The API object is registered with the app id here so that the PayReq built in wxpay can
        // be sent through it later.
        wxAPI = WXAPIFactory.createWXAPI(SchoolTianBaoActiviy.this, AppConfig.app_id, true);
        wxAPI.registerApp(AppConfig.app_id);

    }

    @Override
    protected void initViews() {
        // The extra key is read as "provice", so the launching screen has to use that exact key.
        sheng = getIntent().getStringExtra("provice");
        kelei = getIntent().getStringExtra("kelei");
        fenshu = getIntent().getStringExtra("fenshu");
        requestUrl ="https://www.app-server.example/front/tuijian/tuijianFencha";
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("推荐大学");
        RIGHT_Text_btn = findViewById(R.id.RIGHT_Text_btn);
        RIGHT_Text_btn.setVisibility(View.VISIBLE);
        right_Text_tv = findViewById(R.id.right_Text_tv);

        // With no province in the intent, the one kept in shareUtils is used, and the title bar
        // shows whichever value was chosen.
        if (TextUtils.isEmpty(sheng)) {
            sheng = shareUtils.getProvince();
        }
        right_Text_tv.setText(sheng);

        right_imge = findViewById(R.id.right_text_img);
        right_imge.setVisibility(View.VISIBLE);
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // The first page is not fetched by a direct call; it comes from the refresh started here,
        // which runs headResh.
        smartrefresh.autoRefresh();
        schoolLists = new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(SchoolTianBaoActiviy.this));
        libraryAdapter = new SchoolTuiJIanAdapter(SchoolTianBaoActiviy.this);
        shoolibrary_recy.setAdapter(libraryAdapter);

        layout_vip_more = findViewById(R.id.layout_vip_more);
        tv_vip_nu = findViewById(R.id.tv_vip_nu);
        super_vip = findViewById(R.id.super_vip);
        realFilterView = findViewById(R.id.real_filterView);

        // The three filter menus are filled from ConfigDatas lists before the view is bound to the
        // activity and the data.
        realFilterView.setTitle();
        filterData = new FilterData();
        filterData.setSchoolXz(ConfigDatas.getSchoolPostionDatas());
        filterData.setSchchooljs(ConfigDatas.getSchoolJB());
        filterData.setSchoolType(ConfigDatas.getSchoolType());
        realFilterView.setFilterData(SchoolTianBaoActiviy.this,filterData);

    }

    /**
     * Filter values added to every list request; an empty string stands for no restriction, which
     * is what the "全国", "全部" and "全部类型" choices are turned into.
     */
    private String shengcha = "";
    private String type = "";
    private String jibie = "";

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        RIGHT_Text_btn.setOnClickListener(this);
        super_vip.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Positions 0 and 4 only close an open menu; any other tab position opens the
                // drop-down for that tab.
                if (0 == position) {
                    if (realFilterView.isShowing()) {
                        realFilterView.hide();
                    }
                } else if (4 == position) {
                    if (realFilterView.isShowing()) {
                        realFilterView.hide();
                    }
                    ToastUtils.popUpToast("跳到筛选界面");
                } else {
                    realFilterView.show(position);
                }

            }
        });

        realFilterView.setOnItemBrandClickListener(new FilterView.OnItemBrandClickListener() {
            @Override
            public void onItemBrandClick(FilterEntity data) {
                // Choosing "全国" clears the filter rather than sending the label itself.
                shengcha = data.getValue();
                if("全国".equals(shengcha)){
                    shengcha = "";
                }
                // Going back to page 1 makes setAdpterDates clear schoolLists instead of appending
                // the filtered rows to the old results.
                pageNum = 1;
                getApplayList(pageNum);
            }
        });

        realFilterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity data) {
                jibie = data.getValue();
                if("全部".equals(jibie)){
                    jibie = "";
                }
                pageNum = 1;
                getApplayList(pageNum);
            }
        });

        realFilterView.setOnItemMonpayClickListener(new FilterView.OnItemMonpayClickListener() {
            @Override
            public void onItemMonpayClick(FilterEntity data) {
                // For example a value of "工科类" is sent as "工科", "全部类型" is sent as empty, and "其他"
                // is sent unchanged.
                type = data.getValue();
                if("全部类型".equals(type)){
                    type = "";
                }else if("其他".equals(type)){
                    type="其他";
                }else if(type.endsWith("类")){
                  // strip the trailing "类" suffix
                  type=type.substring(0,type.length()-1);
                }
                pageNum = 1;
                getApplayList(pageNum);

            }
        });

    }

    /**
     * Pull-to-refresh reloads page one; resetNoMoreData reopens load-more after an earlier short
     * page had ended it.
     */
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // A first page with fewer than 10 rows means there is no second page, so load-more
            // ends at once without a request; with 7 rows loaded nothing is fetched, while with 10
            // rows page 2 is requested.
            if (pageNum == 1 && schoolLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum += 1;
                getApplayList(pageNum);
            }
        }
    };

    private IWXAPI wxAPI;
    /**
     * Price taken from getPayMoney's response and posted by wxpay, so wxpay relies on getPayMoney
     * having run first.
     */
    private String money = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.super_vip://立即升级
                getPayMoney();
                break;
        }
    }

    /**
     * Runs when the upgrade button is tapped. A null result from ReqestUrl.rebacRequestJson stops
     * handling, and an empty price list ends without a message or payment.
     */
    public void getPayMoney() {
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.app-server.example/front/user/getPayList")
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
                        String reback = ReqestUrl.rebacRequestJson(response, SchoolTianBaoActiviy.this);
                        if (reback != null) {
                            VipEntitys vipEntitys = JsonUtils.getObject(response, VipEntitys.class);
                            if (vipEntitys != null && vipEntitys.code == 0) {
                                if (vipEntitys.data != null && vipEntitys.data.size() > 0) {
                                    // Only the first entry's price is used.
                                    money = vipEntitys.data.get(0).money;
                                    wxpay();
                                }

                            } else {
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Posts the price with type "1" to get a signed order, then hands it to the payment API as a
     * PayReq.
     */
    public void wxpay() {
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.app-server.example/front/user/wxPay")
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
                        String reback = ReqestUrl.rebacRequestJson(response, SchoolTianBaoActiviy.this);
                        if (reback != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A non-zero code shows the server's msg and closes the activity.
                                if (jsonObject.optInt("code") == 0) {
                                    if (jsonObject.getJSONObject("data") != null) {
                                        // Each PayReq field is copied from the data object; a
                                        // missing key throws JSONException, which is caught below,
                                        // so no request is sent.
                                        PayReq request = new PayReq();
                                        request.appId = jsonObject.getJSONObject("data").getString("appid");
                                        request.nonceStr = jsonObject.getJSONObject("data").getString("noncestr");
                                        request.packageValue = jsonObject.getJSONObject("data").getString("package");
                                        request.sign = jsonObject.getJSONObject("data").getString("sign");
                                        request.partnerId = jsonObject.getJSONObject("data").getString("partnerid");
                                        request.prepayId = jsonObject.getJSONObject("data").getString("prepayid");
                                        request.timeStamp = jsonObject.getJSONObject("data").getString("timestamp");
                                        wxAPI.sendReq(request);
                                    }
                                } else {
                                    ToastUtils.popUpToast(jsonObject.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    /**
     * Asks for one page of 10 rows with the current search inputs and filters; the size of 10
     * matches the thresholds in footerResh and setAdpterDates that decide whether another page
     * exists.
     */
    public void getApplayList(int pagenum) {
        PostFormBuilder builder = OkHttpUtils.post().url("https://www.app-server.example/front/tuijian/tuijianFenchaNew")
                .addParams("token", shareUtils.getToken())
                .addParams("page", String.valueOf(pagenum))
                .addParams("pageSize", String.valueOf(10))
                .addParams("shengfen", sheng)
                .addParams("fenshu", fenshu)
                .addParams("kelei", kelei)
                .addParams("shengcha", shengcha)
                .addParams("type",type)
                .addParams("jibie",jibie);

        builder.tag(this).build().execute(new StringCallback() {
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
                // When rebacRequestJson returns null the body is not parsed, and a later page is
                // rolled back below.
                String reback = ReqestUrl.rebacRequestJson(response, SchoolTianBaoActiviy.this);
                if (reback != null) {
                    SchoolTuiJianTwoEntity schoolTuiJianTwoEntity = JsonUtils.getObject(response, SchoolTuiJianTwoEntity.class);
                    if (schoolTuiJianTwoEntity != null && schoolTuiJianTwoEntity.code == 0) {
                        if (schoolTuiJianTwoEntity.data != null) {
                            // The count from the response is shown on the upgrade banner.
                            tv_vip_nu.setText(schoolTuiJianTwoEntity.data.count);
                        }
                        if (schoolTuiJianTwoEntity.data != null && schoolTuiJianTwoEntity.data.list.size() > 0) {
                            setAdpterDates(schoolTuiJianTwoEntity.data.list);
                        } else {
                            // An empty first page clears the adapter. An empty later page adds
                            // nothing and ends loading more.
                            if (pageNum == 1) {
                                libraryAdapter.reshAdapterData();
                            } else {
                                smartrefresh.finishLoadmoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A bad code or unparsable body rolls back a later page so the next
                        // load-more asks for the same page.
                        if (pageNum > 1)
                            pageNum--;
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // Runs after every response, whatever the outcome, so the refresh and load-more
                // animations stop and the empty view is updated.
                stopResh();
            }
        });
    }

    /**
     * Page 1 replaces schoolLists and later pages append to it; a page of 10 or more rows leaves
     * load-more open, while a shorter page ends it. For example, 10 rows on page 1 then 4 on page
     * 2 gives 14 rows and no further loading.
     */
    public void setAdpterDates(List<SchoolTuiJianTwoEntity.SchoolTuiJianTwoData.SchoolTuiJian> data) {
        if (pageNum == 1) {
            if (schoolLists.size() > 0) {
                schoolLists.clear();
            }
            schoolLists.addAll(data);
            smartrefresh.finishRefresh();
            if (data.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            schoolLists.addAll(data);
            if (data.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        libraryAdapter.setAdapterDatas(schoolLists);
    }


    /**
     * Ends both refresh and load-more animations, even if only one is running. The empty-state
     * view is shown when schoolLists holds no rows and hidden otherwise.
     */
    public void stopResh() {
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
        // Cancels every request tagged with this activity, so no callback updates the views after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The user is fetched on each resume, so a VIP bought through the payment flow hides the
        // banner on return.
        getUserInfo();
    }

    public void getUserInfo() {
        OkHttpUtils.post().url("https://www.app-server.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String token = ReqestUrl.rebacRequestJson(response, SchoolTianBaoActiviy.this);
                        if (token != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null && loginEntity.code == 0) {
                                // The VIP type from the response is stored first, and the banner
                                // is then set from the stored value.
                                shareUtils.setVIP(loginEntity.data.type);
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


    @Override
    protected int setLayoutId() {
        // The layout has to contain every view id that initViews looks up.
        return R.layout.activity_schooltianbao;
    }
}
