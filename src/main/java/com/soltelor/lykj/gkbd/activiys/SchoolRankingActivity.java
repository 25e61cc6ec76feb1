/*
 * Shows a paged ranking list of colleges, fetched ten rows at a time by a form POST and filtered
 * by typed name, province, subject category and school type. A search edit, a filter pick or a
 * pull-down refresh each set pageNum back to 1 and call getApplayList, while a pull-up raises
 * pageNum and asks for the next page. The response handler either passes rows to setAdpterDates,
 * which replaces or extends schoolLists and tells the refresh layout whether more pages may
 * follow, or steps pageNum back so the same page is asked for again. stopResh then ends the
 * refresh or load animation and shows or hides the empty-data view. Every request is tagged with
 * the activity, so a new search and onDestroy can cancel the ones still pending.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolLibraryAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterData;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterView;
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

/**
 * 高校排名
 */
public class SchoolRankingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One-based page of the last request. Handlers change it before calling getApplayList, the
     * response handler reads it, and a failure on a later page steps it back by one.
     */
    private int pageNum=1;
    /**
     * Search text, sent as the name parameter. It holds an empty string when nothing is typed.
     */
    private String title="";
    /**
     * Each of these three filter values is sent as an empty string while its catch-all option is
     * selected.
     */
    private String kelei="";
    private String xuexiaoleixing="";
    private String sheng="";
    private EditText schoolnamesearch_edt;
    private RefreshLayout smartrefresh;
    private RecyclerView shoolibrary_recy;
    private LinearLayout ll_null_data;
    /**
     * Rows gathered over all pages loaded so far. It is handed whole to the adapter, and its size
     * decides the empty view and the early stop in footerResh.
     */
    private List<SchoolListEntity.SchoolListData> schoolLists;
    private SchoolLibraryAdapter libraryAdapter;
    private FilterData filterData;
    private FilterView realFilterView;

    @Override
    protected void initDatas() {
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schoollibrary;
    }

    @Override
    protected void initViews() {
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText("高校排名");
        right_imge= findViewById(R.id.right_text_img);
        right_imge.setVisibility(View.VISIBLE);
        //状态栏背景色
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true,0.1f).init();

        schoolnamesearch_edt=findViewById(R.id.schoolnamesearch_edt);

        realFilterView = findViewById(R.id.real_filterView);

        filterData=new FilterData();
        // The three filter menus are filled from fixed ConfigDatas lists before the data is handed
        // to the filter view.
        filterData.setSchoolXz(ConfigDatas.getSchoolPostionDatas());
        filterData.setSchchooljs(ConfigDatas.getSchoolCengCI());
        filterData.setSchoolType(ConfigDatas.getSchoolType());
        realFilterView.setFilterData(SchoolRankingActivity.this, filterData);
        ll_null_data =findViewById(R.id.ll_null_data);

        smartrefresh=findViewById(R.id.common_smartrefresh);
        // Starts the first page load through headResh, so the screen fetches page 1 without user
        // action.
        smartrefresh.autoRefresh();

        schoolLists=new ArrayList<>();
        shoolibrary_recy=findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter=new SchoolLibraryAdapter(this);
        shoolibrary_recy.setAdapter(libraryAdapter);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);

        smartrefresh.setOnRefreshListener(headResh);
        smartrefresh.setOnLoadmoreListener(footerResh);

        schoolnamesearch_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts at page 1 and sends a new request, one per text change. Requests
                // still in flight are cancelled first, so an older reply cannot replace a newer one.
                title= schoolnamesearch_edt.getText().toString().trim();
                pageNum=1;
                OkHttpUtils.getInstance().cancelTag(SchoolRankingActivity.this);
                getApplayList(pageNum);
            }
        });

        //0：收起筛选；4：收起并提示；其余：展开对应筛选项
        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                if (position == 0){
                    if (realFilterView.isShowing()){
                        realFilterView.hide();
                    }
                }else if (position ==4){
                    if (realFilterView.isShowing()){
                        realFilterView.hide();
                    }
                    ToastUtils.popUpToast("跳到筛选界面");
                } else {
                    realFilterView.show(position);
                }
            }
        });

        //省份筛选地点
        realFilterView.setOnItemBrandClickListener(new FilterView.OnItemBrandClickListener() {
            @Override
            public void onItemBrandClick(FilterEntity entity) {
               // Choosing 全国 clears the province, so no province is sent. Unlike the search box,
               // filter picks do not cancel requests already in flight.
               sheng=entity.getValue();
               if("全国".equals(sheng)){
                   sheng="";
               }
               pageNum=1;
                getApplayList(pageNum);
            }
        });

        //科类筛选
        realFilterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity entity) {
                kelei=entity.getValue();

                // 不限 clears the category.
                if("不限".equals(kelei)){
                    kelei="";
                }
                pageNum=1;
                getApplayList(pageNum);
            }
        });


        //学校类型筛选
        realFilterView.setOnItemMonpayClickListener(new FilterView.OnItemMonpayClickListener() {
            @Override
            public void onItemMonpayClick(FilterEntity entity) {
                xuexiaoleixing=entity.getValue();
                // 全部类型 clears the type, and 其他 is kept unchanged. Any other value loses a trailing
                // 类, so a label such as 综合类 is sent as 综合.
                if("全部类型".equals(xuexiaoleixing)){
                    xuexiaoleixing="";
                }else{
                    if("其他".equals(xuexiaoleixing)){
                        xuexiaoleixing="其他";
                    }else{
                        if(xuexiaoleixing.endsWith("类")){
                            xuexiaoleixing=xuexiaoleixing.substring(0,xuexiaoleixing.length()-1);
                        }
                    }
                }

                pageNum=1;
                getApplayList(pageNum);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn://退出，返回
                finish();
                break;
        }
    }

    /**
     * Clearing the no-more-data state lets loading more work again after an earlier page marked
     * the end.
     */
    public OnRefreshListener headResh=new OnRefreshListener() {
        @Override
        public void onRefresh( RefreshLayout refreshLayout) {
            smartrefresh.resetNoMoreData();
            pageNum=1;
            getApplayList(pageNum);
        }
    };

    public OnLoadmoreListener footerResh=new OnLoadmoreListener() {
        @Override
        public void onLoadmore( RefreshLayout refreshLayout) {
            // When page 1 returned fewer than ten rows there is no second page, so loading more
            // stops without a request. For example, 7 rows end it at once. After page 1, a request
            // is always sent.
            if(pageNum == 1 && schoolLists.size() < 10) {
                smartrefresh.finishLoadmoreWithNoMoreData();
            }else{
                pageNum++;
                getApplayList(pageNum);
            }
        }
    };

    /**
     * The parameter shadows the field. Only the request uses it, and every callback reads the
     * field instead. The page size is fixed at 10, matching the thresholds in footerResh and
     * setAdpterDates.
     */
    public void getApplayList(int pageNum){
        //请求高校列表
        if(TextUtils.isEmpty(title)){
            title="";
        }
        PostFormBuilder api= OkHttpUtils.post()
                .url("https://www.school-rank.example/front/yuanxiaojbxx/index")
                .addParams("page",String.valueOf(pageNum))
                .addParams("pageSize",String.valueOf(10))
                .addParams("name",title)
                .addParams("kelei", kelei)
                .addParams("xuexiaoleixing",xuexiaoleixing)
                .addParams("sheng",sheng)
                .tag(this);

        api.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error a later page number is stepped back, so the next pull-up asks
                // for the same page again. Page 1 stays at 1.
                if(SchoolRankingActivity.this.pageNum > 1){
                    SchoolRankingActivity.this.pageNum--;
                }
                stopResh();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }
            @Override
            public void onResponse(String response, int id) {
                // A null result from ReqestUrl.rebacRequestJson skips parsing altogether.
                if(ReqestUrl.rebacRequestJson(response,SchoolRankingActivity.this)!=null){
                    SchoolListEntity entity= JsonUtils.getObject(response,SchoolListEntity.class);
                    // Only code 0 with a parsed entity counts as success. A non-zero code or an
                    // unparsable body falls through to the format-error toast.
                    if(entity!=null && entity.code==0){
                        if(entity.data!=null && entity.data.size()>0){
                            setAdpterDates(entity.data);
                        }else{
                            // This reads the field rather than the parameter, so it sees the page
                            // number at response time. Only an empty first page clears the
                            // adapter. An empty later page leaves the shown rows as they are and
                            // ends loading more.
                            if(SchoolRankingActivity.this.pageNum==1){
                                libraryAdapter.reshAdapterData();
                            }else{
                                smartrefresh.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }else{
                        if(SchoolRankingActivity.this.pageNum > 1){
                            SchoolRankingActivity.this.pageNum--;
                        }
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }else if(SchoolRankingActivity.this.pageNum > 1){
                    // A rejected later page is asked for again on the next load, as on an error.
                    SchoolRankingActivity.this.pageNum--;
                }
                // Runs on every response path, so the refresh and load animations end whatever the
                // outcome.
                stopResh();
            }


        });
    }

    /**
     * Reads the field pageNum. Page 1 replaces the list and later pages are appended. A full page
     * of ten keeps loading more open, while fewer marks the end. For example, page 3 returning 4
     * rows appends them and stops further loads.
     */
    public void setAdpterDates(List<SchoolListEntity.SchoolListData> datas){
        if(pageNum==1){
            if(schoolLists.size()>0){
                schoolLists.clear();
            }
            schoolLists.addAll(datas);
            smartrefresh.finishRefresh();
            // Clears any earlier end-of-data state before this page decides it again.
            smartrefresh.resetNoMoreData();
            if(datas.size() >= 10){
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }else{
            schoolLists.addAll(datas);
            if(datas.size() >= 10){
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The adapter always gets the whole accumulated list, not just the new rows.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * Ends both refresh and load-more without checking which one is running. The empty view shows
     * only when schoolLists has no rows.
     */
    public void stopResh(){
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();

        if(schoolLists.size()>0){
            ll_null_data.setVisibility(View.GONE);
        }else{
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this activity when it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed(){
        // With the filter panel open, Back resets the panel instead of leaving the screen.
        if (realFilterView.isShowing()){
            realFilterView.resetAllStatus();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Opens a single-wheel picker over the province list and writes the chosen name into showView.
     */
    public void selectTextView(final TextView showView, final String title){
        OptionsPickerView pvOptions = new OptionsPickerView
                .Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position1, int position2, int position3, View v) {
                //返回的分别是三个级别的选中位置
                showView.setText(ConfigDatas.getProvencDatas().get(position1));
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)
                .setTextColorCenter(getResources().getColor(R.color.tv_color1))
                .setLineSpacingMultiplier(3.0f)
                .build();
        pvOptions.setPicker(ConfigDatas.getProvencDatas());
        pvOptions.show();
    }

}
