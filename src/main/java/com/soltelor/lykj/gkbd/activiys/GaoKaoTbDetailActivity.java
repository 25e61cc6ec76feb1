/*
 * Shows the user's recommendation summary: the score line, the provincial rank for that score, the
 * batch, and how many schools fall into the chongci, wentuo and baoshou groups. The score details
 * arrive as intent extras and only shape the header text. getTuijianXInagqing sends just the
 * token, fills the rest from the reply, and stores the batch and the three counts. Tapping a group
 * opens SchoolTianBaoThreeActiviy with those values and the group's endpoint. Tapping the header
 * opens MyPerformanceActivity, and its result refreshes both the header and the data.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.dialogs.NoticeMessgeDialog;
import com.soltelor.lykj.gkbd.entities.GaokaodetailTbEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 高考填报推荐明细
 */
public class GaoKaoTbDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout chongci_part_ll, wentuo_part_ll, baodi_part_ll;
    private TextView gaokaotbcj_tv, tbxq_dynf_tv, gktbd_pm_tv, gktbd_tcjks_tv, wszpc_tv, gktbd_pcpm_tv, chong_sl_tv, wen_sl_tv, bao_sl_tv;
    /**
     * Set only by a successful response; until then they are 0, and a tapped group passes a count
     * of 0.
     */
    private int chongCount, wenCount, baoCount;
    /**
     * pici stays empty until a reply carries a non-empty batch name, and that empty value is what
     * a group tap sends before then.
     */
    private String sheng = "", kelei = "", xuanke = "", fenshu = "", pm = "", pici = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gaokaotbdetail;
    }

    @Override
    protected void initDatas() {
        getTuijianXInagqing();
    }

    @Override
    protected void initViews() {

        // Read before the views are built because the header text below depends on them.
        sheng = getIntent().getStringExtra("provice");
        kelei = getIntent().getStringExtra("kelei");
        xuanke = getIntent().getStringExtra("xuanke");
        fenshu = getIntent().getStringExtra("fenshu");
        pm = getIntent().getStringExtra("pm");

        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("冲稳保列表");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        gaokaotbcj_tv = findViewById(R.id.gaokaotbcj_tv);

        // When ConfigDatas.isNewGaokao(sheng) is true the header shows xuanke, otherwise kelei;
        // either is followed by fenshu with the 分 suffix and a trailing >.
        if (ConfigDatas.isNewGaokao(sheng)) {//如果是新高考
            gaokaotbcj_tv.setText("我的成绩：" +sheng  + "  "+xuanke + "  " + fenshu + "分" + ">");
        } else {
            gaokaotbcj_tv.setText("我的成绩：" +sheng  + "  "+ kelei +  "  " + fenshu + "分" + ">");
        }



        tbxq_dynf_tv = findViewById(R.id.tbxq_dynf_tv);
        gktbd_pm_tv = findViewById(R.id.gktbd_pm_tv);
        gktbd_tcjks_tv = findViewById(R.id.gktbd_tcjks_tv);
        wszpc_tv = findViewById(R.id.wszpc_tv);
        gktbd_pcpm_tv = findViewById(R.id.gktbd_pcpm_tv);
        chong_sl_tv = findViewById(R.id.chong_sl_tv);
        wen_sl_tv = findViewById(R.id.wen_sl_tv);
        bao_sl_tv = findViewById(R.id.bao_sl_tv);

        chongci_part_ll = findViewById(R.id.chongci_part_ll);
        wentuo_part_ll = findViewById(R.id.wentuo_part_ll);
        baodi_part_ll = findViewById(R.id.baodi_part_ll);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        gaokaotbcj_tv.setOnClickListener(this);
        chongci_part_ll.setOnClickListener(this);
        wentuo_part_ll.setOnClickListener(this);
        baodi_part_ll.setOnClickListener(this);
    }

    private NoticeMessgeDialog applyCarDialog = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.gaokaotbcj_tv:
                // Request code 1001; onActivityResult checks the result code, not this request
                // code.
                startActivityForResult(new Intent(this, MyPerformanceActivity.class), 1001);
                break;
            // All three groups open the same screen and differ only in count, stype (1, 2 or 3)
            // and the endpoint that screen is told to call.
            case R.id.chongci_part_ll://冲刺
                startActivity(new Intent(this, SchoolTianBaoThreeActiviy.class).putExtra("pici", pici)
                        .putExtra("count", chongCount)
                        .putExtra("stype", "1")
                        .putExtra("requestUrl", "https://www.app-server.example/front/tuijian/tuijianPaimingChongci"));
                break;
            case R.id.wentuo_part_ll://稳妥
                startActivity(new Intent(this, SchoolTianBaoThreeActiviy.class).putExtra("pici", pici)
                        .putExtra("count", wenCount)
                        .putExtra("stype", "2")
                        .putExtra("requestUrl", "https://www.app-server.example/front/tuijian/tuijianPaimingWentuo"));

                break;
            case R.id.baodi_part_ll://保底
                startActivity(new Intent(this, SchoolTianBaoThreeActiviy.class).putExtra("pici", pici)
                        .putExtra("count", baoCount)
                        .putExtra("stype", "3")
                        .putExtra("requestUrl", "https://www.app-server.example/front/tuijian/tuijianPaimingBaoshou"));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 1001 with a non-null intent is handled, so MyPerformanceActivity
        // must set that code when it returns a score; any other result leaves the header and the
        // data as they were.
        if (resultCode == 1001) {
            if (data != null) {
                sheng = data.getStringExtra("provice");
                kelei = data.getStringExtra("kelei");
                xuanke = data.getStringExtra("xuanke");
                fenshu = data.getStringExtra("fenshu");
                pm = data.getStringExtra("pm");

                if (ConfigDatas.isNewGaokao(sheng)) {//如果是新高考
                    gaokaotbcj_tv.setText("我的成绩：" +sheng  + "  "+xuanke + "  " + fenshu + "分" + ">");
                } else {
                    gaokaotbcj_tv.setText("我的成绩：" +sheng  + "  "+ kelei +  "  " + fenshu + "分" + ">");
                }
                // Reloads the summary from the server after the header changes.
                getTuijianXInagqing();
            }
        }
    }

    /**
     * 获取推荐排名详情
     */
    public void getTuijianXInagqing() {
        // The loading dialog is hidden in both callbacks, before any parsing.
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.app-server.example/front/tuijian/tuijianPaiming")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                ToastUtils.popUpToast("网络异常，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // A null from rebacRequestJson ends the handling with no toast and no change;
                // otherwise the raw response is parsed.
                String json = ReqestUrl.rebacRequestJson(response, GaoKaoTbDetailActivity.this);
                if (json != null) {
                    GaokaodetailTbEntity entity = JsonUtils.getObject(response, GaokaodetailTbEntity.class);
                    // A missing entity or a non-zero code gives the format-error toast; a zero
                    // code with null data changes nothing.
                    if (entity != null && entity.code==0) {
                        if(entity.data!=null){
                            tbxq_dynf_tv.setText("对应" + entity.data.ywYifenyiduan.nianfen+"年省排名" );
                            // An empty rank or same-score count shows -- instead of a number.
                            gktbd_pm_tv.setText((TextUtils.isEmpty(entity.data.ywYifenyiduan.leijirenshu)?"--":entity.data.ywYifenyiduan.leijirenshu) + "名");
                            gktbd_tcjks_tv.setText("同成绩考生：" + (TextUtils.isEmpty(entity.data.ywYifenyiduan.benduanrenshu)?"--":entity.data.ywYifenyiduan.benduanrenshu) + "名");
                            if(entity.data.ywPicixian!=null){
                                // A non-empty pici is shown and kept for the group taps. Without
                                // it, the text is chosen from fenshu: "480" parses to 480.0, which
                                // is above 465, and shows 我在本科批; "465" shows 我不在本科批; a null fenshu
                                // leaves the label unchanged.
                                if(!TextUtils.isEmpty(entity.data.ywPicixian.pici)){
                                    wszpc_tv.setText("我在" + entity.data.ywPicixian.pici);
                                    pici=entity.data.ywPicixian.pici;
                                }else {
                                    if(entity.data.ywPicixian.fenshu!=null){
                                        if(Double.valueOf(entity.data.ywPicixian.fenshu)>465){
                                            wszpc_tv.setText("我在本科批");
                                        }else {
                                            wszpc_tv.setText("我不在本科批");
                                        }
                                    }
                                }
                                // fenshu is shown as received, or --- when null, whether or not
                                // pici was present.
                                if(entity.data.ywPicixian.fenshu!=null){
                                    gktbd_pcpm_tv.setText(entity.data.ywPicixian.fenshu);
                                }else {
                                    gktbd_pcpm_tv.setText("---" );
                                }
                            }

                            // Kept in fields because onClick passes them to the group screen; the
                            // same numbers are shown with the 所 suffix.
                            chongCount=entity.data.chongciCount;
                            wenCount=entity.data.wentuoCount;
                            baoCount=entity.data.baoshouCount;
                            chong_sl_tv.setText(entity.data.chongciCount+"所");
                            wen_sl_tv.setText(entity.data.wentuoCount+"所");
                            bao_sl_tv.setText(entity.data.baoshouCount+"所");
                        }

                    } else {
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }

}
