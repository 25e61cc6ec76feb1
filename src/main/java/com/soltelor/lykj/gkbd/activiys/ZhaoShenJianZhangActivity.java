package com.soltelor.lykj.gkbd.activiys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ArticleAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.ArticleListEntity;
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
 * 招生简章
 */
public class ZhaoShenJianZhangActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView shoolibrary_recy;
    private ArticleAdapter articleAdapter;
    private List<ArticleListEntity.ArticleListData> articleLists;
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;

    private EditText zsjzsearch_edt;

    /**
     * Page to request next. It is set to 1 on refresh and on every search edit, raised by one on
     * load-more and lowered again when that load fails. The response handlers read this field, not
     * the page they asked for.
     */
    private int pageNum = 1;
    private String title = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_zhaoshenjianzhang;
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("招生简章");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        zsjzsearch_edt = findViewById(R.id.zsjzsearch_edt);

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        smartrefresh.autoRefresh();

        articleLists = new ArrayList<ArticleListEntity.ArticleListData>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        articleAdapter = new ArticleAdapter(this);
        shoolibrary_recy.setAdapter(articleAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);

        zsjzsearch_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, deletions included, fetches page 1 again with the trimmed text.
                // Clearing the box therefore sends an empty title. Requests still in flight are
                // cancelled first, so an older reply cannot replace the newer one.
                title = zsjzsearch_edt.getText().toString().trim();
                pageNum = 1;
                OkHttpUtils.getInstance().cancelTag(ZhaoShenJianZhangActivity.this);
                getApplayList(pageNum);
            }
        });
    }

    // 请求数据
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Clears an earlier no-more-data state so that load-more is offered again after a
            // refresh.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // A first page shorter than the page size of 10 means there is nothing further, so no
            // request is sent.
            if (pageNum == 1 && articleLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum = pageNum + 1;
                getApplayList(pageNum);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                ZhaoShenJianZhangActivity.this.finish();
                break;
        }
    }

    public void getApplayList(int page) {
        // TextUtils.isEmpty is true for null as well as "", so a null title is sent as "".
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        OkHttpUtils.post()
                .url("https://api.example/front/news/zsjzlist")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("title", title)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When this returns null the list is left as it is and a later page
                        // steps pageNum back, as on an error; stopResh below still runs.
                        if (ReqestUrl.rebacRequestJson(response, ZhaoShenJianZhangActivity.this) != null) {
                            ArticleListEntity entity = JsonUtils.getObject(response, ArticleListEntity.class);
                            if (entity != null && entity.code == 0) {
                                if (entity.data != null && entity.data.size() > 0) {
                                    setAdpterDates(entity.data);
                                } else {
                                    // 是否需要置为空
                                    if (pageNum == 1) {
                                        // An empty first page clears the adapter's rows. An empty
                                        // later page leaves the shown list as it is and ends
                                        // loading more.
                                        articleAdapter.reshAdapterData();
                                    } else {
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            } else {
                                if (pageNum > 1) {
                                    pageNum--;
                                }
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
     * Page 1 replaces articleLists and later pages append to it. A page of 10 or more rows keeps
     * load-more open; fewer rows, say 7, mark the end.
     */
    public void setAdpterDates(List<ArticleListEntity.ArticleListData> entities) {
        if (pageNum == 1) {
            if (articleLists.size() > 0)
                articleLists.clear();
            articleLists.addAll(entities);

            smartrefresh.finishRefresh();
            smartrefresh.resetNoMoreData();
            if (entities.size() >= 10)
                smartrefresh.finishLoadmore();
            else
                smartrefresh.finishLoadmoreWithNoMoreData();
        } else {
            articleLists.addAll(entities);

            if (entities.size() >= 10)
                smartrefresh.finishLoadmore();
            else
                smartrefresh.finishLoadmoreWithNoMoreData();
        }

        articleAdapter.setAdapterDatas(articleLists);
    }

    /**
     * Ends both indicators whatever the outcome. The empty-data view is shown only while
     * articleLists holds no rows.
     */
    public void stopResh() {
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();

        if (articleLists.size() > 0) {
            ll_null_data.setVisibility(View.GONE);
        } else {
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests that getApplayList tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
