/*
 * Drives the profile tab: initViews binds the views, setLisener sends taps to onClick, and onClick
 * opens the matching screen or shows a toast or dialog. On each resume where
 * shareUtils.getIsFirstRunning() is true, getUserInfo reloads the user record with the saved
 * token. It fills the header, VIP state and score labels, and copies province, category, subject
 * choice, score, rank and the two test results into fields that onClick later sends as Intent
 * extras. When a rank comes back non-empty, getUserInfo chains getProgressData, which sums three
 * recommendation counts into one label. Both requests are tagged with the fragment so that
 * onDestroy can cancel them.
 */
package com.soltelor.lykj.gkbd.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.GaoKaoTbDetailActivity;
import com.soltelor.lykj.gkbd.activiys.MsgRebackActivity;
import com.soltelor.lykj.gkbd.activiys.MyPerformanceActivity;
import com.soltelor.lykj.gkbd.activiys.SchoolTianBaoActiviy;
import com.soltelor.lykj.gkbd.activiys.SetingActivity;
import com.soltelor.lykj.gkbd.activiys.VipPayActivity;
import com.soltelor.lykj.gkbd.activiys.ZhuangYeDingWeiActivity;
import com.soltelor.lykj.gkbd.base.BaseFragment;
import com.soltelor.lykj.gkbd.base.ConfigDatas;
import com.soltelor.lykj.gkbd.dialogs.NoticeMessgeDialog;
import com.soltelor.lykj.gkbd.entities.GaokaodetailTbEntity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.PicUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Profile screen whose clickable rows and labels all come from fragment_mine and are held as
 * fields for the whole view lifetime.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mychengji_rel;
    private TextView msgreback_rel;
    private TextView setting_tv;
    private ImageView mine_photo;
    private ImageView mine_sex_img;
    private TextView mine_name_tv;
    private TextView mine_jianjie_tv;
    private RelativeLayout mine_vip_rel;
    private TextView mine_vip_tv;
    private TextView mine_kfphone_tv;
    /**
     * Number dialled by the contact-support row; permissionGranted skips dialling if it is empty.
     */
    private String kfphone = "4000000000";
    private TextView mine_wdcj_tv;
    private TextView mine_wdcj2_tv;
    private TextView mine_nsddx_tv;
    private TextView myyxdx_tv;
    private TextView myzydw_tv;
    private ImageView vip_jt;
    private RelativeLayout mine_title_rel;

    private RelativeLayout mine_grxx_rel;
    /**
     * These profile fields start empty and only change when getUserInfo gets a code 0 reply, so
     * taps before that send empty extras; an empty pm means the university entries open the score
     * screen instead.
     */
    private String sheng = "";
    private String kelei = "";
    /**
     * Unlike the fields around them these start as null, so myzydw_tv sends null extras until a
     * load succeeds.
     */
    public String holland;
    public String mbti;
    private String xuanke = "";
    private String fenshu = "";
    private String pm = "";
    private LinearLayout kflx_ll;
    private LinearLayout mint_wdcj2_ll;
    private LinearLayout mint_wnsddx_ll;

    @Override
    protected void initViews() {
        // Needs the fragment's view to exist already, since getView() is null before onCreateView
        // returns.
        mine_title_rel = getView().findViewById(R.id.mine_title_rel);
        // Pads the title bar by the status-bar height and switches the status bar to dark icons.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(mine_title_rel)
                .statusBarDarkFont(true, 0.1f)
                .init();
        mine_grxx_rel = getView().findViewById(R.id.mine_grxx_rel);
        mychengji_rel = getView().findViewById(R.id.mychengji_rel);
        msgreback_rel = getView().findViewById(R.id.msgreback_rel);
        setting_tv = getView().findViewById(R.id.setting_tv);
        mine_photo = getView().findViewById(R.id.mine_photo);
        mine_sex_img = getView().findViewById(R.id.mine_sex_img);
        mine_name_tv = getView().findViewById(R.id.mine_name_tv);
        mine_jianjie_tv = getView().findViewById(R.id.mine_jianjie_tv);
        mine_vip_rel = getView().findViewById(R.id.mine_vip_rel);
        mine_vip_tv = getView().findViewById(R.id.mine_vip_tv);
        mine_kfphone_tv = getView().findViewById(R.id.mine_kfphone_tv);
        vip_jt = getView().findViewById(R.id.vip_jt);
        mine_wdcj_tv = getView().findViewById(R.id.mine_wdcj_tv);
        mine_nsddx_tv = getView().findViewById(R.id.mine_nsddx_tv);
        myyxdx_tv = getView().findViewById(R.id.myyxdx_tv);
        myzydw_tv = getView().findViewById(R.id.myzydw_tv);
        mine_wdcj2_tv = getView().findViewById(R.id.mine_wdcj2_tv);
        kflx_ll = getView().findViewById(R.id.kflx_ll);
        mint_wdcj2_ll = getView().findViewById(R.id.mint_wdcj2_ll);
        mint_wnsddx_ll = getView().findViewById(R.id.mint_wnsddx_ll);
    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setLisener() {
        // initViews must have run first, or these calls throw NullPointerException on the unset
        // fields.
        mychengji_rel.setOnClickListener(this);
        msgreback_rel.setOnClickListener(this);
        mine_grxx_rel.setOnClickListener(this);
        setting_tv.setOnClickListener(this);
        mine_vip_rel.setOnClickListener(this);
        mine_kfphone_tv.setOnClickListener(this);
        myyxdx_tv.setOnClickListener(this);
        myzydw_tv.setOnClickListener(this);
        kflx_ll.setOnClickListener(this);
        mint_wdcj2_ll.setOnClickListener(this);
        mint_wnsddx_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mychengji_rel://我的成绩
                startActivity(new Intent(activity, MyPerformanceActivity.class));
                break;
            case R.id.msgreback_rel://留言反馈
                startActivity(new Intent(activity, MsgRebackActivity.class));
                break;
            case R.id.setting_tv://设置
                startActivity(new Intent(activity, SetingActivity.class));
                break;
            case R.id.mine_vip_rel://开通vip
                // VIP state is the flag getUserInfo stored, where "1" means VIP; any other value,
                // null included, goes on to the payment screen.
                if ("1".equals(shareUtils.getVIP())) {
                    ToastUtils.popUpToast("您已开通VIP会员，无需再次开通！");
                } else {
                    Intent vitpintent = new Intent(activity, VipPayActivity.class);
                    startActivity(vitpintent);
                }
                break;
            case R.id.kflx_ll://联系客服
                // CALL_PHONE is asked for before the dialer opens; ACTION_DIAL only fills in the
                // number, and the user still starts the call.
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        if (!TextUtils.isEmpty(kfphone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + kfphone);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        ToastUtils.popUpToast("请同意电话权限");
                    }
                }, Manifest.permission.CALL_PHONE);
                break;
            // Both entries share this branch: with no rank loaded yet they send the user to the
            // score screen.
            case R.id.myyxdx_tv://我的意向大学
            case R.id.mint_wnsddx_ll://我能上的大学
                if (TextUtils.isEmpty(pm)) {
                    startActivity(new Intent(activity, MyPerformanceActivity.class));
                } else {
                    if (TextUtils.isEmpty(pm)) {
                        if ("1".equals(shareUtils.getVIP())) {
                            String mkelei = kelei;
                            if (ConfigDatas.isNewGaokao(sheng)) {
                                mkelei = xuanke;
                            }
                            startActivity(new Intent(activity, SchoolTianBaoActiviy.class)
                                    .putExtra("provice", sheng)
                                    .putExtra("kelei", mkelei)
                                    .putExtra("fenshu", fenshu));
                        } else {
                            applyCarDialog = new NoticeMessgeDialog(activity);
                            applyCarDialog.show();
                            applyCarDialog.setNoticeTv("该内容仅VIP可见，是否成为VIP?");
                            applyCarDialog.setOnItemClickLicener(new NoticeMessgeDialog.OnItemClickLicener() {
                                @Override
                                public void isSure() {
                                    startActivity(new Intent(activity, VipPayActivity.class));
                                }
                            });
                        }

                    } else {
                        // Opens the detail screen with every stored profile value as last loaded,
                        // for example province, kelei, xuanke, fenshu and pm.
                        startActivity(new Intent(activity, GaoKaoTbDetailActivity.class)
                                .putExtra("provice", sheng)
                                .putExtra("kelei", kelei)
                                .putExtra("xuanke", xuanke)
                                .putExtra("fenshu", fenshu)
                                .putExtra("pm", pm));
                    }
                }
                break;
            case R.id.myzydw_tv://我的专业定位
                // holland travels under the key "hld", so the receiving screen must read that key.
                startActivity(new Intent(activity, ZhuangYeDingWeiActivity.class)
                        .putExtra("mbti", mbti)
                        .putExtra("hld",holland));
                break;
            case R.id.mint_wdcj2_ll:
                startActivity(new Intent(activity, MyPerformanceActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this flag no reload happens, and the labels keep what the last successful load
        // set.
        if (shareUtils.getIsFirstRunning()) {
            getUserInfo();
        }
    }

    public void getUserInfo() {
        // Posts the saved token; tag(this) ties the call to the cancelTag in onDestroy.
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/front/user/getUser")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast: fields and labels keep their previous values.
                        ToastUtils.popUpToast("请求超时");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null result from ReqestUrl.rebacRequestJson ends handling before the
                        // body is parsed.
                        if (ReqestUrl.rebacRequestJson(response, activity) != null) {
                            LoginEntity object = JsonUtils.getObject(response, LoginEntity.class);
                            if (object != null) {
                                // Only code 0 updates the screen; any other code is ignored
                                // without a message.
                                if (object.code == 0) {
                                    // Stored before the check below, so this check and later VIP
                                    // taps in onClick read the same value.
                                    shareUtils.setVIP(object.data.type);
                                    if ("1".equals(shareUtils.getVIP())) {
                                        // mine_sex_img serves as the VIP marker: it is shown only
                                        // for VIP users, who also get the expiry date and the
                                        // "已开通" label and lose the arrow.
                                        mine_sex_img.setVisibility(View.VISIBLE);
                                        mine_jianjie_tv.setText("有效期至：" + object.data.endTime);
                                        mine_vip_tv.setText("已开通");
                                        vip_jt.setVisibility(View.GONE);
                                    } else {
                                        mine_sex_img.setVisibility(View.GONE);
                                        vip_jt.setVisibility(View.VISIBLE);
                                    }
                                    // Both score labels show "---" when the score is null or
                                    // empty, and the score itself otherwise.
                                    mine_wdcj_tv.setText(TextUtils.isEmpty(object.data.fenshu) ? "---" : object.data.fenshu);
                                    mine_wdcj2_tv.setText(!TextUtils.isEmpty(object.data.fenshu) ? object.data.fenshu : "---");
                                    shareUtils.setVIPEndTime(object.data.endTime);
                                    // photo is a server path added to the host; photo_icon is the
                                    // placeholder shown while loading.
                                    PicUtils.showImageViewToCircle(activity, R.mipmap.photo_icon, "https://www.app-server.example" + object.data.photo, mine_photo);
                                    // Falls back to the phone number when no nickname is set.
                                    if (TextUtils.isEmpty(object.data.nicheng)) {
                                        mine_name_tv.setText(object.data.phone);
                                    } else {
                                        mine_name_tv.setText(object.data.nicheng);
                                    }
                                    // Kept for onClick, which reads these fields instead of the
                                    // reply.
                                    sheng = object.data.shenfen;
                                    kelei = object.data.kelei;
                                    xuanke = object.data.xuanke;
                                    fenshu = object.data.fenshu;
                                    pm = object.data.paiming;
                                    holland = object.data.holland;
                                    mbti = object.data.mbti;
                                    // The count request needs a rank, so without one mine_nsddx_tv
                                    // keeps its earlier text.
                                    if (!TextUtils.isEmpty(pm))
                                        getProgressData();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * 获取按排名推荐的院校总数
     */
    public void getProgressData() {
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/front/tuijian/tuijianPaiming")
                .addParams("token", shareUtils.getToken())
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
                        if (ReqestUrl.rebacRequestJson(response, activity) != null) {
                            GaokaodetailTbEntity gaokaodetailTbEntity = JsonUtils.getObject(response, GaokaodetailTbEntity.class);
                            if (gaokaodetailTbEntity != null) {
                                if (gaokaodetailTbEntity.code == 0) {
                                    if (gaokaodetailTbEntity.data != null) {
                                        // Adds the three counts, e.g. 5 + 12 + 8 shows "25".
                                        int mcount = gaokaodetailTbEntity.data.chongciCount + gaokaodetailTbEntity.data.wentuoCount + gaokaodetailTbEntity.data.baoshouCount;
                                        mine_nsddx_tv.setText(mcount + "");
                                    }
                                } else {
                                    // A non-zero code shows the server's own message.
                                    ToastUtils.popUpToast(gaokaodetailTbEntity.msg);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both tagged requests so their callbacks don't run against a destroyed view.
        OkHttpUtils.getInstance().cancelTag(this);

    }
    /**
     * A new dialog is built on each VIP prompt; the field only holds the latest one.
     */
    public NoticeMessgeDialog applyCarDialog = null;

}
