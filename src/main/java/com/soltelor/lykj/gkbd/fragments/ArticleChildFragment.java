/*
 * Shows one type's articles as a paged list with pull-to-refresh and load-more, fetched by POST
 * ten at a time. Becoming visible or pulling down resets pageNum to 1 and calls getArticleList,
 * while load-more advances pageNum first. The response flows into setAdpterDates, which merges it
 * into articleLists and sets the footer's no-more-data state. Every outcome ends in stopResh,
 * which closes both indicators and shows the empty view when articleLists is empty. pageNum and
 * articleLists are shared by all handlers and callbacks, and both they and the views are only set
 * up in initViews, so the handlers depend on it having run.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ArticleAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.entities.ArticleListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleChildFragment extends BaseFragment {

    private LinearLayout article_null_ll;
    private RecyclerView article_recy;
    private ArticleAdapter articleAdapter;
    private RefreshLayout smartrefresh;
    private TextView article_title;
    /**
     * Page last asked for, starting at 1. The callbacks read it to tell a first page from a later
     * one, and step it back when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Shows the loading dialog only until a response arrives. An error leaves it true, so the
     * retry shows the dialog again, and hiding the fragment with no items sets it back to true.
     */
    private boolean loadingFirst = true;
    private List<ArticleListEntity.ArticleListData> articleLists;

    /**
     * Sent as the type parameter. It stays empty when no arguments are given, and a null or empty
     * argument is turned into an empty string.
     */
    private String type = "";

    //构造
    public static ArticleChildFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        ArticleChildFragment fragment = new ArticleChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_article_child;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("value");
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
        }
    }

    /**
     * 重写父类Fragment的方法
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            isFirst = true;
            pageNum = 1;
            getArticleList(String.valueOf(pageNum));
        } else {
            // If the fragment is hidden while still empty, the next visible load starts over with
            // the loading dialog.
            if (articleLists.size() == 0) {
                isFirst = false;
                loadingFirst = true;
            }
        }
    }

    @Override
    protected void initViews() {

        article_null_ll = getView().findViewById(R.id.ll_null_data);
        articleLists = new ArrayList<>();

        smartrefresh = getView().findViewById(R.id.common_smartrefresh);
        article_recy = getView().findViewById(R.id.commonlist_recy);
        article_recy.setLayoutManager(new LinearLayoutManager(activity));
        articleAdapter = new ArticleAdapter(activity);
        article_recy.setAdapter(articleAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {

        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    /**
     * Pull-down handler: clears the footer's no-more-data mark so load-more works again after a
     * refresh, then reloads page 1.
     */
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            isFirst = false;
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getArticleList(String.valueOf(pageNum));
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            isFirst = false;
            // A first page with fewer than ten items is already the whole list, so no request is
            // made. For example, seven items on page 1 end load-more at once, while ten send a
            // request for page 2.
            if (pageNum == 1 && articleLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum++;
                getArticleList(String.valueOf(pageNum));
            }
        }
    };

    /**
     * Requests one page of size ten for this fragment's type. The request is tagged with the
     * fragment so onDestroy can cancel it.
     */
    public void getArticleList(String page) {
        if (loadingFirst) {
            showLoadingDialog();
        }
        OkHttpUtils.post()
                .url("https://www.exam-portal.example/front/news/list")
                .addParams("page", page)
                .addParams("pageSize", String.valueOf(10))
                .addParams("type", type)
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        // A failed load-more steps back, so the next one asks for the same page
                        // again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        stopResh();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        // Any response, even one rejected just below, ends first-load mode.
                        loadingFirst = false;
                        if (ReqestUrl.rebacRequestJson(response, activity) == null) {
                            // A later page is asked for again by the next load-more.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            stopResh();
                            return;
                        }
                        ArticleListEntity entity = JsonUtils.getObject(response, ArticleListEntity.class);
                        if (entity != null) {
                            // A non-zero code or an unparseable body changes no data and only
                            // closes the indicators below.
                            if (entity.code == 0) {
                                if (entity.data != null && entity.data.size() > 0) {
                                    setAdpterDates(entity.data);
                                } else {
                                    // An empty page 1 clears the adapter. An empty later page
                                    // leaves the loaded items in place and ends loading more.
                                    if (pageNum == 1) {
                                        articleAdapter.reshAdapterData();
                                    } else {
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            }
                        }
                        stopResh();
                    }
                });
    }

    /**
     * Page 1 replaces the held items and later pages append. A page of ten keeps load-more open
     * and a shorter one marks no more data; for example, page 3 with four items appends them and
     * stops load-more. The whole accumulated list is then handed to the adapter.
     */
    public void setAdpterDates(List<ArticleListEntity.ArticleListData> list) {
        if (pageNum == 1) {
            if (articleLists.size() > 0) articleLists.clear();
            articleLists.addAll(list);
            smartrefresh.finishRefresh();
            if (list.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            articleLists.addAll(list);
            if (list.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        articleAdapter.setAdapterDatas(articleLists);
    }

    /**
     * Called after every response and error, so neither indicator is left running. The empty view
     * follows the total held items, not the size of the last page.
     */
    public void stopResh() {
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();
        if (articleLists.size() > 0) {
            article_null_ll.setVisibility(View.GONE);
        } else {
            article_null_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight that were tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
