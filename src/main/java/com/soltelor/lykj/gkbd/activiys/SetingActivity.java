/*
 * Settings screen. Most rows open other screens: personal details, phone change, two agreement
 * pages shown by XieYiActivity from a fixed URL, and the about page. Logout and account deletion
 * both ask for confirmation in a NoticeMessgeDialog first. Logout clears stored user info locally,
 * closes all activities and opens LoginOneActivity. Deletion instead posts the token to the
 * server, and only a success response clears the user, closes all activities and opens
 * LoginActiviy.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.base.BaseApplication;
import com.soltelor.lykj.gkbd.dialogs.NoticeMessgeDialog;
import com.soltelor.lykj.gkbd.entities.VipEntitys;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetingActivity extends BaseActivity implements View.OnClickListener {

    private TextView seting_grzl_rel, seting_alterphone_tv, seting_yhxy_rel, seting_yszc_rel, seting_aboutus_rel;
    private Button exit_btn;
    private TextView seting_zxzh_rel;
    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("设置");
        //设置状态栏
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this).keyboardEnable(true).titleBar(titlebarview).statusBarDarkFont(true, 0.1f).init();
        seting_grzl_rel = findViewById(R.id.seting_grzl_rel);
        seting_alterphone_tv = findViewById(R.id.seting_alterphone_tv);
        exit_btn = findViewById(R.id.exit_btn);
        seting_yhxy_rel = findViewById(R.id.seting_yhxy_rel);
        seting_yszc_rel = findViewById(R.id.seting_yszc_rel);
        seting_aboutus_rel = findViewById(R.id.seting_aboutus_rel);
        seting_zxzh_rel = findViewById(R.id.seting_zxzh_rel);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        seting_grzl_rel.setOnClickListener(this);
        seting_alterphone_tv.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        seting_yhxy_rel.setOnClickListener(this);
        seting_yszc_rel.setOnClickListener(this);
        seting_aboutus_rel.setOnClickListener(this);
        seting_zxzh_rel.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Holds the confirmation dialog last opened. Each tap on logout or deletion builds a new
     * dialog in it.
     */
    private NoticeMessgeDialog noticeDialog = null;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            case R.id.seting_grzl_rel:
                startActivity(new Intent(this, PersonMsgActivity.class));
                break;
            case R.id.seting_alterphone_tv:
                startActivity(new Intent(this, AlterPhoneActivity.class));
                break;
            case R.id.seting_yhxy_rel:
                // Both agreement rows open the same screen and differ only in the url extra.
                startActivity(new Intent(this, XieYiActivity.class).putExtra("url","https://www.school-guide.example/apkupload/xy/yhxy.htm"));
                break;
            case R.id.seting_yszc_rel:
                startActivity(new Intent(this, XieYiActivity.class).putExtra("url","https://www.school-guide.example/apkupload/xy/ysxy.htm"));
                break;
            case R.id.seting_aboutus_rel:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.exit_btn:
                noticeDialog = new NoticeMessgeDialog(this);
                noticeDialog.show();
                noticeDialog.setNoticeTv("您确定要退出程序吗？");
                noticeDialog.setOnItemClickLicener(new NoticeMessgeDialog.OnItemClickLicener() {
                    @Override
                    public void isSure() {
                        shareUtils.clearUserInfo();
                        BaseApplication.getInstance().exitAllActivity();
                        startActivity(new Intent(SetingActivity.this, LoginOneActivity.class));
                        finish();
                    }
                });
                break;
            case R.id.seting_zxzh_rel:
                noticeDialog = new NoticeMessgeDialog(this);
                noticeDialog.show();
                noticeDialog.setNoticeTv("您确定要注销此账号吗，注销后你的手机号将不可登录？");
                noticeDialog.setOnItemClickLicener(new NoticeMessgeDialog.OnItemClickLicener() {
                    @Override
                    public void isSure() {
                        zhuXiaoZhangHao();
                    }
                });
                break;
        }
    }

    /**
     * 注销账号
     */
    public void zhuXiaoZhangHao() {
        showLoadingDialog();
        OkHttpUtils.post().url("https://www.school-guide.example/front/user/zhuxiao")
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                // A network failure leaves the account and the local session as they were.
                ToastUtils.popUpToast("服务器异常！");
            }
            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                // When rebacRequestJson returns null, nothing further happens beyond hiding the
                // dialog.
                if (ReqestUrl.rebacRequestJson(response, SetingActivity.this) != null) {
                    VipEntitys entity = JsonUtils.getObject(response, VipEntitys.class);
                    // Only code 0 counts as deleted. It is followed by the same local cleanup as
                    // logout, but the login screen opened is LoginActiviy.
                    if (entity != null && entity.code == 0) {
                        ToastUtils.popUpToast("账号已注销！");
                        shareUtils.clearUserInfo();
                        BaseApplication.getInstance().exitAllActivity();
                        startActivity(new Intent(SetingActivity.this, LoginActiviy.class));
                        finish();
                    } else {
                        // Any non-zero code gets this generic message, not the server's own text.
                        ToastUtils.popUpToast("数据格式错误!");
                    }
                }
            }
        });
    }
}
