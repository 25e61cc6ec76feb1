/*
 * Shows a two-column grid of campus photos for the school named in the intent extra "schoolName".
 * initViews sets up the title bar and status bar. It then builds four image URLs from that name
 * and hands them to the adapter in one call. The back button only finishes the activity.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.adapter.SchoolImageAdapter;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风光
 * */
public class SchoolImageActivity extends BaseActivity implements View.OnClickListener{

    private String schoolName ="";
    private RecyclerView schoolimgs_recy;
    private SchoolImageAdapter imageAdapter;
    private List<String> imgDatas =new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schoolimg;
    }
    @Override
    protected void initViews() {
        // The name is used unchanged as part of each image path below, so it must match how the
        // photos are named on the server.
        schoolName = getIntent().getStringExtra("schoolName");
        reback_btn= findViewById(R.id.reback_btn);
        titleTv= findViewById(R.id.titlebar_title_tv);
        titleTv.setText("校园风光");
        titlebarview= findViewById(R.id.titlebarview);
        // Adds status-bar padding to titlebarview so the title bar sits under the status bar, and
        // asks for dark status-bar icons.
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        schoolimgs_recy = findViewById(R.id.schoolimgs_recy);
        // A span count of 2 lays the four photos out as two rows of two.
        schoolimgs_recy.setLayoutManager(new GridLayoutManager(this, 2));
        imageAdapter = new SchoolImageAdapter(this);
        schoolimgs_recy.setAdapter(imageAdapter);

        // The path is the fixed photo folder, then the school name, then a digit and ".png". For a
        // name N the list is N2.png, N3.png, N4.png, N5.png, in that order.
        imgDatas.add("https://www.schoolguide.example/profile/daxuezhaopian/" + schoolName + "2.png");
        imgDatas.add("https://www.schoolguide.example/profile/daxuezhaopian/" + schoolName + "3.png");
        imgDatas.add("https://www.schoolguide.example/profile/daxuezhaopian/" + schoolName + "4.png");
        imgDatas.add("https://www.schoolguide.example/profile/daxuezhaopian/" + schoolName + "5.png");
        // The adapter gets the list only after all four entries are added, so it receives the full
        // set in a single update.
        imageAdapter.setAdapterDatas(imgDatas);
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
       if (v.getId()==R.id.reback_btn){
           finish();
       }
    }
}
