/*
 * Offers two entries into personality tests, each of which either starts the test or shows a
 * stored result. The results arrive as intent extras in initViews. onClick then picks the screen:
 * an empty value opens the test, and a non-empty one opens the result screen with the value passed
 * on under the same extra name.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 专业定位
 */
public class ZhuangYeDingWeiActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout huld_rel;
    private RelativeLayout mbti_rel;

    /**
     * The stored results that MineFragment passes as "mbti" and "hld" (null when it has none). An
     * empty value means no stored result, so the matching entry opens the test rather than the
     * result screen.
     */
    private String mbti = "";
    private String hld = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_zhuangyedingwei;
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when the extra is absent, which replaces the empty defaults;
        // TextUtils.isEmpty in onClick treats null and empty alike.
        mbti = getIntent().getStringExtra("mbti");
        hld = getIntent().getStringExtra("hld");
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("专业定位");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();

        huld_rel = findViewById(R.id.huld_rel);
        mbti_rel = findViewById(R.id.mbti_rel);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);

        huld_rel.setOnClickListener(this);
        mbti_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.huld_rel: //霍兰德
                // An empty or null hld opens the test; otherwise the stored value is forwarded as
                // the "hld" extra to the result screen.
                if (TextUtils.isEmpty(hld)) {
                    startActivity(new Intent(this, HuoLanDeTopicActivity.class));
                } else {
                    startActivity(new Intent(this, HLDTopicResultActivity.class).putExtra("hld", hld));
                }
                break;
            case R.id.mbti_rel: // MBTI
                // Same rule for MBTI: no stored result starts the test, while a stored one is
                // passed on as the "mbti" extra.
                if (TextUtils.isEmpty(mbti)) {
                    startActivity(new Intent(this, MBTICSActivity.class));
                } else {
                    startActivity(new Intent(this, MBITTopicResultActivity.class).putExtra("mbti", mbti));
                }
                break;
        }
    }
}
