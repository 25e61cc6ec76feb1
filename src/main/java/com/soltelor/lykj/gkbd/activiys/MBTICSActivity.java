/*
 * Shows the MBTI introduction screen and its button that starts the test. initViews binds the
 * title bar, the intro text, the test button and a list with its adapter. initDatas calls getCpjs,
 * which posts the saved token and a fixed id to the personality endpoint. On success, the
 * description fills the intro text and the "list2" array inside the principle JSON string fills
 * the list. The request is tagged with the activity so that onDestroy can cancel it if it is still
 * pending.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.MbtiCpylAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿填报 MBTI性格测试
 */
public class MBTICSActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView  mbti_cpyl_recy;
    private TextView  mbti_cp_tv,mbti_jieshao_tv;
    /**
     * Receives the strings read from the "list2" array of the principle field; it stays empty
     * until getCpjs succeeds.
     */
    private MbtiCpylAdapter cpylAdapter;
    @Override

    protected void initDatas() {
        getCpjs();
    }

    @Override
    protected void initViews() {
        // These title-bar fields are inherited, not declared here; the back button is wired in
        // setLisener.
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("MBTI职业性格测试");
        titlebarview  = findViewById(R.id.titlebarview);
        // Places the title bar below the status bar and asks for dark status-bar icons, with 0.1
        // as the darkening fallback where dark icons are unsupported.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        mbti_jieshao_tv = findViewById(R.id.mbti_jieshao_tv);
        mbti_cpyl_recy = findViewById(R.id.mbti_cpyl_recy);
        mbti_cpyl_recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached empty; the response handler in getCpjs supplies its rows later
        // through setAdapterDatas.
        cpylAdapter = new MbtiCpylAdapter(this);
        mbti_cpyl_recy.setAdapter(cpylAdapter);
        mbti_cp_tv = findViewById(R.id.mbti_cp_tv);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_mbtics;
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        mbti_cp_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only two ids are handled: back closes this screen, and the test button opens the
        // question screen without closing this one.
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.mbti_cp_tv:
                startActivity(new Intent(this,MBTITopicActivity.class));
                break;

        }
    }
    /**
     * 获取MBTI说明
     */
    public void getCpjs() {
        // Both callbacks hide this dialog before doing anything else, so it never outlives the
        // request.
        showLoadingDialog();
        // tag(this) ties the call to this activity so that onDestroy can cancel it.
        OkHttpUtils
                .post()
                .url("https://api.service.example/front/personality/getPersonality")
                .addParams("token",shareUtils.getToken())
                .addParams("id","1")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null from rebacRequestJson ends handling here, with no toast from this
                        // method.
                        String json = ReqestUrl.rebacRequestJson(response, MBTICSActivity.this);
                        if (json == null) {
                            return;
                        }
                        // The raw response is parsed, not the value returned by rebacRequestJson.
                        LoginEntity baseEntitys = JsonUtils.getObject(response,LoginEntity.class);
                        if(baseEntitys!=null){
                            // A code of 0 with data means success. Anything else shows the server's
                            // own msg as a toast.
                            if(baseEntitys.code==0&&baseEntitys.data!=null){

                                //MBTI简介
                                mbti_jieshao_tv.setText(baseEntitys.data.description);
                                // principle is itself a JSON string, so it is parsed a second
                                // time; for example, {"list2":["a","b"]} gives the list two rows,
                                // "a" and "b".
                                try {
                                    JSONObject jsonObject = new JSONObject(baseEntitys.data.principle);
                                    JSONArray jsonArray = jsonObject.getJSONArray("list2");
                                    // getJSONArray throws when "list2" is missing or is not an
                                    // array, so those cases go to the catch below rather than past
                                    // this check.
                                    if(jsonArray!=null){
                                        List<String> datas = JsonUtils.getListObject(jsonArray.toString(),String.class);
                                        cpylAdapter.setAdapterDatas(datas);
                                    }
                                } catch (JSONException e) {
                                    // On a parse failure the description is already shown and the
                                    // list keeps its previous rows.
                                    e.printStackTrace();
                                }

                            }else{
                                ToastUtils.popUpToast(baseEntitys.msg);
                            }
                        }else{
                            // Reached when the body could not be parsed into LoginEntity at all.
                            ToastUtils.popUpToast("网络异常，请稍后重试");
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this tag, so their callbacks do not touch views
        // after the activity is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
