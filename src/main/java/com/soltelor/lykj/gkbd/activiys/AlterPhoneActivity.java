/*
 * Lets the user change the account phone number with an SMS code. onClick checks the input.
 * getCheckCode asks the server to text a code to the number and starts a 60-second countdown on
 * the get-code label. updatePhone posts the number, the code and the stored token, and closes the
 * screen when the server answers with code 0. Both requests share the phone and code fields, and
 * both are tagged with this screen so onDestroy can cancel them along with the countdown.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 修改手机号
 */
public class AlterPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText alter_phone_edt, alter_code_edt;
    /**
     * Filled from the edit boxes at each tap, just before validation, and read later by
     * updatePhone and getCheckCode, so each request carries the value that passed the checks.
     */
    private String phone = "", code = "";
    private Button alter_btn;
    private TextView alter_getcode_tv;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_alterphone;
    }

    @Override
    protected void initViews() {
        reback_btn = findViewById(R.id.reback_btn);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("修改手机号");
        titlebarview = findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        alter_phone_edt = findViewById(R.id.alter_phone_edt);
        alter_code_edt = findViewById(R.id.alter_code_edt);
        alter_getcode_tv = findViewById(R.id.alter_getcode_tv);
        alter_btn = findViewById(R.id.alter_btn);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        alter_btn.setOnClickListener(this);
        alter_getcode_tv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_btn:
                finish();
                break;
            // Checks run in order and stop at the first failure: an empty number, then a length
            // other than 11 characters (only the length is checked, not the characters), then an
            // empty code.
            case R.id.alter_btn://修改手机号
                phone = alter_phone_edt.getText().toString().trim();
                code = alter_code_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.popUpToast("请输入手机号！");
                } else if (phone.length() != 11) {
                    ToastUtils.popUpToast("请输入正确手机号！");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.popUpToast("请输入验证码！");
                } else {

                    updatePhone();
                }
                break;
            case R.id.alter_getcode_tv://获取验证码

                // The number is read again because the user may have edited it since the last tap;
                // the code box is not needed to request a code.
                phone = alter_phone_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.popUpToast("请输入手机号！");
                } else if (phone.length() != 11) {
                    ToastUtils.popUpToast("请输入正确手机号！");
                } else {
                    getCheckCode();
                }

                break;
        }
    }

    public void updatePhone() {
        // The dialog is hidden on both the error and the response path, so every outcome ends with
        // it closed.
        showLoadingDialog("正在修改...");
        OkHttpUtils.post().url("https://www.app-server.example/front/user/updatePhone")
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("token", shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // A null result from rebacRequestJson leads to the generic network toast.
                        // Otherwise the raw response, not the returned string, is parsed into
                        // LoginEntity.
                        String json = ReqestUrl.rebacRequestJson(response, AlterPhoneActivity.this);
                        if (json != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null) {
                                // Code 0 means success and closes the screen; any other code shows
                                // the server's own msg.
                                if (loginEntity.code == 0) {
                                    ToastUtils.popUpToast("修改成功");
                                    finish();
                                } else {
                                    ToastUtils.popUpToast(loginEntity.msg);
                                }
                            } else {
                                ToastUtils.popUpToast("网络异常，请稍后重试");
                            }
                        } else {
                            ToastUtils.popUpToast("网络异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Holds the running countdown so onDestroy can stop it; each code request replaces it with a
     * new timer.
     */
    private TimeCount timeCount = null;

    public void getCheckCode() {
        // The countdown starts before the request is sent and runs its full 60 s whether the SMS
        // call succeeds or fails; ticks come every 1000 ms.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();

        OkHttpUtils.post().url("https://www.app-server.example/front/user/sendSms")
                .addParams("phone", phone)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.popUpToast("验证码接口异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike updatePhone, a null check result or an unparsable body shows
                        // nothing here; only a parsed entity produces a toast.
                        String json = ReqestUrl.rebacRequestJson(response, AlterPhoneActivity.this);
                        if (json != null) {
                            LoginEntity loginEntity = JsonUtils.getObject(response, LoginEntity.class);
                            if (loginEntity != null) {
                                if (loginEntity.code == 0) {
                                    ToastUtils.popUpToast("验证码发送成功");
                                } else {
                                    ToastUtils.popUpToast(loginEntity.msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Inner class, so its callbacks can reach alter_getcode_tv. The label stays disabled while
     * ticks arrive, and onFinish re-enables it with its default text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 45300 ms left shows 45s.
            alter_getcode_tv.setText(millisUntilFinished / 1000 + "s");
            alter_getcode_tv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            alter_getcode_tv.setEnabled(true);
            alter_getcode_tv.setText("获取验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any SMS or update request still in flight that was tagged with this screen.
        OkHttpUtils.getInstance().cancelTag(this);
        if (timeCount != null) {
            timeCount.cancel();
            // cancel() does not invoke onFinish, so it is called directly to restore the button
            // text and enabled state before the reference is dropped.
            timeCount.onFinish();
            timeCount = null;
        }
    }


}
