/*
 * Shows a school's introduction tab: a photo, an HTML description, a three-column grid of opened
 * majors and a three-column grid of subjects split from tuijianzhuanye. All of it is filled by
 * setDetailJson from a school-detail JSON string. setDetailJson parses on the calling thread and
 * posts every view change to the UI thread. The views and adapters it touches are created in
 * initViews, so it only works once that has run. It also stores the school name and the raw
 * description, which onClick later passes to the gallery, introduction and majors screens.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.OpenMajorsMoreActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolImageActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolJieShaoActivity;
import com.soltelor.lykj.gkbd.adapter.OpenMajorsAdapter;
import com.soltelor.lykj.gkbd.adapter.ShuanYiLiuXKAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.entities.SchoolDetailEntity;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * //院校详情-院校介绍页面
 */

public class Schoolxq_YXJS_Fragment extends BaseFragment implements View.OnClickListener {

    private TextView school_js_tv, school_jsmore_tv, kszy_more_tv;
    private RecyclerView xyjs_sylxk_recy, xyjs_kszy_recy;
    private ImageView yxjs_photo_img;//大学图片
    private ShuanYiLiuXKAdapter shuanYiLiuXKAdapter;//双一流学科
    /**
     * Reused list for the subjects split from tuijianzhuanye. It is cleared before each refill and
     * then handed to shuanYiLiuXKAdapter.
     */
    private List<String> sylXk = new ArrayList<>();
    private TextView sylxk_null_tv;//双一流学科为空
    private OpenMajorsAdapter openMajorsAdapter;//开设专业

    /**
     * schoolName and content keep their empty defaults until the setDetailJson runnable sets them,
     * so a click before the detail loads sends empty strings to the next screen.
     */
    private String schoolName = "";//学校名称
    private String content = "";//大学介绍
    private String type="";//大学名称类型

    /**
     * Stores value under the "value" key, and onCreate reads it back into type, so build the
     * fragment with this factory rather than the bare constructor.
     */
    public static Schoolxq_YXJS_Fragment newInstance(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        Schoolxq_YXJS_Fragment fragment = new Schoolxq_YXJS_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Bundle bundle = getArguments();
        // A null or empty argument leaves type as the empty string, never null.
        if (bundle != null) {
            type = bundle.getString("value");
            if (TextUtils.isEmpty(type)){
                type="";
            }
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_schoolxq_yxjs;
    }

    @Override
    protected void initViews() {
        school_js_tv = getView().findViewById(R.id.school_js_tv);
        school_jsmore_tv = getView().findViewById(R.id.school_jsmore_tv);
        kszy_more_tv = getView().findViewById(R.id.kszy_more_tv);
        yxjs_photo_img = getView().findViewById(R.id.yxjs_photo_img);


        xyjs_sylxk_recy = getView().findViewById(R.id.xyjs_sylxk_recy);
        // Three items per row; the majors grid below uses the same layout on the same activity
        // context.
        xyjs_sylxk_recy.setLayoutManager(new GridLayoutManager(activity, 3));
        shuanYiLiuXKAdapter = new ShuanYiLiuXKAdapter(activity);
        xyjs_sylxk_recy.setAdapter(shuanYiLiuXKAdapter);
        sylxk_null_tv = getView().findViewById(R.id.sylxk_null_tv);

        xyjs_kszy_recy = getView().findViewById(R.id.xyjs_kszy_recy);
        xyjs_kszy_recy.setLayoutManager(new GridLayoutManager(activity, 3));
        openMajorsAdapter = new OpenMajorsAdapter(activity);
        xyjs_kszy_recy.setAdapter(openMajorsAdapter);

    }

    @Override
    protected void setLisener() {
        school_jsmore_tv.setOnClickListener(this);
        yxjs_photo_img.setOnClickListener(this);
        kszy_more_tv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_jsmore_tv:
                // Passes the raw description kept in content, not the rendered text, so the intro
                // screen receives the original markup.
                startActivity(new Intent(activity, SchoolJieShaoActivity.class).putExtra("title", "院校介绍").putExtra("content", content));
                break;
            case R.id.kszy_more_tv:
                // The majors screen gets the school name as its title extra.
                startActivity(new Intent(activity, OpenMajorsMoreActivity.class).putExtra("title", schoolName));
                break;
            case R.id.yxjs_photo_img:
                //进入学校图库
                startActivity(new Intent(activity, SchoolImageActivity.class).putExtra("schoolName", schoolName));
                break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    //加载院校详情信息
    public void setDetailJson(String json) {
        // A null entity or a non-zero code shows the format-error toast and changes no view.
        SchoolDetailEntity entity = JsonUtils.getObject(json, SchoolDetailEntity.class);
        if (entity != null && entity.code == 0) {
            // If basic info is missing, nothing is posted and no toast appears, so the views keep
            // whatever they showed before.
            if (entity.data.ywYuanxiaoJbxx != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        schoolName = entity.data.ywYuanxiaoJbxx.zhongwenming;
                        // The photo address is a fixed base path, followed by the school name as
                        // is, followed by a fixed "2.png" suffix.
                        String url = "https://www.school-portal.example/profile/daxuezhaopian/" + schoolName + "2.png";
                        PicUtils.showImg(activity, yxjs_photo_img, url);
                        // An empty description leaves the previous text on screen, yet content is
                        // still overwritten on the next line.
                        if (!TextUtils.isEmpty(entity.data.ywYuanxiaoJbxx.miaoshu)) {
                            school_js_tv.setText(Html.fromHtml(entity.data.ywYuanxiaoJbxx.miaoshu));
                        }
                        content = entity.data.ywYuanxiaoJbxx.miaoshu;

                        //开设专业
                        if (entity.data.kaishezhuanye != null && entity.data.kaishezhuanye.size() > 0) {
                            openMajorsAdapter.setAdapterDatas(entity.data.kaishezhuanye);
                        }
                        //双一流学科
                        if (!TextUtils.isEmpty(entity.data.ywYuanxiaoJbxx.tuijianzhuanye) && !"-".equals(entity.data.ywYuanxiaoJbxx.tuijianzhuanye)) {

                            sylXk.clear();
                            //多个双一流专业
                            if (entity.data.ywYuanxiaoJbxx.tuijianzhuanye.contains("|")) {
                                String zhuanye = entity.data.ywYuanxiaoJbxx.tuijianzhuanye;
                                zhuanye = zhuanye.replace("|", ",");
                                String[] zhuanyes = zhuanye.split(",");
                                if (zhuanyes != null && zhuanyes.length > 0) {
                                    for (int i = 0; i < zhuanyes.length; i++) {
                                        sylXk.add(zhuanyes[i]);
                                    }
                                }
                            } else {
                                sylXk.add(entity.data.ywYuanxiaoJbxx.tuijianzhuanye);
                            }
                            // The list can still be empty here. For example, "|" becomes ",", and
                            // String.split drops trailing empty strings, which leaves zero entries
                            // and shows the empty hint.
                            if (sylXk.size() > 0) {
                                sylxk_null_tv.setVisibility(View.GONE);
                                shuanYiLiuXKAdapter.setAdapterDatas(sylXk);
                            } else {
                                sylxk_null_tv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            sylxk_null_tv.setVisibility(View.VISIBLE);
                        }

                    }

                });
            }
        } else {
            ToastUtils.popUpToast("数据格式错误!");
        }
    }

}
