/*
 * Shows yearly applicant counts in a vertical list beside two horizontal lists, all filled from
 * one POST request each time the fragment is shown again after being hidden. The vertical list
 * gets the list of the first returned entry, while both horizontal lists get every entry. The two
 * horizontal lists are kept in step: a touch on one attaches a scroll listener that repeats its dx
 * and dy on the other through scrollBy. A tap that does not move the list, or any scroll of the
 * outer scroll view, detaches the listeners. The two mirroring listeners are fields built at
 * construction, so they exist before initViews wires them.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.LiNianAdapter;
import com.soltelor.lykj.gkbd.adapter.LiNianYearAdapter;
import com.soltelor.lykj.gkbd.adapter.LiNianYearTitleAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.entities.LinianListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.MyOnScrollListener;
import com.soltelor.lykj.gkbd.widget.ObservableScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//历年Fragment
public class LiYearFragment extends BaseFragment {

    private RecyclerView lnshen_recy;
    private LiNianAdapter shengAdapter;
    private ObservableScrollView scrollview;
    private RecyclerView nianfen_recy;
    private LiNianYearAdapter yearAdapter;
    private RecyclerView nianfentitle_recy;
    private LiNianYearTitleAdapter titleAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_linian;
    }

    @Override
    protected void initViews() {

        // reback_btn, titleTv and titlebar_rel are inherited fields; the back button is hidden
        // here.
        reback_btn = getView().findViewById(R.id.reback_btn);
        reback_btn.setVisibility(View.GONE);
        titleTv = getView().findViewById(R.id.titlebar_title_tv);
        titleTv.setText("历年报考人数");

        titlebar_rel = getView().findViewById(R.id.titlebarview);
        // Fits the title bar below the status bar and uses dark status bar text.
        ImmersionBar.with(this)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .titleBar(titlebar_rel).statusBarDarkFont(true, 0.1f).init();

        lnshen_recy = getView().findViewById(R.id.lnshen_recy);
        lnshen_recy.setLayoutManager(new LinearLayoutManager(activity));
        shengAdapter = new LiNianAdapter(activity);
        lnshen_recy.setAdapter(shengAdapter);

        nianfen_recy = getView().findViewById(R.id.nianfen_recy);
        LinearLayoutManager nianfendManager = new LinearLayoutManager(activity);
        nianfendManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置方向
        nianfen_recy.setLayoutManager(nianfendManager);
        yearAdapter = new LiNianYearAdapter(activity);
        nianfen_recy.setAdapter(yearAdapter);

        nianfentitle_recy = getView().findViewById(R.id.nianfentitle_recy);
        LinearLayoutManager nianfentitleManager = new LinearLayoutManager(activity);
        nianfentitleManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //设置方向
        nianfentitle_recy.setLayoutManager(nianfentitleManager);
        titleAdapter = new LiNianYearTitleAdapter(activity);
        nianfentitle_recy.setAdapter(titleAdapter);

       // Must run after both horizontal lists have their layout managers and adapters, since the
       // touch listeners act on both lists.
       setSyncScrollListener();

        scrollview = getView().findViewById(R.id.scrollview);
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {

                // Any vertical scroll of the page drops both mirroring listeners. Removing one
                // that is not attached does nothing, and the next touch on a list adds it back.
                nianfentitle_recy.removeOnScrollListener(mTitleOSL);
                nianfen_recy.removeOnScrollListener(mYearOSL);
            }

        });
    }


    /**
     * Each list's touch listener attaches the mirroring listener for that list only, so whichever
     * list the finger is on drives the other.
     */
    private void setSyncScrollListener() {
        // 触摸标题列表时，让年份列表跟随滚动
        nianfentitle_recy.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Touches are only forwarded while this list is idle, and false is returned so the
                // list still handles its own drag.
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Attaching only while the other list is idle keeps both mirrors from being
                // attached at once, where each scrollBy would be repeated back onto the list it
                // came from.
                if (e.getAction() == MotionEvent.ACTION_DOWN
                        && nianfen_recy.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mTitleOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(mTitleOSL);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        // 触摸年份列表时，让标题列表跟随滚动
        nianfen_recy.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            private int mLastY;

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Same rules as the title list's listener, with the roles of the two lists
                // swapped.
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN
                        && nianfentitle_recy.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mLastY = rv.getScrollY();
                    rv.addOnScrollListener(mYearOSL);
                } else if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollY() == mLastY) {
                    rv.removeOnScrollListener(mYearOSL);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }

    // 标题列表滚动时同步滚动年份列表
    private final RecyclerView.OnScrollListener mTitleOSL = new MyOnScrollListener() {
        // Repeats the title list's movement on the year list; for example, onScrolled with dx 40
        // and dy 0 becomes nianfen_recy.scrollBy(40, 0).
        @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            nianfen_recy.scrollBy(dx, dy);
        }
    };

    // 年份列表滚动时同步滚动标题列表
    private final RecyclerView.OnScrollListener mYearOSL = new MyOnScrollListener() {
        // Repeats the year list's movement on the title list, the mirror of mTitleOSL.
        @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            nianfentitle_recy.scrollBy(dx, dy);
        }
    };

    /**
     * Nothing else in this class loads data, so the lists only fill after the fragment is
     * unhidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getApplayList();
        }
    }


    @Override
    protected void setLisener() {

    }

    /**
     * Not tagged and shows no loading dialog; a failure only shows a toast.
     */
    public void getApplayList() {
        OkHttpUtils.post()
                .url("https://www.exam-portal.example/front/linian/renshu")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // A response rejected by rebacRequestJson, a non-zero code or empty data
                        // leaves all three adapters as they were.
                        if (ReqestUrl.rebacRequestJson(response, activity) == null) {
                            return;
                        }
                        LinianListEntity linianListEntity = JsonUtils.getObject(response, LinianListEntity.class);
                        if (linianListEntity != null) {
                            if (linianListEntity.code == 0) {
                                if (linianListEntity.data != null && linianListEntity.data.size() > 0) {
                                    // Only the first entry's list feeds the vertical list, while
                                    // both horizontal lists take the full entry list.
                                    shengAdapter.setAdapterDatas(linianListEntity.data.get(0).list);
                                    yearAdapter.setAdapterDatas(linianListEntity.data);
                                    titleAdapter.setAdapterDatas(linianListEntity.data);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initDatas() {

    }
}
