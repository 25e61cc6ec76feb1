/*
 * Looks up the schools listed for a province, with an optional school-name filter. The left list
 * holds the province entries from ConfigDatas and the right list shows the server results. The
 * screen starts with a query for the first province and no name. Tapping a province stores it in
 * oneName and queries again with the text currently in the name box. The search button needs a
 * non-empty name and queries with oneName. When a name search returns results, the left list
 * selection moves to the province of the first result.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.YjdxChildAdapter;
import com.soltelor.lykj.gkbd.adapter.YjdxParentAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.entities.YjSchoolListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class YeJiDaXueActivity extends BaseActivity implements View.OnClickListener {

    private EditText yjdx_name_edt;
    private TextView yjdx_ljsb_tv,zwzyshu_tv;
    private RecyclerView majorparent_recy,majorchild_recy;
    private YjdxParentAdapter parentAdapter;
    private YjdxChildAdapter childAdapter;
    /**
     * oneName stays empty until a province is tapped, so a name search before any tap sends an
     * empty province. xuexiaoname holds the name filter read at the time of the most recent tap or
     * search.
     */
    private String oneName="",xuexiaoname="";

    @Override
    protected void initViews() {
        titlebarview = findViewById(R.id.titlebarview);
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("野鸡大学");
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        zwzyshu_tv=findViewById(R.id.zwzyshu_tv);
        majorparent_recy=findViewById(R.id.majorparent_recy);
        majorparent_recy.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter=new YjdxParentAdapter(this);
        majorparent_recy.setAdapter(parentAdapter);
        parentAdapter.setAdapterDatas(ConfigDatas.getYjdxSchoolDatas());

        majorchild_recy=findViewById(R.id.majorchild_recy);
        majorchild_recy.setLayoutManager(new LinearLayoutManager(this));
        childAdapter=new YjdxChildAdapter(this);
        majorchild_recy.setAdapter(childAdapter);
        // The first load uses the first province's value directly and does not set oneName. It
        // runs before the name box is looked up, which works because xuexiaoname is still "" and
        // getyjdxTwoList only reads the field, not the EditText.
        getyjdxTwoList(ConfigDatas.getYjdxSchoolDatas().get(0).getValue());
        yjdx_name_edt=findViewById(R.id.yjdx_name_edt);
        yjdx_ljsb_tv=findViewById(R.id.yjdx_ljsb_tv);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        parentAdapter.setOnItemClicer(new YjdxParentAdapter.OnItemClicer() {
            @Override
            public void selectItem(String type) {
                oneName=type;
                // The name box is read again on each province tap, so a typed name keeps filtering
                // the results when the user switches province.
                xuexiaoname=yjdx_name_edt.getText().toString().trim();
                if(TextUtils.isEmpty(xuexiaoname)){
                    xuexiaoname="";
                }
                getyjdxTwoList(oneName);
            }
        });
        yjdx_ljsb_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.yjdx_ljsb_tv:
                xuexiaoname=yjdx_name_edt.getText().toString().trim();
                // An empty name shows a toast and sends no request, so the search button never
                // clears the filter.
                if(!TextUtils.isEmpty(xuexiaoname)){
                    getyjdxTwoList(oneName);
                }else{
                    ToastUtils.popUpToast("请输入学校名称！");
                }
                break;
        }
    }

    //获取野鸡大学列表
    public void getyjdxTwoList(String province){
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.volunteer-app.example/front/picixian/getYejidaxue")
                .addParams("token",shareUtils.getToken())
                .addParams("sheng",province)
                .addParams("xuexiao",TextUtils.isEmpty(xuexiaoname)?"":xuexiaoname)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if(ReqestUrl.rebacRequestJson(response,YeJiDaXueActivity.this)!=null){
                            YjSchoolListEntity entity=JsonUtils.getObject(response,YjSchoolListEntity.class);
                            if(entity!=null&&entity.code==0){
                                // A non-empty result replaces the right list and hides the
                                // empty-state text. A null or empty result clears the list and
                                // shows that text.
                                if(entity.data!=null&&entity.data.size()>0){
                                    childAdapter.setAdapterDatas(entity.data);
                                    zwzyshu_tv.setVisibility(View.GONE);
                                    // Only for name searches: the first result's province is
                                    // compared with each entry's value, all selections are
                                    // cleared, and the first match is selected and redrawn. If
                                    // nothing matches, the current selection stays as it is.
                                    if(!TextUtils.isEmpty(xuexiaoname)){
                                        for(FilterEntity provinceEntity:parentAdapter.getAdapterDatas()){
                                            if(entity.data.get(0).province.equals(provinceEntity.getValue())){
                                                parentAdapter.setallNotSelect();
                                                provinceEntity.setSelected(true);
                                                parentAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    childAdapter.reshAdatper();
                                    zwzyshu_tv.setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Shown when the body cannot be parsed into YjSchoolListEntity or
                                // its code is not 0.
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_yejidaxue;
    }

    @Override
    protected void initDatas() {

    }
}
