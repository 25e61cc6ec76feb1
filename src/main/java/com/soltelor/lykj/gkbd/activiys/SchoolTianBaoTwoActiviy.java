/*
 * Shows a paged list of recommended schools for the province, category and score passed in the
 * launching intent. A pull-to-refresh resets to page 1, and a load-more asks for the next page.
 * Both go through getApplayList, which posts the filters with a page size of 10. Successful pages
 * go to setAdpterDates, which replaces or extends schoolLists and hands it to the adapter. Every
 * outcome ends in stopResh, which closes the refresh indicators and shows the empty view when no
 * rows are held. pageNum is the shared cursor: it is raised before a request and lowered again
 * when a later page fails.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolTuiJIanTwoAdapter;
import com.soltelor.lykj.gkbd.base.AppConfig;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.SchoolTuiJianEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SchoolTianBaoTwoActiviy extends BaseActivity implements View.OnClickListener {

    private RecyclerView shoolibrary_recy;
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;
    /**
     * One-based number of the page last requested; 1 means the list is being rebuilt from scratch.
     */
    private int pageNum = 1;
    /**
     * The filter values sent with every request; initViews overwrites them from intent extras.
     */
    private String sheng = "", kelei = "", fenshu = "";

    private SchoolTuiJIanTwoAdapter libraryAdapter;
    /**
     * Rows accumulated across all loaded pages; the adapter always receives this whole list.
     */
    private List<SchoolTuiJianEntity.SchoolTuiJianData> schoolLists;

    private IWXAPI wxAPI;
    private String requestUrl = "", money = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schooltianbao;
    }

    @Override
    protected void initDatas() {
        wxAPI = WXAPIFactory.createWXAPI(this, AppConfig.app_id, true);
        wxAPI.registerApp(AppConfig.app_id);
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when an extra is absent, so these fields can end up null
        // rather than empty.
        sheng = getIntent().getStringExtra("provice");
        kelei = getIntent().getStringExtra("kelei");
        fenshu = getIntent().getStringExtra("fenshu");
        requestUrl = "https://www.school-guide.example/front/tuijian/tuijianFencha";
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("推荐大学");
        RIGHT_Text_btn = findViewById(R.id.RIGHT_Text_btn);
        RIGHT_Text_btn.setVisibility(View.VISIBLE);
        right_Text_tv = findViewById(R.id.right_Text_tv);
        right_Text_tv.setText(sheng);
        right_imge = findViewById(R.id.right_text_img);
        right_imge.setVisibility(View.VISIBLE);

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Starting a refresh here is what produces the first page load, through the refresh
        // listener attached in setLisener.
        smartrefresh.autoRefresh();

        schoolLists = new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter = new SchoolTuiJIanTwoAdapter(this);
        shoolibrary_recy.setAdapter(libraryAdapter);

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        RIGHT_Text_btn.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Clears a previous no-more-data state so that load-more works again after a refresh.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // While still on page 1, a short first page means nothing more exists, so no request
            // is made. For example, 7 rows ends loading, while 10 rows requests page 2.
            if (pageNum == 1) {
                if (schoolLists.size() < 10) {
                    smartrefresh.finishLoadmoreWithNoMoreData();
                } else {
                    pageNum = pageNum + 1;
                    getApplayList(pageNum);
                }
            } else {
                pageNum = pageNum + 1;
                getApplayList(pageNum);
            }
        }
    };

    /**
     * 获取推荐学校列表
     *
     * @param page
     */
    public void getApplayList(int page) {
        // The page size of 10 sent here matches the 10-row thresholds in the load-more listener
        // and in setAdpterDates. All requests are tagged with this activity so that onDestroy can
        // cancel them.
        OkHttpUtils.post().url("https://www.school-guide.example/front/tuijian/tuijianFenchaNew")
                .addParams("token", shareUtils.getToken())
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("shengfen", sheng)
                .addParams("fenshu", fenshu)
                .addParams("kelei", kelei)
                .tag(this)
                .build().execute(new StringCallback() {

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
                // When rebacRequestJson returns null, the body is not parsed, and a later page
                // rolls pageNum back so that it can be asked for again.
                if (ReqestUrl.rebacRequestJson(response, SchoolTianBaoTwoActiviy.this) != null) {
                    SchoolTuiJianEntity entity = JsonUtils.getObject(response, SchoolTuiJianEntity.class);
                    if (entity != null && entity.code == 0) {
                        if (entity.data != null && entity.data.size() > 0) {
                            setAdpterDates(entity.data);
                        } else {
                            // An empty result on page 1 clears the adapter. An empty later page
                            // leaves the shown rows as they are and ends loading more.
                            if (pageNum == 1)
                                libraryAdapter.reshAdapterData();
                            else
                                smartrefresh.finishLoadmoreWithNoMoreData();
                        }
                    } else {
                        // A failed or unparsable response also rolls back a later page. The toast
                        // shows the server's msg when the entity was parsed.
                        if (pageNum > 1)
                            pageNum--;
                        ToastUtils.popUpToast(entity != null ? entity.msg : "数据格式错误!");
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // Runs after every response, whatever the outcome, so the indicators always stop
                // and the empty view matches schoolLists.
                stopResh();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void setAdpterDates(List<SchoolTuiJianEntity.SchoolTuiJianData> datas) {
        // Page 1 replaces the held rows and later pages append to them. A full page of 10 keeps
        // load-more open, and a shorter one ends it. For example, a page 2 of 4 rows grows the
        // list by 4 and stops further loading.
        if (pageNum == 1) {
            if (schoolLists.size() > 0)
                schoolLists.clear();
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
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * 停止刷新和判断无数据界面
     */
    public void stopResh() {
        // Both indicators are finished because the caller may have come from either a refresh or a
        // load-more.
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();
        // The empty view depends only on schoolLists, not on what the adapter was last given.
        if (schoolLists.size() > 0)
            ll_null_data.setVisibility(View.GONE);
        else
            ll_null_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the requests tagged with this activity keeps their callbacks from touching
        // views after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
