/*
 * Shows the outcome of a Holland interest test and offers a way to take it again. initViews reads
 * the "hld" and "result" intent extras, and initDatas must run after it because it branches on
 * them. Both branches post the token to the server with this activity as the request tag. Both
 * fill the same views: a headline, a summary line, three type/name slots and three description
 * blocks, one per ranked type. The restart button replaces this screen with the question screen.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.HLDResult2Entity;
import com.soltelor.lykj.gkbd.entities.HLDResultEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HLDTopicResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView hldtg1_name_tv;
    private TextView hldtg2_name_tv;
    private TextView hldtg3_name_tv;
    private TextView mbti_jy_tv;
    private TextView mbti_qd_tv;
    private TextView mbti_yd_tv;
    private TextView mbti_r1_tv;
    private TextView mbti_r2_tv;
    private TextView hldtg1_tv;
    private TextView hldtg2_tv;
    private TextView hldtg3_tv;
    //重新测评
    private TextView mbti_cxcp_tv;

    /**
     * JSON string of per-type answer counts built by the question screen; getStringExtra may
     * replace this default with null.
     */
    private String result = "";
    /**
     * Type code used when no score string was passed; it is sent to the server and echoed in the
     * headline.
     */
    private String hld="";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_hldtopicresult;
    }

    @Override
    protected void initDatas() {
        // TextUtils.isEmpty treats null as empty. A score string means the answers still have to
        // be sent; otherwise the result is looked up by the code held in hld.
        if (!TextUtils.isEmpty(result)) {
            uplodResults();
        } else {
            getResults();
        }
    }

    @Override
    protected void initViews() {
        hld=getIntent().getStringExtra("hld");
        result=getIntent().getStringExtra("result");
        reback_btn = findViewById(R.id.reback_btn);
        titleTv =findViewById(R.id.titlebar_title_tv);
        titleTv.setText("霍兰德兴趣测评结果");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true,0.1f)
                .init();

        mbti_r1_tv=findViewById(R.id.mbti_r1_tv);
        mbti_r2_tv=findViewById(R.id.mbti_r2_tv);
        mbti_yd_tv=findViewById(R.id.mbti_yd_tv);
        mbti_qd_tv=findViewById(R.id.mbti_qd_tv);
        mbti_jy_tv=findViewById(R.id.mbti_jy_tv);

        hldtg1_tv=findViewById(R.id.hldtg1_tv);
        hldtg2_tv=findViewById(R.id.hldtg2_tv);
        hldtg3_tv=findViewById(R.id.hldtg3_tv);
        hldtg1_name_tv=findViewById(R.id.hldtg1_name_tv);
        hldtg2_name_tv=findViewById(R.id.hldtg2_name_tv);
        hldtg3_name_tv=findViewById(R.id.hldtg3_name_tv);
        mbti_cxcp_tv=findViewById(R.id.mbti_cxcp_tv);
        mbti_cxcp_tv.setBackground(getResources().getDrawable(R.drawable.blue_5dp_bg));
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        mbti_cxcp_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.mbti_cxcp_tv:
                // Finishing after the start means Back from the new test does not return to this
                // old result.
                startActivity(new Intent(HLDTopicResultActivity.this, HuoLanDeTopicActivity.class));
                finish();
                break;
        }

    }

    /**
     * Sends the token and the answer counts to be scored; the loading dialog is hidden on both the
     * error and the response path.
     */
    public void uplodResults(){
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.exam-app.example/front/personality/getPersonalityHollandAnswerJson")
                .addParams("token",shareUtils.getToken())
                .addParams("answers",result)
                .tag(HLDTopicResultActivity.this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // Processing stops whenever ReqestUrl.rebacRequestJson returns null for this
                // response.
                if(ReqestUrl.rebacRequestJson(response,HLDTopicResultActivity.this)==null)
                    return;
                HLDResultEntity entity= JsonUtils.getObject(response,HLDResultEntity.class);
                if(entity!=null){
                    if(entity.code==0&&entity.data!=null){
                        // The headline uses the code the server computed, not the hld extra.
                        mbti_r1_tv.setText("你是"+entity.data.holland+"型人");
                        // The detail views are filled only when exactly three ranked entries come
                        // back; any other size leaves only the headline set and shows no message.
                        if(entity.data.list!=null&&entity.data.list.size()==3) {
                            mbti_r2_tv.setText(entity.data.list.get(0).type+ "(" + entity.data.list.get(0).name  + ")   "+
                                    entity.data.list.get(1).type+ "(" + entity.data.list.get(1).name  + ")   "+
                                     entity.data.list.get(2).type+ "(" + entity.data.list.get(2).name  + ")   ");
                            hldtg1_tv.setText(entity.data.list.get(0).type);
                            hldtg2_tv.setText(entity.data.list.get(1).type);
                            hldtg3_tv.setText(entity.data.list.get(2).type);
                            hldtg1_name_tv.setText(entity.data.list.get(0).name);
                            hldtg2_name_tv.setText(entity.data.list.get(1).name);
                            hldtg3_name_tv.setText(entity.data.list.get(2).name);
                            // The yd, qd and jy views take entries 0, 1 and 2 in order, each
                            // showing content and zhiye on separate lines.
                            mbti_yd_tv.setText(entity.data.list.get(0).content + "\n"+entity.data.list.get(0).zhiye);
                            mbti_qd_tv.setText(entity.data.list.get(1).content+ "\n"+entity.data.list.get(1).zhiye);
                            mbti_jy_tv.setText(entity.data.list.get(2).content+ "\n"+entity.data.list.get(2).zhiye);
                        }
                    }else{
                        // A non-zero code or missing data shows the server's own msg.
                        ToastUtils.popUpToast(entity.msg);
                    }
                }else{
                    // JsonUtils.getObject returned null, so the response could not be read as the
                    // expected entity.
                    ToastUtils.popUpToast("网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Looks up descriptions for an already known code; here data is the list itself rather than a
     * wrapper object.
     */
    public void getResults(){
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.exam-app.example/front/personality/getPersonalityHollandAnswer")
                .addParams("token",shareUtils.getToken())
                .addParams("holland",hld)
                .tag(HLDTopicResultActivity.this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if(ReqestUrl.rebacRequestJson(response,HLDTopicResultActivity.this)==null)
                    return;
                HLDResult2Entity entity= JsonUtils.getObject(response,HLDResult2Entity.class);
                if(entity!=null){
                    // Unlike uplodResults, a list whose size is not three falls into the else
                    // branch and shows the server msg.
                    if(entity.code==0&&entity.data!=null&&entity.data.size()==3){
                        // The headline echoes the local hld value instead of a server field.
                        mbti_r1_tv.setText("你是"+hld+"型人");
                        mbti_r2_tv.setText(entity.data.get(0).type+ "(" + entity.data.get(0).name  + ")   "+
                                entity.data.get(1).type+ "(" + entity.data.get(1).name  + ")   "+
                                entity.data.get(2).type+ "(" + entity.data.get(2).name  + ")   ");
                        hldtg1_tv.setText(entity.data.get(0).type);
                        hldtg2_tv.setText(entity.data.get(1).type);
                        hldtg3_tv.setText(entity.data.get(2).type);
                        hldtg1_name_tv.setText(entity.data.get(0).name);
                        hldtg2_name_tv.setText(entity.data.get(1).name);
                        hldtg3_name_tv.setText(entity.data.get(2).name);
                        mbti_yd_tv.setText(entity.data.get(0).content + "\n"+entity.data.get(0).zhiye);
                        mbti_qd_tv.setText(entity.data.get(1).content+ "\n"+entity.data.get(1).zhiye);
                        mbti_jy_tv.setText(entity.data.get(2).content+ "\n"+entity.data.get(2).zhiye);
                    }else{
                        ToastUtils.popUpToast(entity.msg);
                    }
                }else{
                    ToastUtils.popUpToast("网络异常，请稍后重试");
                }
            }
        });
    }
}
