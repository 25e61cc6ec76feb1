/*
 * Runs a Holland interest questionnaire, one two-choice question at a time. getTopic loads the
 * question list into topics, and showQuesion renders the entry at currentPostion. onClick moves
 * that index forward on each answer and back on the previous button, and isSelect restores the
 * colour of any answer already chosen. Each answer is stored on its question object. After the
 * last one, upload counts "1" answers per type into a JSON string and passes it as the "result"
 * extra to HLDTopicResultActivity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.HLDTopicListEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HuoLanDeTopicActivity extends BaseActivity implements View.OnClickListener{
    //当前位置
    private TextView mbti_number_tv;
    //题目
    private TextView mbti_quetsion_tv;
    //答案
    private TextView mbti_anwser1_tv;
    private TextView mbti_anwser2_tv;
    //上一题按钮
    private TextView mbti_next_tv;
    /**
     * Appended once by getTopic; the server's order sets the question numbering.
     */
    private List<HLDTopicListEntity.HLDTopic> topics=new ArrayList<>();
    /**
     * Zero-based index into topics; shown one-based on screen.
     */
    private int currentPostion=0;

    /**
     * Per-type tallies of "1" answers, filled only by upload.
     */
    public int a=0;
    public int c=0;
    public int e=0;
    public int i=0;
    public int s=0;
    public int r=0;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_hldtopic;
    }

    @Override
    protected void initDatas() {
        getTopic();
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv =findViewById(R.id.titlebar_title_tv);
        titleTv.setText("霍兰德兴趣测评");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true,0.1f)
                .init();
        mbti_quetsion_tv=findViewById(R.id.mbti_quetsion_tv);
        mbti_anwser1_tv=findViewById(R.id.mbti_anwser1_tv);
        mbti_anwser2_tv=findViewById(R.id.mbti_anwser2_tv);
        mbti_next_tv=findViewById(R.id.mbti_next_tv);
        mbti_number_tv=findViewById(R.id.mbti_number_tv);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        mbti_anwser1_tv.setOnClickListener(this);
        mbti_anwser2_tv.setOnClickListener(this);
        mbti_next_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.mbti_next_tv:
                // The previous button is visible only when the index is above zero (see
                // showQuesion); the stored choice is re-coloured before the question is redrawn.
                currentPostion--;
                isSelect();
                if(currentPostion<0)
                    return;
                showQuesion();
                break;
            case R.id.mbti_anwser1_tv:
                // Marks the question as answered, stores bingo as the answer and flags this button
                // (clearing the other), so isSelect can highlight it when the question is revisited.
                // Without questions it does nothing.
                if(topics.isEmpty())
                    return;
                topics.get(currentPostion).setSelect(true);
                topics.get(currentPostion).setDaan(topics.get(currentPostion).bingo);
                topics.get(currentPostion).setSelect1(true);
                topics.get(currentPostion).setSelect2(false);
                //完成了
                if(++currentPostion==topics.size()){
                    currentPostion=27;
                    // upload runs at this moment, so every question answered so far contributes to
                    // the counts.
                    startActivity(new Intent(HuoLanDeTopicActivity.this, HLDTopicResultActivity.class)
                            .putExtra("result",upload()));
                    finish();
                }
                isSelect();
                showQuesion();
                break;
            case R.id.mbti_anwser2_tv:
                // The other answer stores the value that is not bingo.
                if(topics.isEmpty())
                    return;
                topics.get(currentPostion).setSelect(true);
                // Stores "0" when bingo is "1" and "1" otherwise, so a bingo of "0" or null stores
                // "1".
                topics.get(currentPostion).setDaan("1".equals(topics.get(currentPostion).bingo)?"0":"1");
                topics.get(currentPostion).setSelect2(true);
                topics.get(currentPostion).setSelect1(false);
                //完成了
                if(++currentPostion==topics.size()){
                    currentPostion=27;
                    startActivity(new Intent(HuoLanDeTopicActivity.this, HLDTopicResultActivity.class)
                            .putExtra("result",upload()));
                    finish();
                }
                isSelect();
                showQuesion();
                break;
        }
    }

    /**
     * The chosen button gets tv_color4 and the other tv_color1; isSelect1 alone decides which one
     * is chosen, and an unanswered question shows both in tv_color1.
     */
    public void isSelect(){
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
     * Posts only the token; the first question is shown only after a successful response.
     */
    public void getTopic(){
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.exam-app.example/front/personality/getPersonalityHolland")
                .addParams("token",shareUtils.getToken())
                .tag(HuoLanDeTopicActivity.this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if(ReqestUrl.rebacRequestJson(response,HuoLanDeTopicActivity.this)==null)
                    return;
                HLDTopicListEntity entity= JsonUtils.getObject(response,HLDTopicListEntity.class);
                if(entity!=null){
                    // An empty list goes to the else branch, which shows msg and renders nothing;
                    // the answer buttons then return early because topics is empty.
                    if(entity.code==0&&entity.data!=null&&entity.data.size()>0){
                        // currentPostion is still 0 here, so the first question is the one shown.
                        topics.addAll(entity.data);
                        showQuesion();
                    }else{
                        ToastUtils.popUpToast(entity.msg);
                    }
                }else{
                    ToastUtils.popUpToast("网络异常，请稍后重试");
                }
            }
        });
    }

    public void showQuesion(){
        // At index 0 of 60 questions this shows "1、" plus the title, and the counter reads "1/60".
        mbti_quetsion_tv.setText((currentPostion+1)+"、"+topics.get(currentPostion).title);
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
        // Cancels requests still in flight under this activity's tag once it is destroyed.
        OkHttpUtils.getInstance().cancelTag(HuoLanDeTopicActivity.this);
    }

    //结果格式：{"A":0,"C":0,"E":0,"I":0,"S":0,"R":0}
    public String upload(){
        // Only questions whose daan is "1" are counted, grouped by type; unanswered questions
        // (daan null) and other type values add nothing.
        for(HLDTopicListEntity.HLDTopic topic:topics){
            if("A".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    a++;
            }else if("C".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    c++;
            }else if("I".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    i++;
            }else if("S".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    s++;
            }else if("E".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    e++;
            }else if("R".equals(topic.type)){
                if("1".equals(topic.getDaan()))
                    r++;
            }
        }
        // These locals shadow the counter fields, so this. is needed to read the counts; two A
        // questions and one R question answered "1" give {"A":2,"C":0,"E":0,"I":0,"S":0,"R":1}.
        String a="\"A\":"+this.a;
        String c="\"C\":"+this.c;
        String e="\"E\":"+this.e;
        String i="\"I\":"+this.i;
        String s="\"S\":"+this.s;
        String r="\"R\":"+this.r;
        return "{"+a+","+c+","+e+","+i+","+s+","+r+"}";
    }

    /**
     * True only when every question has been answered; an empty list also returns true.
     */
    public boolean isComplete(){
        for(HLDTopicListEntity.HLDTopic topic:topics){
            if(!topic.isSelect){
                return false;
            }
        }
        return true;
    }
}
