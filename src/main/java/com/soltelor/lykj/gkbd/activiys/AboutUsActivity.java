/*
 * Shows a fixed about screen. initViews sets the title and lays the status bar over the title bar
 * view with dark icons, and the back button closes the screen. The content comes wholly from the
 * activity_aboutus layout, since initDatas loads nothing.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("关于我们");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }


    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only reback_btn is registered in setLisener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_aboutus;
    }


}
