/*
 * Shows the schools chosen for comparison side by side. initViews reads the list from the "list"
 * extra that SchoolDbActivity puts in and hands it to a SchoolDbJgAdapter in a horizontal
 * RecyclerView. The back button only closes the screen.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolDbJgAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.SchoolListEntity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * 院校对比结果详情
 */
public class SchoolDbDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView xxdbxq_recy;//院校列表、
    private SchoolDbJgAdapter dbJgAdapter;
    private List<SchoolListEntity.SchoolListData> schoolLists;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schooldbdetail;
    }

    @Override
    protected void initViews() {
        // This is an unchecked cast of the serialized list, and getSerializableExtra returns null
        // when the extra is absent.
        schoolLists = (List<SchoolListEntity.SchoolListData>) getIntent().getSerializableExtra("list");
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("对比结果");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        xxdbxq_recy = findViewById(R.id.xxdbxq_recy);
        // The horizontal layout lets the schools scroll sideways, one after another, for
        // comparison.
        xxdbxq_recy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dbJgAdapter = new SchoolDbJgAdapter(this);
        xxdbxq_recy.setAdapter(dbJgAdapter);
        dbJgAdapter.setAdapterDatas(schoolLists);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reback_btn) {
            finish();
        }
    }

}
