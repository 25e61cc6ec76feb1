/*
 * Drives a two-part screen inside a fragment, each part narrowed by pickers and filled from a POST
 * request that carries the string argument given to newInstance. The first part posts a year,
 * category and province and writes four values from the first returned record into four text
 * views. The second part posts the same kinds of filters plus a batch value, and pages through a
 * list ten rows at a time, appending rows to zyfsLists and handing the whole list to the adapter.
 * The batch choices come from a third request made in initViews. Picker callbacks and the
 * visibility hook change the shared filter fields and the page counter, then send the matching
 * request again, and onDestroy cancels every request tagged with this fragment.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.MajorFenShuKAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.PiciEntity;
import com.soltelor.lykj.gkbd.entities.YxfsxEntity;
import com.soltelor.lykj.gkbd.entities.ZyFsEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.TimeUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学校详情
 */
public class Schoolxq_LQFSX_Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initViews from the current year, and overwritten with the chosen index in the year
     * and batch pickers.
     */
    private int selectPostion;
    private TextView yxfsx_year_tv;
    private TextView yxfsx_shen_tv;
    private TextView yxfsx_km_tv;
    private TextView zgf_tv;
    private TextView pjf_tv;
    private TextView zdf_tv;
    private TextView zjwc_tv;

    private TextView zyfs_year_tv;
    private TextView zyfs_sheng_tv;
    private TextView zyfs_kl_tv;
    private TextView zyfs_pici_tv;


    /**
     * Filters for the first part, read by getYXFSX at request time; initViews replaces the
     * province with the saved one.
     */
    private String yxfsxYear = "2020";
    private String yxfsxShen = "北京";
    private String yxfsxKM = "理科";
    /**
     * Filters for the paged list. zyfsKl and zyfsPICI start empty and are posted as empty strings
     * until a category or batch is picked; zyfsYear and zyfsSheng also feed the batch request.
     */
    private String zyfsYear = "2019";
    private String zyfsSheng = "北京";
    private String zyfsKl = "";
    private String zyfsPICI = "";

    private RecyclerView xylqfs_zyfs_recy;
    /**
     * Rows from every page loaded so far. Created in initViews, cleared when a new page 1 arrives,
     * and passed whole to the adapter after each page.
     */
    private List<ZyFsEntity.ZyFsData> zyfsLists ;
    private MajorFenShuKAdapter fenShuKAdapter;
    private LinearLayout ll_null_data;
    /**
     * One-based index of the last page requested. Visibility and picker changes reset it to 1;
     * load-more raises it before sending, and the failure paths in getApplayList lower it again.
     */
    private int pageNum = 1;
    private RefreshLayout smartrefresh;
    /**
     * The newInstance argument, posted as the xuexiao parameter by both score requests; it stays
     * an empty string when no argument, or an empty one, was given.
     */
    private String type = "";

    //创建带参数的新实例
    public static Schoolxq_LQFSX_Fragment newInstance(String value) {
        // 可以在bundle中添加要传给Fragment的值
        Bundle bundle = new Bundle();
        // Stored under the key "value", which onCreate reads back, so the two keys must match.
        bundle.putString("value", value);

        // 将bundle保存在新创建的Fragment中
        Schoolxq_LQFSX_Fragment fragment = new Schoolxq_LQFSX_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数值
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString gives null for a missing key; TextUtils.isEmpty covers both null and "",
            // so type is never null afterwards.
            type = bundle.getString("value");
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible, both parts reload with the current filters. The
        // list restarts at page 1, so rows from earlier pages are replaced once the new page 1
        // arrives.
        if (isVisible) {
            isFirst = true;//已经初始化了
            getYXFSX();
            pageNum = 1;
            getApplayList(pageNum);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_schoolxq_lqfsx;
    }

    @Override
    protected void initViews() {
        // Turns the current year into a position through ConfigDatas.
        selectPostion = ConfigDatas.getNowPostionValue(TimeUtils.getTodayYear());
        yxfsx_year_tv = getView().findViewById(R.id.yxfsx_year_tv);
        yxfsx_shen_tv = getView().findViewById(R.id.yxfsx_shen_tv);
        // The label shows the saved province, and the request sends the same one until a province
        // is picked.
        yxfsxShen = shareUtils.getProvince();
        yxfsx_shen_tv.setText(shareUtils.getProvince());
        yxfsx_km_tv = getView().findViewById(R.id.yxfsx_km_tv);
        zgf_tv = getView().findViewById(R.id.zgf_tv);
        pjf_tv = getView().findViewById(R.id.pjf_tv);
        zdf_tv = getView().findViewById(R.id.zdf_tv);
        zjwc_tv = getView().findViewById(R.id.zjwc_tv);
        zyfs_year_tv = getView().findViewById(R.id.zyfs_year_tv);
        zyfs_sheng_tv = getView().findViewById(R.id.zyfs_sheng_tv);
        zyfsSheng = shareUtils.getProvince();
        zyfs_sheng_tv.setText(shareUtils.getProvince());
        zyfs_kl_tv = getView().findViewById(R.id.zyfs_kl_tv);
        zyfs_pici_tv = getView().findViewById(R.id.zyfs_pici_tv);
        // Batch choices are requested once here, with the initial list year and the saved
        // province. Later year or province picks do not request them again.
        getPiCixian();

        // 初始化各控件
        smartrefresh = getView().findViewById(R.id.zyfsx_smartrefresh);
        // Only load-more is used. Page 1 is reloaded by picker changes and visibility, not by
        // pull-to-refresh.
        smartrefresh.setEnableRefresh(false);
        // Must exist before a page reaches setAdpterDates or footerResh reads its size.
        zyfsLists = new ArrayList<>();
        ll_null_data =  getView().findViewById(R.id.ll_null_data);
        xylqfs_zyfs_recy = getView().findViewById(R.id.xylqfs_zyfs_recy);
        xylqfs_zyfs_recy.setLayoutManager(new LinearLayoutManager(activity));
        fenShuKAdapter = new MajorFenShuKAdapter(activity);
        xylqfs_zyfs_recy.setAdapter(fenShuKAdapter);
    }

    @Override
    protected void setLisener() {
        yxfsx_year_tv.setOnClickListener(this);
        yxfsx_shen_tv.setOnClickListener(this);
        yxfsx_km_tv.setOnClickListener(this);
        zyfs_year_tv.setOnClickListener(this);
        zyfs_sheng_tv.setOnClickListener(this);
        zyfs_kl_tv.setOnClickListener(this);
        zyfs_pici_tv.setOnClickListener(this);
        smartrefresh.setOnLoadmoreListener(footerResh);
    }

    @Override
    public void onClick(View v) {
        // The string "1" sends a pick to the first part's fields and getYXFSX. "2" sends it to the
        // list filters and restarts the list at page 1.
        switch (v.getId()) {
            case R.id.yxfsx_year_tv://年份
                selectYearTextView(yxfsx_year_tv,"1");
                break;
            case R.id.yxfsx_shen_tv://省份
                selectProvenceTextView(yxfsx_shen_tv,"1");
                break;
            case R.id.yxfsx_km_tv://科类
                selectKeLeiTextView(yxfsx_km_tv,"1");
                break;
            case R.id.zyfs_year_tv://年份
                selectYearTextView(zyfs_year_tv,"2");
                break;
            case R.id.zyfs_sheng_tv://省份
                selectProvenceTextView(zyfs_sheng_tv,"2");
                break;
            case R.id.zyfs_kl_tv://科类
                selectKeLeiTextView(zyfs_kl_tv,"2");
                break;
            case R.id.zyfs_pici_tv://批次
                selectPiciTextView(zyfs_pici_tv,"2");
                break;
        }
    }

    /**
     * 选择年份
     */
    public void selectYearTextView(TextView showView, String vale) {
        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectPostion = options1;
                // options1 indexes ConfigDatas.getYearDatas(), the same list handed to setPicker
                // below, so the label and the field get the same entry.
                showView.setText(ConfigDatas.getYearDatas().get(options1));
                // Any value other than "1" is treated as the list part.
                if ("1".equals(vale)) {
                    yxfsxYear = ConfigDatas.getYearDatas().get(options1);
                    getYXFSX();
                } else {
                    zyfsYear = ConfigDatas.getYearDatas().get(options1);
                    // A new filter restarts paging, and setAdpterDates drops the earlier rows when
                    // page 1 comes back.
                    pageNum = 1;
                    getApplayList(pageNum);
                }
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3f)
                .build();
        pvOptions.setPicker(ConfigDatas.getYearDatas());//条件选择器
        pvOptions.show();
    }

    /**
     * 选择省份
     */
    public void selectProvenceTextView(TextView showView, String vale) {
        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                showView.setText(ConfigDatas.getProvencDatas().get(options1));
                if ("1".equals(vale)) {
                    // Same routing as the year picker, indexing ConfigDatas.getProvencDatas(), the
                    // list given to setPicker.
                    yxfsxShen = ConfigDatas.getProvencDatas().get(options1);
                    getYXFSX();
                } else {
                    zyfsSheng = ConfigDatas.getProvencDatas().get(options1);
                    pageNum = 1;
                    getApplayList(pageNum);
                }

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3f)
                .build();
        pvOptions.setPicker(ConfigDatas.getProvencDatas());//条件选择器
        pvOptions.show();
    }

    /**
     * 科类选择器
     */
    public void selectKeLeiTextView(TextView showView, String vale) {
        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                showView.setText(ConfigDatas.getKeLeiDatas().get(options1));
                if ("1".equals(vale)) {
                    // Indexes ConfigDatas.getKeLeiDatas(), the list given to setPicker; a category
                    // picked here replaces the initial value only for its own part.
                    yxfsxKM = ConfigDatas.getKeLeiDatas().get(options1);
                    getYXFSX();
                } else {
                    zyfsKl = ConfigDatas.getKeLeiDatas().get(options1);
                    pageNum = 1;
                    getApplayList(pageNum);
                }

            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3f)
                .build();
        pvOptions.setPicker(ConfigDatas.getKeLeiDatas());//条件选择器
        pvOptions.show();
    }

    /**
     * 选择批次
     */
    public void selectPiciTextView(TextView showView, String vale) {
        // 选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectPostion = options1;
                // picixian is filled asynchronously by getPiCixian. The picker shows only the
                // entries that have arrived, and options1 indexes the same list given to
                // setPicker; with none arrived there is nothing to pick.
                if (picixian.isEmpty()) {
                    return;
                }
                showView.setText(picixian.get(options1));
                zyfsPICI = picixian.get(options1);
                pageNum = 1;
                getApplayList(pageNum);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3f)
                .build();
        // The picker is built anew on each click, so it lists whatever batches picixian holds at
        // that moment.
        pvOptions.setPicker(picixian);//条件选择器
        pvOptions.show();
    }

    /**
     * 院校分数线
     */
    public void getYXFSX() {
        // An empty province is replaced by the saved one before posting.
        if (TextUtils.isEmpty(yxfsxShen)) {
            yxfsxShen = shareUtils.getProvince();
        }
        // Unlike getApplayList, no loading dialog is shown here. A network error only raises a
        // toast and leaves the four values as they were.
        OkHttpUtils.post().url("https://www.school-data.example/front/yuanxiaojbxx/yuanxiaofenshu")
                .addParams("xuexiao", type + "")
                .addParams("kelei", yxfsxKM)
                .addParams("nianfen", yxfsxYear)
                .addParams("sheng", yxfsxShen)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                // When rebacRequestJson returns null, nothing is updated and the previous values
                // stay on screen.
                if (ReqestUrl.rebacRequestJson(response, activity) != null) {
                    YxfsxEntity yxfsxEntity = JsonUtils.getObject(response, YxfsxEntity.class);
                    // Any code other than 0 counts as failure.
                    if (null == yxfsxEntity || yxfsxEntity.code != 0) {
                        ToastUtils.popUpToast("数据格式错误!");
                        return;
                    }
                    // Only the first record is read. Each of its four fields shows "-" when null
                    // or empty. For example, a first record with zuigaofen "650" and an empty
                    // pingjunfen, zuidifen and zuidifenpaiming shows 650, -, -, -.
                    if (null != yxfsxEntity.data && yxfsxEntity.data.size() > 0) {
                        if (TextUtils.isEmpty(yxfsxEntity.data.get(0).zuigaofen)) {
                            zgf_tv.setText("-");
                        } else {
                            zgf_tv.setText(yxfsxEntity.data.get(0).zuigaofen);
                        }
                        if (TextUtils.isEmpty(yxfsxEntity.data.get(0).pingjunfen)) {
                            pjf_tv.setText("-");
                        } else {
                            pjf_tv.setText(yxfsxEntity.data.get(0).pingjunfen);
                        }
                        if (TextUtils.isEmpty(yxfsxEntity.data.get(0).zuidifen)) {
                            zdf_tv.setText("-");
                        } else {
                            zdf_tv.setText(yxfsxEntity.data.get(0).zuidifen);
                        }
                        if (TextUtils.isEmpty(yxfsxEntity.data.get(0).zuidifenpaiming)) {
                            zjwc_tv.setText("-");
                        } else {
                            zjwc_tv.setText(yxfsxEntity.data.get(0).zuidifenpaiming);
                        }
                    } else {
                        // A missing or empty data array resets all four views to "-", so values
                        // from an earlier filter do not stay visible.
                        zgf_tv.setText("-");
                        pjf_tv.setText("-");
                        zdf_tv.setText("-");
                        zjwc_tv.setText("-");
                    }
                }
            }
        });
    }


    /**
     * 专业分数
     */
    public void getApplayList(int pageIndex) {
        if (TextUtils.isEmpty(zyfsSheng)) {
            zyfsSheng = shareUtils.getProvince();
        }
        // Closed by stopResh in both callbacks below.
        showLoadingDialog();
        // The page size of 10 must match the 10 that setAdpterDates and footerResh use to decide
        // whether another page may exist.
        OkHttpUtils.post().url("https://www.school-data.example/front/yuanxiaojbxx/zhuanyefenshu")
                .addParams("page", String.valueOf(pageIndex))
                .addParams("pageSize", String.valueOf(10))
                .addParams("xuexiao", type + "")
                .addParams("kelei", zyfsKl)
                .addParams("nianfen", zyfsYear)
                .addParams("sheng", zyfsSheng)
                .addParams("pici", zyfsPICI)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more steps back, so the next one asks for the same page again.
                if (pageNum > 1) {
                    pageNum--;
                }
                stopResh();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                if (ReqestUrl.rebacRequestJson(response, activity) != null) {
                    ZyFsEntity zyFsEntity = JsonUtils.getObject(response, ZyFsEntity.class);
                    if (null == zyFsEntity || zyFsEntity.code != 0) {
                        // A bad answer for page 2 or later steps back just like a network failure;
                        // page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.popUpToast("数据格式错误!");
                    } else if (null != zyFsEntity.data && zyFsEntity.data.size() > 0) {
                        ll_null_data.setVisibility(View.GONE);
                        // A non-empty page hides the empty view and is merged by setAdpterDates
                        // according to pageNum.
                        setAdpterDates(zyFsEntity.data);
                    } else {
                        // An empty result clears the adapter and shows the empty view only on page
                        // 1. On a later page, the rows already shown are kept and loading more ends.
                        if (pageNum == 1) {
                            ll_null_data.setVisibility(View.VISIBLE);
                            fenShuKAdapter.reshAdapterData();
                        } else {
                            smartrefresh.finishLoadmoreWithNoMoreData();
                        }
                    }
                } else if (pageNum > 1) {
                    // A response that rebacRequestJson rejects also steps a later page back, so
                    // the same page is requested again.
                    pageNum--;
                }
                // Called for every answer, whatever rebacRequestJson returns. onError calls
                // stopResh separately.
                stopResh();
            }
        });
    }

    /**
     * 设置数据
     */
    public void setAdpterDates(List<ZyFsEntity.ZyFsData> list) {
        // Page 1 replaces the rows gathered so far. resetNoMoreData turns load-more back on if an
        // earlier filter had reached the end.
        if (pageNum == 1) {
            if (zyfsLists.size() > 0) {
                zyfsLists.clear();
            }
            zyfsLists.addAll(list);
            smartrefresh.resetNoMoreData();
            // A full page of 10 may have more behind it, and a shorter page ends loading. For
            // example, a page 1 of 10 rows allows load-more; a page 2 of 4 rows is appended to
            // make 14 and ends loading.
            if (list.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            // Later pages append to the existing rows, so the adapter sees every page loaded since
            // the last page 1.
            zyfsLists.addAll(list);
            if (list.size() >= 10) {
                smartrefresh.finishLoadmore();
            } else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The adapter always receives the whole gathered list, not only the new page.
        fenShuKAdapter.setAdapterDatas(zyfsLists);
    }

    /**
     * Runs after every response and every error, so the loading dialog and the load-more footer
     * close even when no rows were added.
     */
    public void stopResh() {
        hideLoadingDialog();
        smartrefresh.finishLoadmore();
    }

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {//添加底部刷新
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // On page 1 with fewer than 10 rows, no request is sent, because a short first page
            // already means there is no page 2. For example, 6 rows end loading at once, while 10
            // rows lead to a request for page 2.
            if (pageNum == 1) {
                if (zyfsLists.size() < 10) {
                    smartrefresh.finishLoadmoreWithNoMoreData();
                    return;
                }
            }
            // Raised before the request; the failure paths in getApplayList undo the step.
            pageNum++;
            getApplayList(pageNum);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three requests use tag(this), so each one still in flight is cancelled here.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    //存储批次的集合
    List<String> picixian = new ArrayList<>();

    /**
     * 专业批次
     */
    public void getPiCixian() {
        // Posts the list part's year and province as they stand when initViews calls this.
        OkHttpUtils.post().url("https://www.school-data.example/front/yuanxiaojbxx/zhuanyefenshuPici")
                .addParams("nianfen", zyfsYear)
                .addParams("sheng", zyfsSheng)
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // After a network failure picixian stays as it was, and the batch picker returns
                // without acting when it is empty.
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                if (ReqestUrl.rebacRequestJson(response, activity) != null) {
                    PiciEntity piciEntity = JsonUtils.getObject(response, PiciEntity.class);
                    if (null != piciEntity && piciEntity.code == 0 && piciEntity.data != null && piciEntity.data.size() > 0) {
                        // Each batch name is appended to picixian in the order received, and these
                        // entries become the batch picker's choices.
                        for (PiciEntity.PiCi pici : piciEntity.data) {
                            picixian.add(pici.pici);
                        }
                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }

                }
            }
        });
    }
}
