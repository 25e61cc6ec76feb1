/*
 * Shows an admissions-plan list filtered by school name, subject category, year and province, ten
 * rows per page. Every fetch goes through getApplayList, which posts the token, a page number and
 * the current filter fields. Its response handler calls setAdpterDates to replace or extend
 * schoolLists, then stopResh to end the indicators, hide the loading dialog and show or hide the
 * empty view. Pull-to-refresh, a non-empty query and each picker choice reset pageNum to 1 before
 * fetching, while load-more raises it. The filter fields keep their last values, so each request
 * combines all four current choices.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ZhaoShengJiHuaAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.ZSJHEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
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
 * 招生计划
 */
public class ZhaoShengJiHuaActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView shoolibrary_recy;
    private ZhaoShengJiHuaAdapter libraryAdapter;
    private List<ZSJHEntity.ZSJHData> schoolLists;
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;

    private LinearLayout ll_city;
    private TextView tv_city_title;
    private LinearLayout ll_kemu;
    private TextView tv_kemu_title;
    private LinearLayout ll_year;
    private TextView tv_year_title;

    /**
     * Page to request next. Refresh, queries and picker choices set it to 1, load-more raises it
     * by one, and a failed later page lowers it again. The response handlers read this field, not
     * the page argument passed to getApplayList.
     */
    private int pageNum = 1;
    /**
     * Filter values sent with every request. These defaults are what the first refresh uses; the
     * query button and the three pickers each replace one of them and leave the others as they
     * were.
     */
    private String title = "清华大学";
    private String kelei = "综合";
    private String year = "2021";
    private String sheng = "北京";

    private EditText zsjh_name_edt;
    private TextView chanxun_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_zhaoshengjihua;
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("招生计划");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        zsjh_name_edt = findViewById(R.id.zsjh_name_edt);
        chanxun_tv = findViewById(R.id.chanxun_tv);

        ll_city = findViewById(R.id.ll_city);
        ll_kemu = findViewById(R.id.ll_kemu);
        ll_year = findViewById(R.id.ll_year);

        tv_city_title = findViewById(R.id.tv_city_title);
        tv_kemu_title = findViewById(R.id.tv_kemu_title);
        tv_year_title = findViewById(R.id.tv_year_title);

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Requests a refresh; headResh handles it by fetching page 1 with the default filters.
        smartrefresh.autoRefresh();

        schoolLists = new ArrayList<ZSJHEntity.ZSJHData>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter = new ZhaoShengJiHuaAdapter(this);
        shoolibrary_recy.setAdapter(libraryAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);

        ll_city.setOnClickListener(this);
        ll_kemu.setOnClickListener(this);
        ll_year.setOnClickListener(this);
        chanxun_tv.setOnClickListener(this);
    }

    // 请求数据
    public OnRefreshListener headResh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Clears an earlier no-more-data state so load-more can fetch again after a refresh.
            smartrefresh.resetNoMoreData();
            pageNum = 1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh = new OnLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // With only page 1 loaded and fewer than 10 rows, say 7, there is nothing more to
            // fetch, so loading ends without sending a request.
            if (pageNum == 1 && schoolLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                // Raised before the request is sent. onError and failed responses lower it again,
                // so a request for page 3 that fails returns pageNum to 2, and the next load-more
                // asks for 3 again.
                pageNum = pageNum + 1;
                getApplayList(pageNum);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                ZhaoShengJiHuaActivity.this.finish();
                break;
            case R.id.ll_city:// 省市
                SysUtils.closeKeyboard(this);
                selectProvenceTextView(tv_city_title, "");
                break;
            case R.id.ll_kemu:// 科类
                SysUtils.closeKeyboard(this);
                selectKeLeiTextView(tv_kemu_title, "");
                break;
            case R.id.ll_year:// 年份
                SysUtils.closeKeyboard(this);
                selectYearTextView(tv_year_title, "");
                break;
            case R.id.chanxun_tv: // 查询
                // title is overwritten before the emptiness check, so after a query with an empty
                // box the later picker choices send an empty school name.
                title = zsjh_name_edt.getText().toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    pageNum = 1;
                    getApplayList(pageNum);
                } else {
                    ToastUtils.popUpToast("请输入学校名称！");
                }
                break;
        }
    }

    public void getApplayList(int page) {
        // Each request shows the dialog, and stopResh hides it at the end of both onError and
        // onResponse.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://api.example/front/yuanxiaojbxx/zhaoshengjihua")
                .addParams("token", shareUtils.getToken())
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("xuexiao", title)
                .addParams("kelei", kelei)
                .addParams("nianfen", year)
                .addParams("sheng", sheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only pages above 1 are stepped back, so pageNum never drops below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When this returns null the list data is left untouched and a later page
                        // steps pageNum back, as on an error; stopResh below still ends the
                        // indicators and hides the dialog.
                        if (ReqestUrl.rebacRequestJson(response, ZhaoShengJiHuaActivity.this) != null) {
                            ZSJHEntity entity = JsonUtils.getObject(response, ZSJHEntity.class);
                            // A parsed entity with code 0 counts as success. Any other code, or a
                            // body that does not parse, lowers a later page and shows the
                            // format-error toast.
                            if (entity != null && entity.code == 0) {
                                if (entity.data != null && entity.data.size() > 0) {
                                    setAdpterDates(entity.data);
                                } else {
                                    // 是否需要置为空
                                    if (pageNum == 1) {
                                        // An empty first page clears the adapter's rows. An empty
                                        // later page leaves the shown list as it is and ends
                                        // loading more.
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
                        stopResh();
                    }
                });
    }

    /**
     * Page 1 replaces schoolLists and later pages append to it. A page of 10 or more rows,
     * matching the pageSize sent, keeps load-more open; fewer rows end it. The adapter is then
     * given the whole accumulated list, not just the new page.
     */
    public void setAdpterDates(List<ZSJHEntity.ZSJHData> entities) {
        if (pageNum == 1) {
            if (schoolLists.size() > 0)
                schoolLists.clear();
            schoolLists.addAll(entities);

            smartrefresh.finishRefresh();
            smartrefresh.resetNoMoreData();
            if (entities.size() >= 10)
                smartrefresh.finishLoadmore();
            else
                smartrefresh.finishLoadmoreWithNoMoreData();
        } else {
            schoolLists.addAll(entities);

            if (entities.size() >= 10)
                smartrefresh.finishLoadmore();
            else
                smartrefresh.finishLoadmoreWithNoMoreData();
        }

        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * Called at the end of every reply and error path, so the dialog and both indicators close
     * whatever the outcome. The empty view shows only while schoolLists holds no rows.
     */
    public void stopResh() {
        hideLoadingDialog();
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
        // Cancels the requests still in flight that getApplayList tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 年份
     *
     * @param showView
     * @param st
     */
    public void selectYearTextView(final TextView showView, String st) {

        OptionsPickerView timepv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // options1 indexes the year list from ConfigDatas. The chosen text is both shown
                // and stored as the year filter, and the list restarts at page 1 with the other
                // filters unchanged.
                showView.setText(ConfigDatas.getYearDatas().get(options1));
                year = ConfigDatas.getYearDatas().get(options1);
                pageNum = 1;
                getApplayList(pageNum);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(this.getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(this.getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(this.getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setTextColorCenter(this.getResources().getColor(R.color.tv_color1))  //设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();

        timepv.setPicker(ConfigDatas.getYearDatas());//添加数据
        timepv.show();
    }

    /**
     * 省市
     *
     * @param showView
     * @param st
     */
    public void selectProvenceTextView(final TextView showView, String st) {
        // Removes the 全国 entry so only a single province can be chosen. The listener reads the
        // same provinceList that setPicker receives, so options1 indexes this trimmed list.
        final List<String> provinceList = ConfigDatas.getProvencDatas();
        provinceList.remove("全国");

        OptionsPickerView timepv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                showView.setText(provinceList.get(options1));
                sheng = provinceList.get(options1);
                pageNum = 1;
                getApplayList(pageNum);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(this.getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(this.getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(this.getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(this.getResources().getColor(R.color.tv_color1))  //设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();

        timepv.setPicker(provinceList);//添加数据
        timepv.show();
    }

    /**
     * 科别
     *
     * @param showView
     * @param st
     */
    public void selectKeLeiTextView(final TextView showView, String st) {

        OptionsPickerView timepv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // As with the year picker, the chosen category becomes kelei and page 1 is fetched
                // again with all the current filters.
                showView.setText(ConfigDatas.getKeLeiDatas().get(options1));
                kelei = ConfigDatas.getKeLeiDatas().get(options1);
                pageNum = 1;
                getApplayList(pageNum);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(this.getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(this.getResources().getColor(R.color.tv_color1))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(this.getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setTextColorCenter(this.getResources().getColor(R.color.tv_color1))  //设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();

        timepv.setPicker(ConfigDatas.getKeLeiDatas());//添加数据
        timepv.show();
    }
}
