/*
 * Shows a paged, filterable list of plan rows for one school, using the title, year, sheng and
 * kelei intent extras as the first query. Pull-to-refresh and the three pickers restart at page 1,
 * while load-more advances pageNum, and every path calls getApplayList, which posts a form request
 * with a fixed page size of 10. A successful response goes through setAdpterDates, which replaces
 * or extends schoolLists and hands it to the adapter. stopResh then ends both refresh animations
 * and shows the empty-data view when schoolLists is empty. pageNum is shared by all of these and
 * is stepped back when a later page fails, so the next load-more asks for that page again.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolXQZsjhAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.ZSJHEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ZsjhMoreActivity extends BaseActivity implements  View.OnClickListener {
    private TextView zsb_year_tv, zsb_sheng_tv,zsb_kelei_tv;
    private LinearLayout ll_null_data;
    private RefreshLayout smartrefresh;
    private RecyclerView shoolibrary_recy;
    private SchoolXQZsjhAdapter libraryAdapter;
    /**
     * Rows shown so far across all loaded pages; the same instance is passed to the adapter on
     * every update.
     */
    private List<ZSJHEntity.ZSJHData> schoolLists;
    /**
     * Filter values sent with every request; a picker selection overwrites the matching one.
     */
    private String year="",sheng="",kelei="";
    /**
     * 1-based number of the last page requested; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageNum=1;
     /**
      * School name sent as the xuexiao form field.
      */
     private String title="";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_zsjhmore;
    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        year = getIntent().getStringExtra("year");
        sheng = getIntent().getStringExtra("sheng");
        kelei = getIntent().getStringExtra("kelei");
        // A missing or empty kelei extra becomes an empty string, so the kelei form field is never
        // null; year and sheng are used as received.
        if (TextUtils.isEmpty(kelei)){
            kelei="";
        }

        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("招生计划");
        titlebarview = findViewById(R.id.titlebarview);
        // Lays the title bar out beneath the status bar and switches the status bar to dark icons.
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        zsb_year_tv = findViewById(R.id.zsjhmore_year_tv);
        zsb_year_tv.setText(year);
        zsb_sheng_tv = findViewById(R.id.zsjhmore_sheng_tv);
        zsb_sheng_tv.setText(sheng);

        zsb_kelei_tv = findViewById(R.id.zsjhmore_kelei_tv);
        // The kelei label keeps its layout text when no kelei was passed in.
        if (!TextUtils.isEmpty(kelei)){
            zsb_kelei_tv.setText(kelei);
        }

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Starting a refresh is how the first page gets requested; nothing else in initViews loads
        // data.
        smartrefresh.autoRefresh();
        schoolLists=new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter = new SchoolXQZsjhAdapter(this);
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
        zsb_year_tv.setOnClickListener(this);
        zsb_sheng_tv.setOnClickListener(this);
        zsb_kelei_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.zsjhmore_year_tv:
                selectYearTextView(zsb_year_tv, "");
                break;
            case R.id.zsjhmore_sheng_tv:
                selectProvenceTextView(zsb_sheng_tv, "");
                break;
            case R.id.zsjhmore_kelei_tv:
                selectKeLeiTextView(zsb_kelei_tv, "");
                break;
        }
    }

    /**
     * Clears any earlier no-more-data state so load-more works again, then reloads from page 1.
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
            // If page 1 returned fewer than 10 rows there is no page 2, so loading ends without a
            // request; e.g. 7 rows on page 1 stop here, while 10 rows move pageNum to 2 and fetch
            // page 2.
            if (pageNum == 1 && schoolLists.size()<10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            } else {
                pageNum++;
                getApplayList(pageNum);
            }
        }
    };


    /**
     * 获取数据
     * @param page
     */
    public void getApplayList(int page) {
        // Form POST carrying the page, a page size of 10, and the school, kelei, year and province
        // filters under the server's field names.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://www.edu-portal.example/front/yuanxiaojbxx/zhaoshengjihua")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(10))
                .addParams("xuexiao", title)
                .addParams("kelei", kelei)
                .addParams("nianfen", year)
                .addParams("sheng", sheng);
        // Tagging the request with this activity lets onDestroy cancel it by the same tag.
        postFormBuilder.tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page lowers pageNum so the next load-more retries it; e.g. a
                // failure on page 3 leaves pageNum at 2. Page 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                stopResh();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed only when ReqestUrl.rebacRequestJson returns non-null;
                // otherwise a later page steps pageNum back, as on an error.
                if (ReqestUrl.rebacRequestJson(response, ZsjhMoreActivity.this) != null) {
                    ZSJHEntity entity = JsonUtils.getObject(response, ZSJHEntity.class);
                    // Code 0 marks a successful result; any other code, or a body JsonUtils cannot
                    // turn into an entity, is reported as a format error.
                    if (entity != null && entity.code == 0) {
                        if (entity.data!=null && entity.data.size()>0){
                            setAdpterDates(entity.data);
                        }else {
                            // An empty result on page 1 clears the adapter. An empty later page
                            // leaves the shown rows as they are and ends loading more.
                            if (pageNum==1){
                                libraryAdapter.reshAdaperData();
                            }else {
                                smartrefresh.finishLoadmoreWithNoMoreData();
                            }
                        }
                    } else {
                        // Same step-back as on a network error, so the failed page is requested
                        // again next time.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // Runs for every outcome of a response, so both indicators stop and the empty view
                // follows schoolLists.
                stopResh();
            }
        });
    }

    /**
     * 数据请求结果
     *
     * @param lists
     */
    public void setAdpterDates(List<ZSJHEntity.ZSJHData> lists) {
        // Page 1 replaces the rows and clears any no-more-data state; later pages append. A page
        // of 10 or more rows leaves load-more open and a shorter page ends it, e.g. a second page
        // of 4 rows after a first of 10 gives 14 rows and no further loading.
        if (pageNum == 1) {
            if (schoolLists.size()>0){
                schoolLists.clear();
            }
            schoolLists.addAll(lists);
            smartrefresh.finishRefresh();
            smartrefresh.resetNoMoreData();
            if (lists.size()>=10){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        } else {
            schoolLists.addAll(lists);
            if (lists.size()>=10){
                smartrefresh.finishLoadmore();
            }else {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The adapter receives schoolLists itself rather than just the new page, so it shows every
        // loaded row.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * 停止刷新及显示空
     */
    public void stopResh(){
        // Both finishes are called because this runs after either a refresh or a load-more, with
        // no record of which one.
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();
        // The empty view depends on the rows held, not on what the last response contained.
        if (schoolLists.size()>0){
            ll_null_data.setVisibility(View.GONE);
        }else {
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight that getApplayList tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 选择年份
     */
    public void selectYearTextView(final TextView showView, String showText) {
        // The picker lists ConfigDatas.getYearDatas(); on confirm the chosen entry becomes both
        // the label text and the year filter, and the list reloads from page 1 by calling
        // getApplayList directly rather than through a refresh.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the same list given to setPicker below, so it names the entry
                // the user saw.
                showView.setText(ConfigDatas.getYearDatas().get(options1));
                year=ConfigDatas.getYearDatas().get(options1);
                // Resetting to page 1 makes setAdpterDates replace the rows with the new filter's
                // results instead of appending them.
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
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3.0f)
                .build();
        pvOptions.setPicker(ConfigDatas.getYearDatas());
        pvOptions.show();
    }

    /**
     * 选择省份
     */
    public void selectProvenceTextView(final TextView showView, String showText) {
        // Same flow as the year picker, driven by ConfigDatas.getProvencDatas() and writing the
        // sheng filter.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                showView.setText(ConfigDatas.getProvencDatas().get(options1));
                sheng=ConfigDatas.getProvencDatas().get(options1);
                pageNum = 1;
                getApplayList(pageNum);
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
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3.0f)
                .build();
        pvOptions.setPicker(ConfigDatas.getProvencDatas());
        pvOptions.show();
    }

    /**
     * 选择课类
     */
    public void selectKeLeiTextView(final TextView showView, String showText) {
        // Same flow as the year picker, driven by ConfigDatas.getKeLeiDatas() and writing the
        // kelei filter.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                showView.setText(ConfigDatas.getKeLeiDatas().get(options1));
                kelei=ConfigDatas.getKeLeiDatas().get(options1);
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
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3.0f)
                .build();
        pvOptions.setPicker(ConfigDatas.getKeLeiDatas());
        pvOptions.show();
    }
}
