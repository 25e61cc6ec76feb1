/*
 * Shows the list of majors offered by one school, named by the "title" intent extra, as a
 * three-column grid with pull-to-refresh and load-more. A refresh sets pageNum back to 1 and a
 * load-more raises it, and both call getApplayList, which asks for pages of 10. Successful pages
 * go through setAdpterDates, which replaces or extends schoolLists and hands it to the adapter.
 * stopResh then closes both indicators and shows the empty view when schoolLists has no rows.
 * Failed later pages step pageNum back so the next load-more asks for the same page again.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.OpenMajorsMoreAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.SchoolMoreZyEntity;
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
 * 开设专业页面更多
 */

public class OpenMajorsMoreActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView shoolibrary_recy;
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;
    private OpenMajorsMoreAdapter libraryAdapter;
    /**
     * Rows gathered across pages: cleared and refilled for page 1, appended for later pages, and
     * its size decides whether stopResh shows the empty view.
     */
    private List<SchoolMoreZyEntity.SchoolMoreZyData> schoolLists;
    /**
     * One-based number of the page most recently asked for; load-more raises it before requesting,
     * and failures step it back so it names the last page that loaded.
     */
    private int pageNum = 1;
    private String title="";

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        // School name sent as the xuexiao parameter with every page request.
        title = getIntent().getStringExtra("title");
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("开设专业");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)                       //解决状态栏问题
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        ll_null_data = findViewById(R.id.ll_null_data);

        smartrefresh = findViewById(R.id.common_smartrefresh);
        // headResh, registered in setLisener, has to be attached by the time this refresh fires,
        // or page 1 is never requested.
        smartrefresh.autoRefresh();
        // Created here because footerResh, setAdpterDates and stopResh all read it once loading
        // starts.
        schoolLists= new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new GridLayoutManager(this, 3));
        libraryAdapter=new OpenMajorsMoreAdapter(OpenMajorsMoreActivity.this);
        shoolibrary_recy.setAdapter(libraryAdapter);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_openmajorsmore;
    }
    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {//刷新
            // Clears an earlier end-of-list state so a list that had run out can load more again
            // after a refresh.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // A first page shorter than 10 rows means the list is complete, so no request is sent;
            // for example 7 rows on page 1 ends loading at once, while 10 rows moves on to page 2.
            if (pageNum ==1&&schoolLists.size()<10){
                smartrefresh.finishLoadmoreWithNoMoreData();
            }else{
                pageNum++;
                getApplayList(pageNum);
            }
        }
    };

    /**
     * 请求开设专业列表
     * page  第几页
     * pageSize  每页有几条
     * xuexiao  学校名称
     */
    public void getApplayList(int page) {
        // Posts the page number, a fixed page size of 10 and the school name; the tag lets
        // onDestroy cancel the call.
        OkHttpUtils.post()
                .url("https://www.campus-app.example/front/yuanxiaojbxx/kaishezhuanye")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("xuexiao",title)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed later page is asked for again by the next load-more.
                        if (pageNum > 1)
                            pageNum--;
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The body is read only when rebacRequestJson returns non-null; otherwise
                        // a later page steps pageNum back, as on an error.
                        if (ReqestUrl.rebacRequestJson(response, OpenMajorsMoreActivity.this) != null) {
                            SchoolMoreZyEntity entity = JsonUtils.getObject(response, SchoolMoreZyEntity.class);
                            // A code of 0 marks a successful reply; any other code, or a body that
                            // fails to parse, is treated as a format error.
                            if (entity != null && entity.code == 0) {
                                if (entity.data != null && entity.data.size() > 0) {
                                    setAdpterDates(entity.data);
                                } else {
                                    // An empty first page clears the adapter. An empty later page
                                    // leaves the rows already shown untouched and ends loading more.
                                    if (pageNum == 1) {
                                        libraryAdapter.reshAdapterData();
                                    } else {
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            } else {
                                if (pageNum > 1)
                                    pageNum--;
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        } else if (pageNum > 1) {
                            pageNum--;
                        }
                        stopResh();
                    }
                });
    }

    /**
     * Merges one page into schoolLists using the current pageNum. For example, page 1 with 10 rows
     * leaves load-more open, and page 2 with 4 rows appends them for 14 in all and marks the end.
     */
    public void setAdpterDates(List<SchoolMoreZyEntity.SchoolMoreZyData> datas) {
        if (pageNum == 1) {
            if (schoolLists.size() > 0) {
                schoolLists.clear();
            }
            schoolLists.addAll(datas);
            smartrefresh.finishRefresh();
            // A full page of 10 allows another load-more, and a short page marks the end.
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            schoolLists.addAll(datas);
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The adapter is handed the whole accumulated list, not only the new page.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * Runs after every response and error, so both the refresh and load-more indicators are closed
     * whichever of them started the request.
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
        // Cancels the page requests tagged with this activity in getApplayList.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
