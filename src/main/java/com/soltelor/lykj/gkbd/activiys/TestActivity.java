/*
 * Shows a layout containing a SportProgressView and sets it once to fixed values, with the status
 * bar styled over the title bar. It loads no data and sets no listeners.
 */
package com.soltelor.lykj.gkbd.activiys;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.widget.SportProgressView;
import com.gyf.immersionbar.ImmersionBar;

public class TestActivity extends BaseActivity {

    private SportProgressView sportview;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        sportview = findViewById(R.id.sportview);
        // The three fixed arguments are passed as they stand, and nothing else in this screen
        // changes the view afterwards.
        sportview.setProgress(30,70,100);
    }

    @Override
    protected void setLisener() {

    }
}
