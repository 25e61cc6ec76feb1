/*
 * Shows the past exam papers list. initViews sets the title and status bar, then attaches an
 * ExamTopicAdapter to a vertical RecyclerView, and the back button closes the screen.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.ExamTopicAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 高考真题
 */
public class ExamTopicActivity extends BaseActivity implements View.OnClickListener {

    private ExamTopicAdapter examTopicAdapter;
    private RecyclerView exam_recy;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_examtopic;
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("高考真题");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        exam_recy = findViewById(R.id.exam_recy);
        // A LinearLayoutManager given only the context lays the rows out vertically, top to
        // bottom.
        exam_recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built with only the context, and this screen passes it no list, since
        // initDatas is empty.
        examTopicAdapter = new ExamTopicAdapter(this);
        exam_recy.setAdapter(examTopicAdapter);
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
        // Only reback_btn is registered, so this switch handles just the back action.
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
        }
    }


}
