/*
 * Runs the MBTI questionnaire one question at a time. getTopic loads the questions into topics and
 * shows the first one. Each tap on answer A or B stores that option's pkey letter as the
 * question's answer, moves currentPostion forward and repaints the screen. The step-back control
 * moves currentPostion back to an earlier question. After the last question is answered, upload
 * counts the stored letters into eight counters and builds a four-letter type. That type is passed
 * as "result" to MBITTopicResultActivity, and this screen finishes. topics and currentPostion are
 * shared state that every click handler and display method reads.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.MBTITopicListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 志愿填报 MBTI性格测试 题目
 */
public class MBTITopicActivity extends BaseActivity implements View.OnClickListener{
    private TextView  mbti_quetsion_tv,mbti_anwser1_tv,mbti_anwser2_tv,mbti_next_tv,mbti_number_tv;
    /**
     * Filled once by getTopic; each entry carries its own selection flags and its chosen letter in
     * daan, so going back to a question restores its earlier answer.
     */
    private List<MBTITopicListEntity.MBTITopic> topics = new ArrayList<MBTITopicListEntity.MBTITopic>();
    /**
     * Zero-based index into topics; screen texts add one to it.
     */
    private int currentPostion = 0;//当前题目
    /**
     * Tally counters, one per letter. They start at zero and only upload changes them, by
     * incrementing.
     */
    public int i = 0;//内向
    public int e = 0;// 外向
    public int s = 0;// 感应
    public int n = 0;//直觉
    public int t = 0;//思想
    public int f = 0;//情绪
    public int j = 0;//判断
    public int p = 0;// 知觉

    @Override

    protected void initDatas() {
              getTopic();
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("MBTI职业性格测试");
        titlebarview  = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        mbti_quetsion_tv = findViewById(R.id.mbti_quetsion_tv);
        mbti_anwser1_tv = findViewById(R.id.mbti_anwser1_tv);
        mbti_anwser2_tv = findViewById(R.id.mbti_anwser2_tv);
        mbti_next_tv = findViewById(R.id.mbti_next_tv);
        mbti_number_tv = findViewById(R.id.mbti_number_tv);
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_mbtitopic;
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        mbti_anwser1_tv.setOnClickListener(this);
        mbti_anwser2_tv.setOnClickListener(this);
        mbti_next_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.mbti_anwser1_tv:
                // Answer A marks the question answered, flags option 1 and stores pkey1 as the
                // chosen letter. Then it moves to the next question. Without questions it does
                // nothing.
                if(topics.isEmpty())
                    return;
                topics.get(currentPostion).setSelect(true);
                topics.get(currentPostion).setSelect1(true);
                topics.get(currentPostion).setSelect2(false);
                topics.get(currentPostion).setDaan(topics.get(currentPostion).pkey1);
                // Advancing after storing the answer means the answer always belongs to the
                // question that was on screen.
                currentPostion++;
                // Reaching topics.size() means the last question has just been answered. Moving
                // forward takes one answer per step, so every earlier question has an answer as
                // well.
                if(currentPostion==topics.size()){
                    //完成
                    currentPostion=27;
                    startActivity(new Intent(this,MBITTopicResultActivity.class).putExtra("result",upload()));
                    finish();
                }
                // Repaints the answer colours for the question now at currentPostion, so a
                // question that was already answered shows its stored choice.
                isSelect();
                showQuesion();
                break;
            // Same as answer A, but flags option 2 and stores pkey2.
            case R.id.mbti_anwser2_tv:
                if(topics.isEmpty())
                    return;
                topics.get(currentPostion).setSelect(true);
                topics.get(currentPostion).setSelect2(true);
                topics.get(currentPostion).setSelect1(false);
                topics.get(currentPostion).setDaan(topics.get(currentPostion).pkey2);
                currentPostion++;
                if(currentPostion==topics.size()){
                    //完成
                    currentPostion=27;
                    startActivity(new Intent(this,MBITTopicResultActivity.class).putExtra("result",upload()));
                    finish();
                }
                isSelect();
                showQuesion();
                break;
            // showQuesion makes this control visible only when currentPostion > 0, so a tap
            // normally steps back one question, keeping its stored answer.
            case R.id.mbti_next_tv:
                currentPostion--;
                isSelect();
                if(currentPostion<0){
                    return;
                }
                showQuesion();
                break;
        }
    }
    /**
     * 判断是不是已经选择了答案
     */
    public void isSelect(){
        // tv_color4 marks the chosen option and tv_color1 the other one; an unanswered question
        // shows both options in tv_color1. isSelect1 tells A from B.
        if(topics.get(currentPostion).isSelect){
            if(topics.get(currentPostion).isSelect1){
                mbti_anwser1_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                mbti_anwser2_tv.setTextColor(getResources().getColor(R.color.tv_color1));
            }else{
                mbti_anwser2_tv.setTextColor(getResources().getColor(R.color.tv_color4));
                mbti_anwser1_tv.setTextColor(getResources().getColor(R.color.tv_color1));
            }
        }else{
            mbti_anwser2_tv.setTextColor(getResources().getColor(R.color.tv_color1));
            mbti_anwser1_tv.setTextColor(getResources().getColor(R.color.tv_color1));
        }

    }
    /**
     * 获取MBTI题目
     */
    public void getTopic() {
        // Hidden again in both callbacks.
        showLoadingDialog();
        // Only the token is sent; the whole question list comes back in one response.
        OkHttpUtils
                .post()
                .url("https://api.service.example/front/personality/getPersonalityMbti")
                .addParams("token",shareUtils.getToken())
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
                        String json = ReqestUrl.rebacRequestJson(response, MBTITopicActivity.this);
                        if (json == null) {
                            return;
                        }
                        MBTITopicListEntity baseEntitys = JsonUtils.getObject(response,MBTITopicListEntity.class);
                        if(baseEntitys!=null){
                            // Needs code 0 and a non-empty list. addAll appends to topics, and
                            // showQuesion then draws index 0, because currentPostion has not moved
                            // yet.
                            if(baseEntitys.code==0&&baseEntitys.data!=null&&baseEntitys.data.size()>0){
                                topics.addAll(baseEntitys.data);
                                //显示问题
                                showQuesion();
                            }else{
                                // Also reached on code 0 with an empty list, so the server's msg
                                // is shown in that case too.
                                ToastUtils.popUpToast(baseEntitys.msg);
                            }
                        }else{
                            ToastUtils.popUpToast("网络异常，请稍后重试");
                        }

                    }
                });
    }
    /**
     * 显示对于的问题
     */
    public void showQuesion(){
        // With currentPostion 0 and 28 topics, this shows "1、" plus the question, and the counter
        // below reads "1/28".
        mbti_quetsion_tv.setText((currentPostion+1)+"、"+topics.get(currentPostion).question);
        mbti_anwser1_tv.setText("A、"+topics.get(currentPostion).answer1);
        mbti_anwser2_tv.setText("B、"+topics.get(currentPostion).answer2);
        if(currentPostion>0){
            mbti_next_tv.setVisibility(View.VISIBLE);
        }else{
            mbti_next_tv.setVisibility(View.GONE);
        }

        mbti_number_tv.setText((currentPostion+1)+"/"+topics.size());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this activity so their callbacks do not update a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 统计答案，得出性格类型
     */
    public String upload(){
        // Seeding with "e" and switching to "i" only when i > e makes a tie count as e; the ties
        // below go to n, f and p in the same way. For example, i=3, e=3, s=5, n=2, t=1, f=4, j=4,
        // p=4 gives "esfp".
        String result = "e";
        // The letters are compared in lower case. Any other value of daan, including null on an
        // unanswered topic, is counted nowhere.
        for (MBTITopicListEntity.MBTITopic topic:topics){
            if("i".equals(topic.daan)){
                i++;
            }else if("e".equals(topic.daan)){
                e++;
            }else if("s".equals(topic.daan)){
                s++;
            }else  if("n".equals(topic.daan)){
                n++;
            }else if("t".equals(topic.daan)){
                t++;
            }else if("f".equals(topic.daan)){
                f++;
            }else if("j".equals(topic.daan)){
                j++;
            }else if("p".equals(topic.daan)){
                p++;
            }
        }

        if(i>e){
            result = "i";
        }
        if(s>n){
            result+="s";
        }else{
            result+="n";
        }
        if(t>f){
            result+="t";
        }else{
            result+="f";
        }
        if(j>p){
            result+="j";
        }else{
            result+="p";
        }
        return result;
    }
    /**
     * Returns true only when every topic has isSelect set. An empty topics list also returns true.
     */
    public boolean isComplete(){
        for(MBTITopicListEntity.MBTITopic  topic:topics){
            if(!topic.isSelect){
                return false;
            }
        }
        return true;
    }
}
