/*
 * Shows the enrolment plan for a single major. initViews reads kelei, zycode and zyname from the
 * launching Intent. It uses zyname as the title and name, builds a "kelei>zyname" path line, and
 * attaches an empty list adapter. initDatas then calls getZYTwoList, which posts type "sanji" with
 * the major code and category to the plan endpoint. It then either fills the adapter and hides the
 * empty-data view, or clears the list through reshAdatper and shows that view.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.MajorDetailAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 专业  招生计划
 */
public class MajorDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView  zylx_name_tv,zylx_cotent_tv;
    private RecyclerView  majordetail_recy;
    private MajorDetailAdapter detailAdapter;
    /**
     * These empty defaults are replaced in initViews. getStringExtra returns null for an extra the
     * caller did not put, so callers must supply "kelei", "zycode" and "zyname".
     */
    private String kelei = "";//科类
    private String  zycode = "";
    private String  zyname = "";
    private LinearLayout  ll_null_data;

    @Override

    protected void initDatas() {
        getZYTwoList();
    }

    @Override
    protected void initViews() {
        // Read before any view is touched, because the title, the name text and the request all
        // depend on these values.
        kelei = getIntent().getStringExtra("kelei");
        zycode = getIntent().getStringExtra("zycode");
        zyname = getIntent().getStringExtra("zyname");
        ll_null_data = findViewById(R.id.ll_null_data);
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText(zyname);
        titlebarview  = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        zylx_name_tv = findViewById(R.id.zylx_name_tv);
        zylx_name_tv.setText(zyname);

        zylx_cotent_tv = findViewById(R.id.zylx_cotent_tv);
        // For kelei "A" and zyname "B", the path line reads "A>B".
        zylx_cotent_tv.setText(kelei+">"+zyname);

        majordetail_recy = findViewById(R.id.majordetail_recy);
        majordetail_recy.setLayoutManager(new LinearLayoutManager(this));
         // Starts empty; setAdapterDatas fills it when the request returns data.
         detailAdapter = new MajorDetailAdapter(this);
        majordetail_recy.setAdapter(detailAdapter);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_majordetail;
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
        }
    }
    /**
     * 获取招生二级树
     */
    public void getZYTwoList() {
        // Both callbacks hide this dialog first.
        showLoadingDialog();
        // daima carries the major code and kelei the category from the Intent; type is fixed to
        // "sanji".
        OkHttpUtils
                .post()
                .url("https://api.service.example/front/zhuanyeXinxi/zhaoshengjihua")
                .addParams("type","sanji")
                .addParams("daima",zycode)
                .addParams("kelei",kelei)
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
                        // A null here stops handling before any parsing or toast in this method.
                        String json = ReqestUrl.rebacRequestJson(response, MajorDetailActivity.this);
                        if (json == null) {
                            return;
                        }
                        MajorKOneEntity baseEntitys = JsonUtils.getObject(response,MajorKOneEntity.class);
                        // Requires a parsed body with code 0. The data list then decides between
                        // showing rows and showing the empty-data placeholder.
                        if(baseEntitys!=null&&baseEntitys.code==0){
                            if(baseEntitys.data!=null&&baseEntitys.data.size()>0){
                                detailAdapter.setAdapterDatas(baseEntitys.data);
                                ll_null_data.setVisibility(View.GONE);
                            }else{
                                // An empty or missing list calls reshAdatper on the adapter and
                                // shows the placeholder instead of rows.
                                detailAdapter.reshAdatper();
                                ll_null_data.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // Covers both an unparsable body and any nonzero code; the server's
                            // msg is not shown here.
                            ToastUtils.popUpToast("数据格式错误!");
                        }

                    }
                });
    }
}
