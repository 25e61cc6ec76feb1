/*
 * Lists schools ten per page from a POST endpoint, filtered by name, kelei, xuexiaoleixing and
 * sheng. The search box and three filter-menu handlers each set one filter field, reset pageNum to
 * 1 and call getApplayList. Pull-to-refresh reloads page 1, and load-more increments pageNum
 * first. Each reply goes through setAdpterDates, which replaces or appends to schoolLists and
 * decides whether more pages remain. stopResh then ends the refresh animations and toggles the
 * empty-data view. Failure paths step pageNum back, so the next load-more asks for the same page
 * again.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 大学库
 * */
public class SchoolLibraryActiviy extends BaseActivity implements View.OnClickListener {

    private EditText schoolnamesearch_edt;
    private RecyclerView shoolibrary_recy;
    private SchoolLibraryAdapter libraryAdapter;
    /**
     * Holds every row loaded so far across pages; the whole list is handed to the adapter after
     * each page.
     */
    private List<SchoolListEntity.SchoolListData> schoolLists;

    private FilterView realFilterView;
    private FilterData filterData;
    /**
     * The page most recently requested, starting at 1. The callbacks and setAdpterDates read this
     * field rather than the request's parameter.
     */
    private int pageNum=1;
    private RefreshLayout smartrefresh;
    private LinearLayout ll_null_data;

    /**
     * An empty string in any of these four filters means no filter. Each handler below maps its
     * "all" option to empty.
     */
    private String title="";//名称
    private String kelei="";//科类
    private String xuexiaoleixing="";//学校类型
    private String sheng="";//所在省份

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schoollibrary;
    }
    @Override
    protected void initViews() {
        reback_btn= findViewById(R.id.reback_btn);
        titleTv= findViewById(R.id.titlebar_title_tv);
        titleTv.setText("大学库");
        RIGHT_Text_btn= findViewById(R.id.RIGHT_Text_btn);
        RIGHT_Text_btn.setVisibility(View.GONE);
        right_Text_tv= findViewById(R.id.right_Text_tv);
        right_imge= findViewById(R.id.right_text_img);
        right_imge.setVisibility(View.VISIBLE);

        titlebarview= findViewById(R.id.titlebarview);
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        schoolnamesearch_edt = findViewById(R.id.schoolnamesearch_edt);
        realFilterView= findViewById(R.id.real_filterView);
        filterData=new FilterData();
        // Each of the three filter lists is loaded into filterData before setFilterData, so the
        // menu is built with all of them in place.
        filterData.setSchoolXz(ConfigDatas.getSchoolPostionDatas());
        filterData.setSchchooljs(ConfigDatas.getSchoolCengCI());
        filterData.setSchoolType(ConfigDatas.getSchoolType());
        realFilterView.setFilterData(this, filterData);

        ll_null_data = findViewById(R.id.ll_null_data);
        smartrefresh = findViewById(R.id.common_smartrefresh);
        // Shows the refresh header and triggers the refresh listener, which requests page 1.
        smartrefresh.autoRefresh();
        schoolLists =new ArrayList<>();
        shoolibrary_recy = findViewById(R.id.commonlist_recy);
        shoolibrary_recy.setLayoutManager(new LinearLayoutManager(this));
        libraryAdapter =new SchoolLibraryAdapter(this);
        shoolibrary_recy.setAdapter(libraryAdapter);
    }
    @Override
    protected void initDatas() {

    }
    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        RIGHT_Text_btn.setOnClickListener(this);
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
                // Every text change resets to page 1 and sends a request at once. Requests still in
                // flight are cancelled first, so an older reply cannot replace the newer one.
                title =schoolnamesearch_edt.getText().toString().trim();
                pageNum =1;
                OkHttpUtils.getInstance().cancelTag(SchoolLibraryActiviy.this);
                getApplayList(pageNum);
            }
        });

        //过滤选择
        realFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Tab 0 only closes an open menu, and tab 4 closes it and shows a toast. Any other
                // tab opens that tab's dropdown list.
                if (position == 0) {
                    if (realFilterView.isShowing())
                        realFilterView.hide();
                } else if (position == 4) {
                    if (realFilterView.isShowing())
                        realFilterView.hide();
                    ToastUtils.popUpToast("跳到筛选界面");
                } else {
                    realFilterView.show(position);
                }
            }
        });
        realFilterView.setOnItemBrandClickListener(new FilterView.OnItemBrandClickListener() {
            @Override
            public void onItemBrandClick(FilterEntity entry) {
               sheng =entry.getValue();
                // "全国" (whole country) becomes empty, so no province filter is sent.
                if ("全国".equals(sheng)){
                    sheng ="";
                }
                pageNum =1;
                getApplayList(pageNum);

            }
        });
        realFilterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
            @Override
            public void onItemCategoryClick(FilterEntity entry) {
              kelei =entry.getValue();
                // "不限" (no limit) becomes empty, so no kelei filter is sent.
                if ("不限".equals(kelei)){
                    kelei ="";
                }
                pageNum =1;
                getApplayList(pageNum);
            }
        });
        realFilterView.setOnItemMonpayClickListener(new FilterView.OnItemMonpayClickListener() {
            @Override
            public void onItemMonpayClick(FilterEntity entry) {
                xuexiaoleixing =entry.getValue();
                // "全部类型" (all types) is cleared. "其他" is sent as is. A value ending in "类" loses
                // that last character, so "综合类" is sent as "综合".
                if ("全部类型".equals(xuexiaoleixing)){
                    xuexiaoleixing ="";
                }else if ("其他".equals(xuexiaoleixing)){
                    xuexiaoleixing ="其他";
                }else if (xuexiaoleixing.endsWith("类")){
                    xuexiaoleixing =xuexiaoleixing.substring(0,xuexiaoleixing.length()-1);
                }
                pageNum =1;
                getApplayList(pageNum);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.RIGHT_Text_btn:
                selectTextView(right_Text_tv,"1");
                break;
        }

    }

    /**
     * 刷新加载更多接口
     * */
    public OnRefreshListener headResh=new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Clears any earlier end-of-data state so load-more works again after a refresh.
            smartrefresh.resetNoMoreData();
            pageNum=1;
            getApplayList(pageNum);
        }
    };
    public OnLoadmoreListener footerResh=new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // A first page with fewer than 10 rows means there is nothing beyond it, so no request
            // is made. With 7 rows, load-more ends at once. Otherwise pageNum is raised before the
            // call, so a full page 1 leads to a request for page 2.
            if (pageNum==1&&schoolLists.size()<10){
                smartrefresh.finishLoadmoreWithNoMoreData();
            }else{
                pageNum++;
                getApplayList(pageNum);
            }

        }
    };

    /**
     * Sends the page, a page size of 10 and all four filter fields. tag(this) lets the cancelTag
     * calls in afterTextChanged and onDestroy drop requests made here. The pageNum parameter
     * shadows the field, so the callbacks name the field explicitly.
     */
    public void getApplayList(int pageNum){
        // A null title becomes "" so that addParams always receives a string.
        if (TextUtils.isEmpty(title))title ="";
        OkHttpUtils
                .post()
                .url("https://www.schoolguide.example/front/yuanxiaojbxx/index")
                .addParams("page", String.valueOf(pageNum))
                .addParams("pageSize", String.valueOf(10))
                .addParams("name",title)
                .addParams("kelei",kelei)
                .addParams("xuexiaoleixing",xuexiaoleixing)
                .addParams("sheng",sheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure a later page steps pageNum back, so the next load-more
                        // retries it; page 1 stays at 1.
                        if (SchoolLibraryActiviy.this.pageNum>1){
                            SchoolLibraryActiviy.this.pageNum--;
                        }
                        stopResh();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // When this check returns null, a later page steps pageNum back, as on an
                        // error.
                        if (ReqestUrl.rebacRequestJson(response,SchoolLibraryActiviy.this)!=null){
                            SchoolListEntity responseEntity = JsonUtils.getObject(response,SchoolListEntity.class);
                            // Only code 0 counts as success; any other code, or an unparsable
                            // body, takes the format-error branch.
                            if (responseEntity!=null&&responseEntity.code==0){
                                if (responseEntity.data!=null&&responseEntity.data.size()>0){
                                    setAdpterDates(responseEntity.data);
                                }else{
                                    // This reads the activity field, since the method parameter of
                                    // the same name shadows it here. An empty page 1 clears the
                                    // adapter's rows; an empty later page appends nothing and
                                    // ends loading more.
                                    if (SchoolLibraryActiviy.this.pageNum==1){
                                        libraryAdapter.reshAdapterData();
                                    }else{
                                        smartrefresh.finishLoadmoreWithNoMoreData();
                                    }
                                }
                            }else{
                                // Stepping back here keeps pageNum on the last page that loaded,
                                // matching the error path.
                                if (SchoolLibraryActiviy.this.pageNum>1){
                                    SchoolLibraryActiviy.this.pageNum--;
                                }
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }else if (SchoolLibraryActiviy.this.pageNum>1){
                            SchoolLibraryActiviy.this.pageNum--;
                        }
                        // This runs after every reply branch, so the refresh animations always
                        // stop once a response arrives.
                        stopResh();
                    }
                });

    }

    /**
     * 设置Adapter数据
     **/
    public void setAdpterDates(List<SchoolListEntity.SchoolListData> datas){
        // A page-1 reply replaces the whole list, and a later page appends to it. The 10 matches
        // the pageSize sent: a full page may have more after it. For example, 10 rows calls
        // finishLoadmore, while 6 rows marks the end of the data.
        if (pageNum==1){
            if (schoolLists.size()>0)schoolLists.clear();
            schoolLists.addAll(datas);
            smartrefresh.finishRefresh();
            smartrefresh.resetNoMoreData();
            if (datas.size()>=10){
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }else{
            schoolLists.addAll(datas);
            if (datas.size()>=10){
                smartrefresh.finishLoadmore();
            }else{
                smartrefresh.finishLoadmoreWithNoMoreData();
            }
        }
        // The adapter receives the whole accumulated list, not just the new page.
        libraryAdapter.setAdapterDatas(schoolLists);
    }

    /**
     * Ends both the refresh and load-more animations whichever one is running. The empty-data view
     * is shown only while schoolLists holds no rows.
     */
    public void stopResh(){
        smartrefresh.finishRefresh();
        smartrefresh.finishLoadmore();
        if (schoolLists.size()>0){
            ll_null_data.setVisibility(View.GONE);
        }else{
            ll_null_data.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity once it is being destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        // While a filter dropdown is open, Back closes it and resets the menu instead of leaving
        // the screen.
        if (realFilterView.isShowing()) {
            realFilterView.resetAllStatus();
        } else {
            super.onBackPressed();
        }
    }

    //弹框选择
    public void selectTextView(final TextView showView, String type) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(SchoolLibraryActiviy.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                showView.setText(ConfigDatas.getProvencDatas().get(options1));
            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(18)//设置按钮大小
                .setSubmitColor(SchoolLibraryActiviy.this.getResources().getColor(R.color.tv_color1))//确定按钮文字颜色
                .setCancelColor(SchoolLibraryActiviy.this.getResources().getColor(R.color.tv_color2))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(SchoolLibraryActiviy.this.getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(SchoolLibraryActiviy.this.getResources().getColor(R.color.tv_color1))//设置选中项文字颜色
                .setLineSpacingMultiplier(3)
                .build();
        // The picker's single column is set after build() and before show(), so it opens already
        // filled.
        pvOptions.setPicker(ConfigDatas.getProvencDatas());//条件选择器
        pvOptions.show();
    }
}
