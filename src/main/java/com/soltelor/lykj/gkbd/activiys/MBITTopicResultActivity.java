/*
 * Shows an MBTI personality result, taken from the "mbti" and "result" intent extras. When result
 * is non-empty, the answers are posted to one endpoint to be scored; otherwise the mbti code is
 * posted to another to fetch its stored result. Both requests carry the saved token from
 * shareUtils. On code 0 with non-null data, both fill the same five TextViews from the same
 * LoginEntity fields. Other failures show a toast, and the retake link restarts the quiz in
 * MBTITopicActivity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * mbti职业性格结果页面
 */
public class MBITTopicResultActivity extends BaseActivity implements View.OnClickListener{

    private TextView mbti_cxcp_tv;
    /**
     * The "" default is replaced in initViews by getStringExtra, which yields null when the extra
     * is absent.
     */
    private String result="";
    private String mbti="";
    private TextView mbti_r1_tv,mbti_r2_tv,mbti_yd_tv,mbti_qd_tv,mbti_jy_tv;
    @Override
    protected int setLayoutId()
    {
        return R.layout.activity_mbittopicresult;
    }

    @Override
    protected void initViews()
    {
        // Both extras are read before initDatas runs, since that method chooses its request by
        // whether result is empty.
        mbti=getIntent().getStringExtra("mbti");
        result=getIntent().getStringExtra("result");
        // reback_btn, titleTv and titlebarview are inherited fields, not declared here; they are
        // bound before ImmersionBar uses titlebarview.
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText("MBTI职业性格结果");
        titlebarview=findViewById(R.id.titlebarview);
        // Sets up the immersive status bar with dark status-bar text, using titlebarview as the
        // title bar and keyboard handling enabled.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        mbti_r1_tv=findViewById(R.id.mbti_r1_tv);
        mbti_r2_tv=findViewById(R.id.mbti_r2_tv);
        mbti_yd_tv=findViewById(R.id.mbti_yd_tv);
        mbti_qd_tv=findViewById(R.id.mbti_qd_tv);
        mbti_jy_tv=findViewById(R.id.mbti_jy_tv);
        mbti_cxcp_tv=findViewById(R.id.mbti_cxcp_tv);
    }

    @Override
    protected void initDatas()
    {

        // TextUtils.isEmpty treats both null and "" as empty, so a missing result extra also takes
        // the getResults path.
        if (!TextUtils.isEmpty(result)){
            uplodResults();
        }else {
            getResults();
        }
    }

    @Override
    protected void setLisener()
    {
        reback_btn.setOnClickListener(this);
        mbti_cxcp_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.mbti_cxcp_tv:
                startActivity(new Intent(this,MBTITopicActivity.class));
                // The old result is finished so Back from the new quiz does not land on stale
                // answers.
                finish();
                break;
        }
    }
    /**
     * 请求结果
     */
    public void uplodResults(){
        // Posts the raw result extra as answers, together with the saved token; the loading dialog
        // is hidden in both callbacks.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.app.example/front/personality/getPersonalityMbtiAnswerJson")
                .addParams("token",shareUtils.getToken())
                .addParams("answers",result)
                .tag(this)
                .build()
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        hideLoadingDialog();
                        // A null check result ends handling with no toast; only the dialog has
                        // been hidden.
                        if (ReqestUrl.rebacRequestJson(response,MBITTopicResultActivity.this)!=null){
                            LoginEntity entity=JsonUtils.getObject(response,LoginEntity.class);
                            if (entity!=null){
                                // Requires both code 0 and non-null data before touching any field
                                // of data, so a success code with no data shows entity.msg
                                // instead.
                                if (entity.code==0 && entity.data!=null){
                                    // The type is wrapped in a fixed phrase, e.g. a tag of INTJ
                                    // reads "你是INTJ型人".
                                    mbti_r1_tv.setText("你是"+entity.data.tag+"型人");
                                    mbti_r2_tv.setText(entity.data.tip);
                                    mbti_yd_tv.setText(entity.data.jobTag);
                                    // Weak-fit jobs and shortcomings share one view on separate
                                    // lines; the next view stacks personality, opinion and job
                                    // interest on three lines.
                                    mbti_qd_tv.setText(entity.data.jobTagLow+"\n"+entity.data.shortcoming);
                                    mbti_jy_tv.setText(entity.data.personality+"\n"+entity.data.opinion+"\n"
                                            +entity.data.jobInterest);
                                }else {
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            }else {
                                ToastUtils.popUpToast("网络异常，请稍后重试");
                            }
                        }
                    }
                });
    }
    /**
     * 请求结果
     */
    public void getResults(){
        // Sends the mbti code instead of answers and otherwise matches uplodResults, response
        // handling included.
        showLoadingDialog();
        OkHttpUtils.post()
                .url("https://www.app.example/front/personality/getPersonalityMbtiAnswer")
                .addParams("token",shareUtils.getToken())
                .addParams("mbti",mbti)
                .tag(this)
                .build()
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response,MBITTopicResultActivity.this)!=null){
                            LoginEntity entity=JsonUtils.getObject(response,LoginEntity.class);
                            if (entity!=null){
                                // Same guard as in uplodResults: data must be non-null as well as
                                // code 0.
                                if (entity.code==0 && entity.data!=null){
                                    mbti_r1_tv.setText("你是"+entity.data.tag+"型人");
                                    mbti_r2_tv.setText(entity.data.tip);
                                    mbti_yd_tv.setText(entity.data.jobTag);
                                    mbti_qd_tv.setText(entity.data.jobTagLow+"\n"+entity.data.shortcoming);
                                    mbti_jy_tv.setText(entity.data.personality+"\n"+entity.data.opinion+"\n"
                                            +entity.data.jobInterest);
                                }else {
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            }else {
                                ToastUtils.popUpToast("网络异常，请稍后重试");
                            }
                        }
                    }
                });
    }

}
