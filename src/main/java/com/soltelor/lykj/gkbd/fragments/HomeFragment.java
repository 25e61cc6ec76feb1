/*
 * Builds the home tab of a college-entrance planning app: it binds views, wires click navigation
 * and loads four server feeds. Those feeds are the home banners and lists, a marquee of admission
 * articles, the user's saved profile, and a recommendation count breakdown. The profile fields
 * sheng, kelei, xuanke, fenshu and pm are shared state. getUserInfo and onActivityResult both
 * write them, while the planning buttons and getHome read them. Every request is tagged with the
 * fragment so onDestroy can cancel them together. Lifecycle callbacks start and stop the banner
 * carousel and the marquee.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltelor.lykj.gkbd.MainActivity;
import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.GaoKaoTbDetailActivity;
import com.soltelor.lykj.gkbd.activiys.HLDTopicResultActivity;
import com.soltelor.lykj.gkbd.activiys.HuoLanDeTopicActivity;
import com.soltelor.lykj.gkbd.activiys.MBITTopicResultActivity;
import com.soltelor.lykj.gkbd.activiys.MBTICSActivity;
import com.soltelor.lykj.gkbd.activiys.MajorLibraryActivity;
import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.activiys.ProvincialKXActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolDbActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolLibraryActiviy;
import com.soltelor.lykj.gkbd.activiys.SeeProfessionActivity;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.XinChouDiaoChaActivity;
import com.soltelor.lykj.gkbd.activiys.YeJiDaXueActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShenJianZhangActivity;
import com.soltelor.lykj.gkbd.activiys.ZhaoShengJiHuaActivity;
import com.soltelor.lykj.gkbd.adapter.HomeArticleAdapter;
import com.soltelor.lykj.gkbd.adapter.HomeRmgzAdapter;
import com.soltelor.lykj.gkbd.adapter.RoundAngleImageAdapter;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.dialogs.LuQuSuanFaSmDialog;
import com.soltelor.lykj.gkbd.dialogs.NoticeMessgeDialog;
import com.soltelor.lykj.gkbd.entities.ArticleListEntity;
import com.soltelor.lykj.gkbd.entities.GaokaodetailTbEntity;
import com.soltelor.lykj.gkbd.entities.HomeEntity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.ScrollTextView;
import com.soltelor.lykj.gkbd.widget.SportProgressView;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Each network callback writes straight into views, so responses are handled on the view objects
 * found in initViews.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout home_title_rel;
    private Banner banner;

    private RelativeLayout home_zxpart_ll;
    private ScrollTextView home_marquue;
    private LinearLayout home_gaokaotb_part;
    private TextView topicsearch_edt;

    private TextView home_xzkm_tv;//选择科目
    private TextView home_gkdjs_tv;//高考倒计时
    private TextView home_gktitle_tv;//高考倒计时标题
    private LinearLayout home_DXK_ll;//大学库
    private LinearLayout home_ZYK_ll;//专业库
    private LinearLayout home_KZY_ll;//看专业
    private LinearLayout home_PCX_ll;//省市考试院
    private LinearLayout home_ZSJH_ll;//招生计划
    private LinearLayout home_YJDX_ll, home_XYDB_ll, home_SJVIP_ll;

    private RecyclerView home_tjschool_recy;
    private HomeArticleAdapter tjAdapter;
    private RecyclerView home_rmgz_recy;
    private HomeRmgzAdapter rmgzAdapter;

    private TextView home_topshen_tv;
    private TextView home_tbsheng_tv;
    private TextView home_gkfs_tv;
    private Button home_tb_btn, home_STARYC_btn;

    private TextView home_morezx_tv;
    private TextView home_morermgz_tv;

    private ImageView home_yjdx_img, home_mbtics_img, home_huolande_img;

    //统计面板
    private LinearLayout progress_partll;
    private TextView home_yctKM_tv;
    private TextView home_sjsm_tv, tjt_allsl_tv, tjt_CC_tv, tjt_WT_tv, tjt_BD_tv;
    private SportProgressView sportview;
    private ImageView home_dxphb_img, home_zyjd_img, home_yxdb_img, home_xcdy_img;

    /**
     * One list instance is kept for the fragment's life; getHome refills it in place and
     * initBanner wraps it in a new adapter.
     */
    public List<HomeEntity.HomeData.BannerData> banners = new ArrayList<>();
    private RoundAngleImageAdapter imageAdapter;
    /**
     * Titles are only ever appended here; onResume uses a non-zero size as the sign that the
     * marquee has content to scroll.
     */
    private List<String> marqueeTitles = new ArrayList<>();

    private LuQuSuanFaSmDialog luQuSuanFaSmDialog = null;

    /**
     * These five profile values start empty and are overwritten together by getUserInfo or by a
     * MyPerformanceActivity result; pm being empty is what decides whether the planning flow may
     * proceed.
     */
    private String sheng = "";//生源地选择
    private String kelei = "";//科类选择
    private String xuanke = "";//选考科目
    private String fenshu = "";//分数
    private String pm = "";//排名
    /**
     * Set from the user profile; an empty value sends the test image to the questionnaire, a
     * non-empty one to the result screen.
     */
    public String holland;//Holland量表
    public String mbti;//MBTI量表

    private NoticeMessgeDialog applyCarDialog = null;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // getView() is null until the fragment's view has been created, so this method must run
        // only after that point.
        home_title_rel = getView().findViewById(R.id.home_title_rel);
        // The title bar is padded below the status bar, the soft keyboard adjusts the layout, and
        // dark status-bar icons are requested.
        ImmersionBar.with(this)
                .keyboardEnable(true).titleBar(home_title_rel).statusBarDarkFont(true, 0.1f).init();
        banner = getView().findViewById(R.id.banner);
        home_zxpart_ll = getView().findViewById(R.id.home_zxpart_ll);
        home_marquue = getView().findViewById(R.id.home_marquue);
        home_gaokaotb_part = getView().findViewById(R.id.home_gaokaotb_part);
        topicsearch_edt = getView().findViewById(R.id.topicsearch_edt);

        home_xzkm_tv = getView().findViewById(R.id.home_xzkm_tv);
        home_gkdjs_tv = getView().findViewById(R.id.home_gkdjs_tv);
        home_gktitle_tv = getView().findViewById(R.id.home_gktitle_tv);

        home_DXK_ll = getView().findViewById(R.id.home_DXK_ll);
        home_ZYK_ll = getView().findViewById(R.id.home_ZYK_ll);
        home_KZY_ll = getView().findViewById(R.id.home_KZY_ll);
        home_PCX_ll = getView().findViewById(R.id.home_PCX_ll);
        home_ZSJH_ll = getView().findViewById(R.id.home_ZSJH_ll);
        home_YJDX_ll = getView().findViewById(R.id.home_YJDX_ll);
        home_XYDB_ll = getView().findViewById(R.id.home_XYDB_ll);
        home_SJVIP_ll = getView().findViewById(R.id.home_SJVIP_ll);

        home_tjschool_recy = getView().findViewById(R.id.home_tjschool_recy);
        // Both lists use a vertical linear layout; the adapters start empty and are filled later
        // by getHome.
        home_tjschool_recy.setLayoutManager(new LinearLayoutManager(activity));
        tjAdapter = new HomeArticleAdapter(activity);
        home_tjschool_recy.setAdapter(tjAdapter);

        home_morermgz_tv = getView().findViewById(R.id.home_morermgz_tv);
        home_rmgz_recy = getView().findViewById(R.id.home_rmgz_recy);
        home_rmgz_recy.setLayoutManager(new LinearLayoutManager(activity));
        rmgzAdapter = new HomeRmgzAdapter(activity);
        home_rmgz_recy.setAdapter(rmgzAdapter);

        home_topshen_tv = getView().findViewById(R.id.home_topshen_tv);
        home_tbsheng_tv = getView().findViewById(R.id.home_tbsheng_tv);
        home_gkfs_tv = getView().findViewById(R.id.home_gkfs_tv);
        home_tb_btn = getView().findViewById(R.id.home_tb_btn);
        home_morezx_tv = getView().findViewById(R.id.home_morezx_tv);

        home_yjdx_img = getView().findViewById(R.id.home_yjdx_img);
        home_mbtics_img = getView().findViewById(R.id.home_mbtics_img);
        home_huolande_img = getView().findViewById(R.id.home_huolande_img);

        progress_partll = getView().findViewById(R.id.progress_partll);
        home_yctKM_tv = getView().findViewById(R.id.home_yctKM_tv);
        home_sjsm_tv = getView().findViewById(R.id.home_sjsm_tv);
        tjt_allsl_tv = getView().findViewById(R.id.tjt_allsl_tv);
        tjt_CC_tv = getView().findViewById(R.id.tjt_CC_tv);
        tjt_WT_tv = getView().findViewById(R.id.tjt_WT_tv);
        tjt_BD_tv = getView().findViewById(R.id.tjt_BD_tv);
        home_STARYC_btn = getView().findViewById(R.id.home_STARYC_btn);
        sportview = getView().findViewById(R.id.sportview);
        home_dxphb_img = getView().findViewById(R.id.home_dxphb_img);
        home_zyjd_img = getView().findViewById(R.id.home_zyjd_img);
        home_yxdb_img = getView().findViewById(R.id.home_yxdb_img);
        home_xcdy_img = getView().findViewById(R.id.home_xcdy_img);
    }

    @Override
    protected void initDatas() {
        // Both requests are asynchronous and independent, so their responses may arrive in either
        // order; getHome sends whatever sheng holds at this moment, which is empty on first load.
        getApplayList();
        getHome();
    }

    @Override
    protected void setLisener() {
        // Every view registered here is dispatched by id in onClick; a view left out of this list
        // never reaches the switch.
        home_sjsm_tv.setOnClickListener(this);
        home_yctKM_tv.setOnClickListener(this);
        home_xzkm_tv.setOnClickListener(this);
        home_DXK_ll.setOnClickListener(this);
        home_ZYK_ll.setOnClickListener(this);
        home_KZY_ll.setOnClickListener(this);
        home_PCX_ll.setOnClickListener(this);
        home_ZSJH_ll.setOnClickListener(this);
        topicsearch_edt.setOnClickListener(this);
        home_topshen_tv.setOnClickListener(this);
        home_tbsheng_tv.setOnClickListener(this);
        home_tb_btn.setOnClickListener(this);
        home_STARYC_btn.setOnClickListener(this);
        home_zxpart_ll.setOnClickListener(this);
        home_morezx_tv.setOnClickListener(this);
        home_yjdx_img.setOnClickListener(this);
        home_morermgz_tv.setOnClickListener(this);
        home_YJDX_ll.setOnClickListener(this);
        home_XYDB_ll.setOnClickListener(this);
        home_SJVIP_ll.setOnClickListener(this);
        home_mbtics_img.setOnClickListener(this);
        home_huolande_img.setOnClickListener(this);
        home_dxphb_img.setOnClickListener(this);
        home_zyjd_img.setOnClickListener(this);
        home_yxdb_img.setOnClickListener(this);
        home_xcdy_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before every click action, including ids that do nothing.
        SysUtils.closeKeyboard(activity);
        switch (view.getId()) {
            //招生简章
            case R.id.home_zxpart_ll:
                startActivity(new Intent(activity, ZhaoShenJianZhangActivity.class));
                break;
            case R.id.home_yjdx_img://业绩大学
            case R.id.home_YJDX_ll://业绩大学
                startActivity(new Intent(activity, YeJiDaXueActivity.class));
                break;
            case R.id.topicsearch_edt://院校搜索
                startActivity(new Intent(activity, SchoolLibraryActiviy.class));
                break;
            case R.id.home_mbtics_img://MBIT测试
                // TextUtils.isEmpty treats both null and "" as "not taken yet", so the test screen
                // opens until getUserInfo has delivered a stored MBTI value.
                if (TextUtils.isEmpty(mbti))
                    startActivity(new Intent(activity, MBTICSActivity.class));
                else
                    startActivity(new Intent(activity, MBITTopicResultActivity.class).putExtra("mbti", mbti));
                break;
            case R.id.home_huolande_img://Holland测试
                // Same rule as the MBTI case, but the stored value travels under the extra key
                // "hld".
                if (TextUtils.isEmpty(holland))
                    startActivity(new Intent(activity, HuoLanDeTopicActivity.class));
                else
                    startActivity(new Intent(activity, HLDTopicResultActivity.class).putExtra("hld", holland));
                break;
            case R.id.home_yxdb_img://院校对比
            case R.id.home_XYDB_ll:
                //院校对比
                startActivity(new Intent(activity, SchoolDbActivity.class));
                break;
            case R.id.home_xcdy_img:
                //薪酬调查
                startActivity(new Intent(activity, XinChouDiaoChaActivity.class));
                break;
            case R.id.home_zyjd_img://专业解读
                startActivity(new Intent(activity, MajorLibraryActivity.class));
                break;
            //查看更多咨询
            case R.id.home_morezx_tv:
                // The static MainActivity reference may be null, so switching to tab index 1 is
                // skipped rather than crashing.
                if (MainActivity.mainActivity != null)
                    MainActivity.mainActivity.setCurrentFragment(1);
                break;
            case R.id.home_morermgz_tv:
                if (MainActivity.mainActivity != null)
                    MainActivity.mainActivity.setCurrentFragment(1);
                break;
            case R.id.home_DXK_ll://大学库
            case R.id.home_dxphb_img:
                startActivity(new Intent(activity, SchoolLibraryActiviy.class));
                break;
            case R.id.home_ZYK_ll://专业库
                startActivity(new Intent(activity, MajorLibraryActivity.class));
                break;
            case R.id.home_KZY_ll://看专业
                startActivity(new Intent(activity, SeeProfessionActivity.class));
                break;
            case R.id.home_PCX_ll:
                startActivity(new Intent(activity, ProvincialKXActivity.class));
                break;
            case R.id.home_ZSJH_ll://招生计划
                startActivity(new Intent(activity, ZhaoShengJiHuaActivity.class));
                break;
            case R.id.home_SJVIP_ll:
                startActivity(new Intent(activity, VipPayActivity.class));
                break;
            case R.id.home_sjsm_tv:
                // A new dialog is created on each tap and the field holds only the most recent
                // one.
                luQuSuanFaSmDialog = new LuQuSuanFaSmDialog(activity);
                luQuSuanFaSmDialog.show();
                break;
            case R.id.home_yctKM_tv:
            case R.id.home_xzkm_tv:
                // The profile screen is opened for a result; onActivityResult checks the result
                // code 1001, not this request code, so MyPerformanceActivity must finish with that
                // result code.
                startActivityForResult(new Intent(activity, MyPerformanceActivity.class), 1001);
                break;
            case R.id.home_tbsheng_tv:
                startActivityForResult(new Intent(activity, MyPerformanceActivity.class), 1001);
                break;
            case R.id.home_STARYC_btn:
            case R.id.home_tb_btn:
                // Two checks guard the planning flow. First, the subject label must be non-blank;
                // it is filled by getUserInfo or onActivityResult. Second, pm must be present.
                // Without a rank the user is sent to enter scores. With one, all five profile
                // values are passed on under the keys "provice", "kelei", "xuanke", "fenshu" and
                // "pm".
                if (TextUtils.isEmpty(home_xzkm_tv.getText().toString().trim())) {
                    ToastUtils.popUpToast("请选择科目");
                    return;
                }
                if (TextUtils.isEmpty(pm)) {
                    ToastUtils.popUpToast("您的省排名没填，请先录入排名");
                    startActivityForResult(new Intent(activity, MyPerformanceActivity.class), 1001);
                } else {
                    startActivity(new Intent(activity, GaoKaoTbDetailActivity.class)
                            .putExtra("provice", sheng).putExtra("kelei", kelei).putExtra("xuanke", xuanke).putExtra("fenshu", fenshu).putExtra("pm", pm));
                }
                break;
            case R.id.home_topshen_tv:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose code is 1001 and that carries data updates the profile; a cancelled
        // screen leaves the previous values untouched.
        if (resultCode == 1001&&data!=null) {
            sheng = data.getStringExtra("provice");
            kelei = data.getStringExtra("kelei");
            xuanke = data.getStringExtra("xuanke");
            fenshu = data.getStringExtra("fenshu");
            pm = data.getStringExtra("pm");
            // New-exam provinces show elective subjects, with commas turned into slashes. For
            // example, sheng "S", xuanke "a,b,c" and fenshu "600" give "S/a/b/c 600分". Other
            // provinces show the stream kelei instead, as "S/kelei 600分".
            if (ConfigDatas.isNewGaokao(sheng)) {
                home_xzkm_tv.setText(xuanke);
                home_yctKM_tv.setText(sheng + "/" + xuanke.replace(",", "/") + " " + fenshu + "分");
            } else {
                home_xzkm_tv.setText(kelei);
                home_yctKM_tv.setText(sheng + "/" + kelei + " " + fenshu + "分");
            }
            home_gkfs_tv.setText(fenshu);
            home_tbsheng_tv.setText(sheng);
            home_topshen_tv.setText(sheng);
        }
    }

    /**
     * Each call builds a fresh adapter over the shared banners list and reapplies the indicator,
     * centre gravity and a 5 dp corner radius.
     */
    private void initBanner() {
        imageAdapter = new RoundAngleImageAdapter(mContext, banners);
        banner.setAdapter(imageAdapter);
        banner.setIndicator(new CircleIndicator(mContext));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setBannerRound(BannerUtils.dp2px(5));
    }

    /**
     * Posts the current province and fills the countdown, banner, news list and policy list from
     * one response. A loading dialog is shown for the duration of the call. Each section is only
     * touched when its part of the payload is present and non-empty, so missing sections keep
     * their previous content.
     */
    public void getHome() {
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.gaokao-app.example/front/user/index")
                .addParams("sheng", sheng)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        // ReqestUrl.rebacRequestJson screens the raw response first; only a
                        // non-null return lets parsing go on, and code 0 marks success.
                        String toastMsg = ReqestUrl.rebacRequestJson(response, activity);
                        if (toastMsg != null) {
                            HomeEntity homeEntity = JsonUtils.getObject(response, HomeEntity.class);
                            if (homeEntity != null && homeEntity.code == 0) {
                                if (homeEntity.data.ywYuanxiaoJbxxs != null) {
                                    homeEntity.data.ywYuanxiaoJbxxs.size();
                                }
                                if (homeEntity.data.sysConfig != null) {
                                    // Concatenating with "" turns the config value into text
                                    // whatever its type.
                                    home_gkdjs_tv.setText("" + homeEntity.data.sysConfig.configValue);
                                    home_gktitle_tv.setText(homeEntity.data.sysConfig.configName);
                                }
                                // An empty or absent banner list leaves the carousel and its
                                // adapter as they were.
                                if (homeEntity.data.banners != null && homeEntity.data.banners.size() > 0) {
                                    // The list instance handed to the adapter is cleared and
                                    // refilled, not replaced. The adapter is then recreated around
                                    // it in initBanner.
                                    banners.clear();
                                    banners.addAll(homeEntity.data.banners);
                                    initBanner();
                                }
                                if (homeEntity.data.zixunList != null && homeEntity.data.zixunList.size() > 0) {
                                    if (homeEntity.data.zixunList != null && homeEntity.data.zixunList.size() > 0) {
                                        tjAdapter.setAdapterDatas(homeEntity.data.zixunList);
                                    }
                                }

                                //招生章程
                                if (homeEntity.data.zhengceList != null && homeEntity.data.zhengceList.size() > 0) {
                                    // The policy-list items go to the second adapter, which is
                                    // separate from the news adapter filled just above.
                                    rmgzAdapter.setAdapterDatas(homeEntity.data.zhengceList);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee is restarted only after getApplayList has supplied at least one title;
        // onPause stops it.
        if (marqueeTitles.size() > 0)
            home_marquue.startScroll();

        // The profile is refetched on each resume for as long as shareUtils.getIsFirstRunning()
        // returns true.
        if (shareUtils.getIsFirstRunning()) {
            getUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner is null until initViews has run, so the carousel calls are guarded.
        if (null != banner) {
            banner.start();//开始轮播
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != banner) {
            banner.stop();//停止轮播
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four request methods tag their calls with this fragment, so this single call cancels
        // every outstanding one, and no callback then writes to destroyed views.
        OkHttpUtils.getInstance().cancelTag(this);
        if (null != banner) {
            banner.destroy();//释放该控件的资源
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        home_marquue.stopScroll();
    }

    /**
     * Loads the saved profile with the stored token. It records the VIP type and province, and
     * fills the shared profile fields and labels. It then picks which home panel to show. When a
     * rank is present, it also chains into getProgressData.
     */
    public void getUserInfo() {
        OkHttpUtils
                .post()
                .url("https://www.gaokao-app.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        String toastMsg = ReqestUrl.rebacRequestJson(response, activity);
                        if (toastMsg != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null && loginEntity.code == 0) {
                                shareUtils.setVIP(loginEntity.data.type);
                                // The profile fields are copied only when a province is stored;
                                // otherwise sheng, kelei, xuanke, fenshu and pm keep whatever an
                                // earlier profile result set.
                                if (!TextUtils.isEmpty(loginEntity.data.shenfen)) {
                                    home_gkfs_tv.setText(loginEntity.data.fenshu);
                                    home_tbsheng_tv.setText(loginEntity.data.shenfen);
                                    sheng = loginEntity.data.shenfen;
                                    home_topshen_tv.setText(sheng);
                                    kelei = loginEntity.data.kelei;
                                    xuanke = loginEntity.data.xuanke;
                                    fenshu = loginEntity.data.fenshu;
                                    pm = loginEntity.data.paiming;
                                    shareUtils.setProvince(sheng);
                                    if (ConfigDatas.isNewGaokao(loginEntity.data.shenfen)) {
                                        home_xzkm_tv.setText(loginEntity.data.xuanke);
                                        home_yctKM_tv.setText(sheng + "/" + loginEntity.data.xuanke.replace(",", "/") + " " + fenshu + "分");
                                    } else {
                                        home_xzkm_tv.setText(loginEntity.data.kelei);
                                        home_yctKM_tv.setText(sheng + "/" + loginEntity.data.kelei + " " + fenshu + "分");
                                    }
                                }
                                //霍兰量表
                                holland = loginEntity.data.holland;
                                //MBTI量表
                                mbti = loginEntity.data.mbti;
                                // With no rank, the entry panel is shown and the statistics panel
                                // hidden. With a rank, the statistics panel is shown and its
                                // counts are fetched.
                                if (TextUtils.isEmpty(pm)) {
                                    home_gaokaotb_part.setVisibility(View.VISIBLE);
                                    progress_partll.setVisibility(View.GONE);
                                } else {
                                    home_gaokaotb_part.setVisibility(View.GONE);
                                    progress_partll.setVisibility(View.VISIBLE);
                                    getProgressData();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the first page of at most three admission-guide articles with an empty title filter
     * and feeds their titles to the marquee.
     */
    public void getApplayList() {
        OkHttpUtils
                .post()
                .url("https://www.gaokao-app.example/front/news/zsjzlist")
                .addParams("page", "1")
                .addParams("pageSize", "3")
                .addParams("title", "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String toastMsg = ReqestUrl.rebacRequestJson(response, activity);
                        if (toastMsg != null) {
                            ArticleListEntity articleListEntity = JsonUtils.getObject(response, ArticleListEntity.class);
                            if (articleListEntity != null && articleListEntity.code == 0) {
                                if (articleListEntity.data != null && articleListEntity.data.size() > 0) {
                                    for (ArticleListEntity.ArticleListData zixunListData : articleListEntity.data) {
                                        marqueeTitles.add(zixunListData.title);
                                    }
                                    // The whole accumulated list is handed to the marquee and
                                    // scrolling starts at once, without waiting for onResume.
                                    home_marquue.setList(marqueeTitles);
                                    home_marquue.startScroll();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches how many recommendations fall into the three tiers and draws them as counts plus a
     * stacked progress view. Code 301 is handled separately from other failures: its message is
     * shown and the user is sent to the profile screen.
     */
    public void getProgressData() {
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.gaokao-app.example/front/tuijian/tuijianPaiming")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试！");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        String toastMsg = ReqestUrl.rebacRequestJson(response, activity);
                        if (toastMsg != null) {
                            GaokaodetailTbEntity gaokaodetailTbEntity = JsonUtils.getObject(response, GaokaodetailTbEntity.class);
                            if (gaokaodetailTbEntity != null) {
                                if (gaokaodetailTbEntity.code == 0 && gaokaodetailTbEntity.data != null) {
                                    tjt_CC_tv.setText(gaokaodetailTbEntity.data.chongciCount + "");
                                    tjt_WT_tv.setText(gaokaodetailTbEntity.data.wentuoCount + "");
                                    tjt_BD_tv.setText(gaokaodetailTbEntity.data.baoshouCount + "");
                                    // The total is the plain sum of the three tier counts and is
                                    // shown as the overall number.
                                    int countall = gaokaodetailTbEntity.data.chongciCount + gaokaodetailTbEntity.data.wentuoCount + gaokaodetailTbEntity.data.baoshouCount;
                                    tjt_allsl_tv.setText(countall + "");
                                    try {
                                        // The view gets the first tier's share and the cumulative
                                        // share of the first two tiers, out of 100. For example,
                                        // counts 10, 20 and 10 give a total of 40. That yields
                                        // shares "25" and "50", so setProgress(25, 75, 100). When
                                        // all three counts are zero, 0f/0f is NaN, its formatted
                                        // text is not an integer, and the catch leaves the view
                                        // unchanged.
                                        String ccberil = getPercent(gaokaodetailTbEntity.data.chongciCount, countall);
                                        String wtberil = getPercent(gaokaodetailTbEntity.data.wentuoCount, countall);
                                        int percen = Integer.valueOf(ccberil) + Integer.valueOf(wtberil);
                                        sportview.setProgress(Integer.valueOf(ccberil), percen, 100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (gaokaodetailTbEntity.code == 301) {
                                    ToastUtils.popUpToast(gaokaodetailTbEntity.msg);
                                    startActivityForResult(new Intent(activity, MyPerformanceActivity.class), 1001);
                                } else {
                                    ToastUtils.popUpToast(gaokaodetailTbEntity.msg);
                                }
                            }
                        }
                    }
                });
    }

    //取出来百分比
    private String getPercent(int x, int total) throws Exception {
        // The "0" default is always overwritten by the formatted value, so it never reaches the
        // caller.
        String result = "0";
        //创建一个数值格式化对象
        NumberFormat nf = NumberFormat.getInstance();
        //不保留小数
        nf.setMaximumFractionDigits(0);
        // The float share is scaled to a percentage and formatted with no fraction digits, using
        // NumberFormat's default half-even rounding. For example, 1 of 3 gives 33.33 and returns
        // "33", and 1 of 8 gives 12.5 and returns "12".
        result = nf.format((float) x / (float) total * 100);
        return result;
    }
}
