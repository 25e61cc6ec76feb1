/*
 * Lets the user search schools by name, pick some from a paged list, and open a comparison of the
 * picks. Pages of 10 rows come from one POST endpoint. Pull-to-refresh and the search button
 * restart at page 1, while load-more raises pageNum first and any failure lowers it back. Adapter
 * callbacks keep selectSchools in step with the user's picks, and setAdpterDates with removeIsHave
 * puts those picks at the top of each new page-1 list and drops matching rows from fetched pages.
 * The compare button takes the adapter's own selection, needs at least two, and sends it to
 * SchoolDbDetailActivity under the "list" extra.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolDbAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 院校对比首页
 */
public class SchoolDbActivity extends BaseActivity implements View.OnClickListener {
    private EditText xxdb_name_edt;
    private RecyclerView shoolibrary_recy;//院校列表、
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;//数据为空
    /**
     * Page number of the request in flight or last loaded. It starts at 1 and is rolled back by
     * one whenever a page after the first fails.
     */
    private int pageNum = 1;//页数

    private List<SchoolListEntity.SchoolListData> schoolLists;//展示数据
    /**
     * Schools the user has ticked, added and removed by the adapter callbacks in setLisener. On
     * every page-1 load they are placed first in schoolLists.
     */
    private List<SchoolListEntity.SchoolListData> selectSchools;//选择院校
    private SchoolDbAdapter libraryAdapter;//适配器
    private TextView xxdb_search_tv, xxdb_db_tv;//搜索、对比
    /**
     * Keyword of the last accepted search. Refresh and load-more keep sending it as the name
     * filter even if the text box has changed since.
     */
    private String title = "";


    @Override
    protected int setLayoutId() {
        return R.layout.activity_schooldb;
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("校园对比");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Starts a refresh. The page-1 request itself is sent by headResh, the refresh listener
        // registered in setLisener.
        smartrefresh.autoRefresh();
        schoolLists = new ArrayList<>();
        selectSchools = new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter = new SchoolDbAdapter(this);
        shoolibrary_recy.setAdapter(libraryAdapter);
        xxdb_name_edt = findViewById(R.id.xxdb_name_edt);
        xxdb_search_tv = findViewById(R.id.xxdb_search_tv);
        xxdb_db_tv = findViewById(R.id.xxdb_db_tv);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        xxdb_search_tv.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
        libraryAdapter.setOnItemClicer(new SchoolDbAdapter.OnItemClicer() {
            @Override
            public void selectItem(SchoolListEntity.SchoolListData schoolinfo) {
                selectSchools.add(schoolinfo);
            }

            @Override
            public void cancleItem(SchoolListEntity.SchoolListData schoolinfo) {
                // The break right after remove ends the for-each before its iterator would go on
                // over the changed list and throw ConcurrentModificationException. Only the first
                // entry with the same id is removed.
                for (SchoolListEntity.SchoolListData info : selectSchools) {
                    if (schoolinfo.id.equals(info.id)) {
                        selectSchools.remove(info);
                        break;
                    }
                }
            }
        });
        xxdb_db_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.reback_btn) {
            finish();
        } else if (id == R.id.xxdb_search_tv) {
            // The keyword is saved to the field before the request, so getApplayList and every
            // later page use it.
            title = xxdb_name_edt.getText().toString().trim();
            if (!TextUtils.isEmpty(title)) {
                // A new search restarts from page 1, so setAdpterDates replaces the list instead
                // of appending to it.
                pageNum = 1;
                getApplayList(pageNum);
            } else {
                ToastUtils.popUpToast("请输入学校名称");
            }
        } else if (id == R.id.xxdb_db_tv) {
            // The count comes from the adapter's own selection, not selectSchools. With fewer than
            // two, only a toast is shown and nothing opens.
            if (libraryAdapter.getSelectScool().size() < 2) {
                ToastUtils.popUpToast("最少添加两个学校对比");
            } else {
                // The list is cast to Serializable for the extra, so its runtime list and element
                // types must be serializable. SchoolDbDetailActivity reads it back under the same
                // "list" key.
                startActivity(new Intent(SchoolDbActivity.this, SchoolDbDetailActivity.class).putExtra("list", (Serializable) libraryAdapter.getSelectScool()));
            }
        }
    }

    public void getApplayList(int page) {
        // TextUtils.isEmpty also catches null, so the name parameter is at least an empty string.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        OkHttpUtils.post()
                .url("https://www.school-data.example/front/yuanxiaojbxx/index")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("name", title)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back the page raised by footerResh so the next load-more asks for
                        // the same page again; for example, a failed page 3 leaves pageNum at 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed only when ReqestUrl.rebacRequestJson returns
                        // non-null; otherwise a later page steps pageNum back, as on an error.
                        if (ReqestUrl.rebacRequestJson(response, SchoolDbActivity.this) != null) {
                            SchoolListEntity recond = JsonUtils.getObject(response, SchoolListEntity.class);
                            // A code of 0 is the only response treated as success. A null parse
                            // result or any other code rolls back the page and shows a format
                            // error.
                            if (recond != null && recond.code == 0) {
                                if (recond.data != null && recond.data.size() > 0) {
                                    setAdpterDates(recond.data);
                                } else {
                                    // An empty page 1 clears the adapter. An empty later page
                                    // leaves the list as it is and ends loading more.
                                    if (pageNum == 1) {
                                        libraryAdapter.reshAdapterData();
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
                        // Runs after every outcome of the response, so the refresh and load-more
                        // indicators stop and the empty view follows schoolLists.
                        stopResh();
                    }
                });
    }

    public void setAdpterDates(List<SchoolListEntity.SchoolListData> datas) {
        // Page 1 replaces the list and resets the no-more flag, while later pages append.
        if (pageNum == 1) {
            if (schoolLists.size() > 0) {
                schoolLists.clear();
            }
            if (selectSchools.size() > 0) {
                removeIsHave(datas);
            } else {
                schoolLists.addAll(datas);
            }
            smartrefresh.finishRefresh();
            smartrefresh.resetNoMoreData();
            // 10 matches the pageSize sent in getApplayList. A full page means another may exist,
            // while a short one, say 7 rows, marks the end so load-more stops asking.
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            if (selectSchools.size() > 0) {
                removeIsHave(datas);
            } else {
                schoolLists.addAll(datas);
            }
            if (datas.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The whole accumulated list is handed over each time, not just the new page.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * Stops both indicators and shows ll_null_data only when schoolLists holds no rows.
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

    //下拉刷新
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    //上拉加载监听
    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // A first page holding fewer than 10 rows means there is nothing more, so no request
            // is sent. Otherwise pageNum is raised before the request and rolled back on failure.
            if (pageNum == 1 && schoolLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum += 1;
                getApplayList(pageNum);
            }
        }
    };

    /**
     * Adds one page of rows: on page 1 the already selected schools first, then each fetched row
     * whose id matches no selected school. Later pages add only those fetched rows, since the
     * selected schools are already in the list. The passed list is left as it came, so the caller
     * still sees the page's size, and nothing in schoolLists is cleared here; page 1 callers clear
     * it first.
     */
    public void removeIsHave(List<SchoolListEntity.SchoolListData> datas) {
        datas = new ArrayList<>(datas);
        for (int i = 0; i < selectSchools.size(); i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (selectSchools.get(i).id.equals(datas.get(j).id)) {
                    datas.remove(datas.get(j));
                }
            }
        }
        if (pageNum == 1) {
            schoolLists.addAll(selectSchools);
        }
        schoolLists.addAll(datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this activity's tag, set with .tag(this) in
        // getApplayList, once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
