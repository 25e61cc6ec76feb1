/*
 * Shows the detail list for one profession chosen on an earlier screen. initViews reads two intent
 * extras, puts the second one in the title and as the heading, and puts both in a "first>second"
 * path line. getZYTwoList then posts that second name with type "sanji" and passes the returned
 * rows to a ZhiYeDetailAdapter. An empty or missing result clears the adapter and shows the
 * empty-data layout instead. The back button only finishes the activity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ZhiYeDetailAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MajorKOneEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ProfessionDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView zylx_name_tv,zylx_cotent_tv;
    private RecyclerView majordetail_recy;
    private LinearLayout ll_null_data;


    /**
     * Created once in initViews and filled only by the response handler in getZYTwoList.
     */
    private ZhiYeDetailAdapter detailAdapter;

    /**
     * The empty-string defaults are overwritten in initViews; getStringExtra returns null for an
     * absent extra, and string concatenation then prints "null".
     */
    private String onename="",twoname="";
    @Override
    protected int setLayoutId() {
        return R.layout.activity_majordetail;
    }

    @Override
    protected void initDatas() {
        getZYTwoList();
    }

    @Override
    protected void initViews() {
        onename=getIntent().getStringExtra("onename");
        // The "zycode" extra is used both as the displayed name and as the "name" request
        // parameter.
        twoname=getIntent().getStringExtra("zycode");
        ll_null_data=findViewById(R.id.ll_null_data);
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText(twoname);
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar( titlebarview )
                .statusBarDarkFont(true,0.1f)
                .init();//初始化
        zylx_name_tv=findViewById(R.id.zylx_name_tv);
        zylx_name_tv.setText(twoname);
        zylx_cotent_tv=findViewById(R.id.zylx_cotent_tv);
        // For example, onename "A" and twoname "B" give the text "A>B".
        zylx_cotent_tv.setText(onename+">"+twoname);

        majordetail_recy=findViewById(R.id.majordetail_recy);
        majordetail_recy.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter=new ZhiYeDetailAdapter(this);
        majordetail_recy.setAdapter(detailAdapter);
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
     * Reads twoname, so initViews must have run first. The loading dialog shown here is hidden at
     * the start of both callbacks, so it closes on success and on failure.
     */
    public void getZYTwoList(){
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://api.example/front/zhiye/getZhiyes")
                .addParams( "type","sanji")
                .addParams( "name",twoname)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String json, int i) {
                        hideLoadingDialog();
                        String resultJosn= ReqestUrl.rebacRequestJson(json,ProfessionDetailActivity.this);
                        // A null result from the helper ends handling with no toast and no list
                        // change.
                        if (resultJosn==null) return;
                        // The raw json is parsed here, not the string the helper returned.
                        MajorKOneEntity entity=JsonUtils.getObject(json, MajorKOneEntity.class);
                       if (entity!=null&&entity.code==0){

                           // A null or zero-length list takes the else branch. Keeping the adapter
                           // reset and the empty view in step means stale rows never show under
                           // the placeholder.
                           if (entity.data!=null&&entity.data.size()>0){

                               detailAdapter.setAdapterDatas(entity.data);
                               ll_null_data.setVisibility(View.GONE);
                           }else {
                               detailAdapter.reshAdatper();
                               ll_null_data.setVisibility(View.VISIBLE);
                           }
                       }else {
                          // This covers both a non-zero code and json that failed to parse into
                          // the entity.
                          ToastUtils.popUpToast("数据格式错误!");
                        }
                    }
                });
    }

}
