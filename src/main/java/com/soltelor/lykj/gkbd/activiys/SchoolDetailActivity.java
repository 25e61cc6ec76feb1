/*
 * Shows one school's detail page: a header filled from a single POST request, plus three tabs
 * holding the intro, admission score and enrollment plan fragments. The start intent gives an id,
 * a name and fromgFlag. With the flag "ZY" the school is fetched by name, otherwise by id, and an
 * empty key sends no request. initTableLayout creates the fragment fields that the response
 * handler later writes to. The raw JSON then goes to the intro and plan fragments, and the parsed
 * record fills the header views. reflex reaches into each tab's private text view to size the tab
 * to its label.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.SchoolDetailEntity;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_LQFSX_Fragment;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_YXJS_Fragment;
import com.soltelor.lykj.gkbd.fragments.Schoolxq_ZSJH_Fragment;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ScreenUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 学校信息
 */
public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TabLayout action_tablayout;
    private ViewPager action_viewpager;
    private List<String> titles;
    private List<Fragment> fragments;
    private Schoolxq_YXJS_Fragment yxjs_fragment;
    private Schoolxq_LQFSX_Fragment lqfsx_fragment;
    private Schoolxq_ZSJH_Fragment zsjh_fragment;
    //数据
    private String schoolId = "";
    /**
     * Raw body of the last accepted detail response, passed unchanged to the fragments.
     */
    private String detialJson = "";
    private String schoolName = "";


    //院校简单信息
    private TextView schoolxq_name_tv, schoolxq_xz_tv, schoolxq_bsrs_tv, schoolxq_ssrs_tv, schoolxq_adress_tv, schoolxq_bq_tv, schoolxq_xxxz_tv;
    private ImageView school_icon;
    private String fromgFlag = "";//搜索标记
    /**
     * initDatas sets this before calling getSchoolDetail, which posts to it.
     */
    private String requetUrl = "";//请求地址

    @Override
    protected int setLayoutId() {
        return R.layout.activity_schooldetail;
    }

    @Override
    protected void initViews() {
        schoolId = getIntent().getStringExtra("id");
        schoolName = getIntent().getStringExtra("schoolName");
        fromgFlag = getIntent().getStringExtra("fromgFlag");
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("学校详情");

        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();

        action_tablayout = findViewById(R.id.schoolxq_tablayout);
        action_viewpager = findViewById(R.id.schoolxq_viewpager);
        // Keeps one page on each side of the current tab alive. With three tabs, that lets the
        // middle one hold both neighbours.
        action_viewpager.setOffscreenPageLimit(1);
        initTableLayout();
        schoolxq_name_tv = findViewById(R.id.schoolxq_name_tv);
        schoolxq_xz_tv = findViewById(R.id.schoolxq_xz_tv);
        schoolxq_adress_tv = findViewById(R.id.schoolxq_adress_tv);
        school_icon = findViewById(R.id.school_icon);
        schoolxq_bq_tv = findViewById(R.id.schoolxq_bq_tv);
        schoolxq_ssrs_tv = findViewById(R.id.schoolxq_ssrs_tv);
        schoolxq_bsrs_tv = findViewById(R.id.schoolxq_bsrs_tv);
        schoolxq_xxxz_tv = findViewById(R.id.schoolxq_xxxz_tv);
    }

    @Override
    protected void initDatas() {
        // "ZY".equals handles a null flag, which falls through to the id branch.
        if ("ZY".equals(fromgFlag)) {
            // Nothing is requested when the needed key is empty or missing, which leaves the
            // header blank.
            if (!TextUtils.isEmpty(schoolName)) {
                requetUrl = "https://www.school-data.example/front/yuanxiaojbxx/detailByName";
                getSchoolDetail("name", schoolName);
            }
        } else {
            if (!TextUtils.isEmpty(schoolId)) {
                requetUrl = "https://www.school-data.example/front/yuanxiaojbxx/detailById";
                getSchoolDetail("id", schoolId);
            }
        }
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


    public void initTableLayout() {
        // The work is posted to the tab layout's queue, so it runs after the tabs set up below
        // exist.
        reflex(action_tablayout);
        titles = new ArrayList<>();
        titles.add("院校介绍");
        titles.add("录取分数线");
        titles.add("招生计划");
        fragments = new ArrayList<>();
        // The intro fragment is created with the id and the other two with the name; each value is
        // whatever the intent carried.
        yxjs_fragment = Schoolxq_YXJS_Fragment.newInstance(schoolId);
        lqfsx_fragment = Schoolxq_LQFSX_Fragment.newInstance(schoolName);
        zsjh_fragment = Schoolxq_ZSJH_Fragment.newInstance(schoolName);
        fragments.add(yxjs_fragment);
        fragments.add(lqfsx_fragment);
        fragments.add(zsjh_fragment);
        for (int i = 0; i < titles.size(); i++) {
            action_tablayout.addTab(action_tablayout.newTab().setText(titles.get(i)));
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        action_viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter. It takes their labels from
        // getPageTitle, which reads the same titles list.
        action_tablayout.setupWithViewPager(action_viewpager);
        action_tablayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Serves pages straight from the fragments and titles lists built in initTableLayout, so both
     * must be filled, in the same order, before setAdapter.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Left empty with no super call, so the base class never detaches a page's fragment when
         * it leaves the offscreen range. All three fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    //获取详情信息
    public void getSchoolDetail(String typeKey, String typeVal) {
        // The dialog is hidden first in both callbacks, so it closes whether the request fails or
        // returns.
        showLoadingDialog();
        OkHttpUtils.post()
                .url(requetUrl)
                .addParams(typeKey, typeVal)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (ReqestUrl.rebacRequestJson(response, SchoolDetailActivity.this) != null) {
                            // The raw body goes to the intro and plan fragments before the code
                            // check, so they receive it even when parsing or the check fails. The
                            // score fragment gets nothing here.
                            detialJson = response;
                            yxjs_fragment.setDetailJson(detialJson);
                            zsjh_fragment.setDetailJson(detialJson);
                            SchoolDetailEntity recond = JsonUtils.getObject(response, SchoolDetailEntity.class);
                            if (recond != null && recond.code == 0) {
                                if (recond.data.ywYuanxiaoJbxx != null) {
                                    // The logo URL appends zhongwenming and "1.png" to the logo
                                    // path, with photo_icon passed as the placeholder.
                                    PicUtils.showImageViewToCircle(SchoolDetailActivity.this, R.mipmap.photo_icon, "https://www.school-data.example/profile/xiaohui/" + recond.data.ywYuanxiaoJbxx.zhongwenming  + "1.png", school_icon);
                                    schoolxq_name_tv.setText(recond.data.ywYuanxiaoJbxx.zhongwenming);
                                    // Only the string "0" counts as 公办, and any other value, null
                                    // included, shows 民办. The same test sets schoolxq_xxxz_tv
                                    // below.
                                    if ("0".equals(recond.data.ywYuanxiaoJbxx.shifousili)) {
                                        schoolxq_xz_tv.setText(recond.data.ywYuanxiaoJbxx.xuexiaoleixing + "|公办|" + recond.data.ywYuanxiaoJbxx.suoshujigou);
                                    } else {
                                        schoolxq_xz_tv.setText(recond.data.ywYuanxiaoJbxx.xuexiaoleixing + "|民办|" + recond.data.ywYuanxiaoJbxx.suoshujigou);
                                    }
                                    schoolxq_adress_tv.setText(recond.data.ywYuanxiaoJbxx.sheng);
                                    // An empty or "-" tag falls back to 普通本科. Spaces become
                                    // slashes, so "985 211" is shown as "985/211".
                                    if (TextUtils.isEmpty(recond.data.ywYuanxiaoJbxx.jiandanbiaoqian) || "-".equals(recond.data.ywYuanxiaoJbxx.jiandanbiaoqian)) {
                                        schoolxq_bq_tv.setText("普通本科");
                                    } else {
                                        if (recond.data.ywYuanxiaoJbxx.jiandanbiaoqian.contains(" ")) {
                                            schoolxq_bq_tv.setText(recond.data.ywYuanxiaoJbxx.jiandanbiaoqian.replace(" ","/"));
                                        } else {
                                            schoolxq_bq_tv.setText(recond.data.ywYuanxiaoJbxx.jiandanbiaoqian);
                                        }
                                    }
                                    // An empty shuoshidian or boshidian value is shown as "0"
                                    // instead of blank text.
                                    if (TextUtils.isEmpty(recond.data.ywYuanxiaoJbxx.shuoshidian)) {
                                        schoolxq_ssrs_tv.setText("0");
                                    } else {
                                        schoolxq_ssrs_tv.setText(recond.data.ywYuanxiaoJbxx.shuoshidian);
                                    }

                                    if (TextUtils.isEmpty(recond.data.ywYuanxiaoJbxx.boshidian)) {
                                        schoolxq_bsrs_tv.setText("0");
                                    } else {
                                        schoolxq_bsrs_tv.setText(recond.data.ywYuanxiaoJbxx.boshidian);
                                    }
                                    if ("0".equals(recond.data.ywYuanxiaoJbxx.shifousili)) {
                                        schoolxq_xxxz_tv.setText("公办");
                                    } else {
                                        schoolxq_xxxz_tv.setText("民办");
                                    }
                                }
                            } else {
                                // A null parse result or non-zero code shows a format error and
                                // leaves the header unchanged, though the fragments already have
                                // the JSON.
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }


    /**
     * Reshapes every tab so its width equals its label's width, with 40 dp on each side, instead
     * of the default tab width. It runs in a posted Runnable so the tab strip exists, and it reads
     * each tab view's private mTextView field by reflection. If that field is not found, it only
     * prints the stack trace and leaves the first tab and those after it unchanged.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The margin on each side of a tab: 40 dp in pixels.
                    int dp40 = ScreenUtils.dip2px(tabLayout.getContext(), 40);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is removed so the tab's width comes from the label alone.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度，使tab宽度与文字宽度一致
                        int width = 0;
                        width = mTextView.getWidth();
                        // A label not laid out yet reports 0. measure(0, 0) passes UNSPECIFIED
                        // specs, so getMeasuredWidth returns the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp40;
                        params.rightMargin = dp40;
                        // Setting the params back requests a new layout with the new width and
                        // margins.
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
