/*
 * Runs a phone-number-and-SMS-code login screen. initViews binds the views and turns the two
 * bracketed titles in the agreement text into clickable links, setLisener routes clicks to
 * onClick, and initDatas asks the server for the user count. Tapping the get-code text validates
 * the phone, starts a 60-second countdown on that text and posts the phone to the SMS endpoint.
 * Tapping login validates phone, code and the agreement flag, then posts them; on success the
 * token is stored, LoginOneActivity is closed if still open, and MainActivity replaces this
 * screen. Every request is tagged with this activity so onDestroy can cancel them.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.MainActivity;
import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**登录页面
 */
public class LoginActiviy extends BaseActivity implements View.OnClickListener {
    private EditText login_phone_edt;//登录页面 手机号码
    private EditText login_code_edt;//登录页面 验证码
    private TextView login_getcode_tv;//登录页面 获取验证码
    private Button login_btn;//登录页面 登录按钮
    private TextView login_usercount_tv;//登录页面 用户数
    private TextView login_yhxy_tv;//用户协议
    private ImageView login_argree_img;//是否同意用户协议

    /**
     * Refreshed from the edit texts on each click before use; loginByCode and getCheckCode read
     * these fields instead of taking parameters, so they must be set first.
     */
    private String phone = "";//输入手机号码
    private String code = "";//输入验证码

    /**
     * Starts false, so login stays blocked until the radio image is tapped at least once.
     */
    private boolean isAgree = false;//是否同意用户协议

    /**
     * Null until the first code request; each getCheckCode call replaces it with a new timer.
     */
    private TimeCount timeCount = null;//倒计时

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        login_phone_edt = findViewById(R.id.login_phone_edt);
        login_code_edt = findViewById(R.id.login_code_edt);
        login_getcode_tv = findViewById(R.id.login_getcode_tv);
        login_btn = findViewById(R.id.login_btn);
        login_usercount_tv = findViewById(R.id.login_usercount_tv);
        login_yhxy_tv = findViewById(R.id.login_yhxy_tv);
        login_argree_img = findViewById(R.id.login_argree_img);

        /**
         * 设置字体不同颜色
         */
        String str = getResources().getString(R.string.login_xy);//用户协议

        // 创建一个 SpannableString对象
        SpannableStringBuilder sp = new SpannableStringBuilder(str);
        // indexOf finds the first bracket pair and lastIndexOf the last; the +1 includes the
        // closing bracket because span ends are exclusive. For "a《X》b《Y》" the first span is 1..4
        // and the second 5..8. With one pair both spans cover the same range; the string resource
        // must contain the brackets, since a missing one gives start -1, which setSpan rejects.
        final int start_yhxy = str.indexOf("《");
        final int end_yhxy = str.indexOf("》") + 1;
        final int start_yszc = str.lastIndexOf("《");
        final int end_yszc = str.lastIndexOf("》") + 1;

        // Without LinkMovementMethod, taps on the text would never reach the ClickableSpan onClick
        // methods.
        login_yhxy_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The last bracket pair opens the ysxy page in XieYiActivity, passed as the "url" extra.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActiviy.this, XieYiActivity.class).putExtra("url", "https://www.service.example/apkupload/xy/ysxy.htm"));
            }

            // super is not called, so ClickableSpan's default link colour and underline are
            // skipped and only this colour is applied.
            public void updateDrawState(TextPaint ds) {//设置字体无下划线
                ds.setColor(getResources().getColor(R.color.mian_color1));
            }
        }, start_yszc, end_yszc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first bracket pair opens the yhxy page.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActiviy.this, XieYiActivity.class).putExtra("url", "https://www.service.example/apkupload/xy/yhxy.htm"));
            }

            public void updateDrawState(TextPaint ds) {//设置字体无下划线
                ds.setColor(getResources().getColor(R.color.mian_color1));
            }
        }, start_yhxy, end_yhxy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_yhxy_tv.setText(sp);
    }

    @Override
    protected void setLisener() {
        login_btn.setOnClickListener(this);
        login_getcode_tv.setOnClickListener(this);
        // A tap on the agreement text outside the spans also lands in onClick and opens the yhxy
        // page.
        login_yhxy_tv.setOnClickListener(this);
        login_argree_img.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The user count is fetched once when the screen is set up.
        getUserCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flipping the flag and swapping the icon together keeps the image in step with
            // isAgree.
            case R.id.login_argree_img:
                if (isAgree) {
                    isAgree = false;
                    login_argree_img.setImageResource(R.mipmap.radio_off);
                } else {
                    isAgree = true;
                    login_argree_img.setImageResource(R.mipmap.radio_on);
                }
                break;

            // Checks run in order: empty phone, length not 11, empty code, agreement not ticked;
            // the first failure shows its toast and nothing is sent. "1380013800" (10 characters)
            // gets the second message; only the length is checked, not whether the characters are
            // digits.
            case R.id.login_btn:
                phone = login_phone_edt.getText().toString().trim();
                code = login_code_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.popUpToast("请输入手机号！");
                } else if (phone.length() != 11) {
                    ToastUtils.popUpToast("请输入正确手机号！");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.popUpToast("请输入验证码！");
                } else if (!isAgree) {
                    ToastUtils.popUpToast("请先阅读并同意《用户协议》和《隐私政策》！");
                } else {
                    loginByCode();//验证通过 开始登录
                }
                break;
            case R.id.login_yhxy_tv:
                startActivity(new Intent(LoginActiviy.this, XieYiActivity.class).putExtra("url", "https://www.service.example/apkupload/xy/yhxy.htm"));
                break;


            // Requesting a code checks only the phone, not the agreement flag.
            case R.id.login_getcode_tv:
                phone = login_phone_edt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.popUpToast("请输入手机号！");
                } else if (phone.length() != 11) {
                    ToastUtils.popUpToast("请输入正确手机号！");
                } else {
                    //验证通过 开始获取验证码
                    getCheckCode();
                }
                break;
        }
    }

    /**
     * 用户验证码登录
     */
    public void loginByCode() {
        // Both callbacks hide the dialog first, so it closes on error and on any response.
        showLoadingDialog("正在登录...");
        // laiyuan is always "1"; tag(this) lets onDestroy cancel the request.
        OkHttpUtils.post().url("https://www.service.example/front/user/login")
                .addParams("phone", phone)
                .addParams("code", code)
                .addParams("laiyuan", "1")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("登录异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // The body is parsed only when rebacRequestJson returns non-null;
                        // otherwise a generic failure toast is shown.
                        if (ReqestUrl.rebacRequestJson(response, LoginActiviy.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null) {
                                // code 0 means success; any other code shows the server's msg.
                                if (entity.code == 0) {//登录成功
                                    // shareUtils comes from BaseActivity; the stored token is read
                                    // from entity.data.
                                    shareUtils.setIsFirstRunning(true);//有机会登录过软件，将第一次打开软件，不作为判断
                                    shareUtils.setToken(entity.data.token);
                                    // LoginOneActivity is held in a static field; finishing it
                                    // here keeps back navigation from MainActivity from returning
                                    // to it.
                                    if (LoginOneActivity.loginOneActivity != null) {
                                        LoginOneActivity.loginOneActivity.finish();
                                    }
                                    startActivity(new Intent(LoginActiviy.this, MainActivity.class));
                                    finish();
                                } else {
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            } else {
                                ToastUtils.popUpToast("登录异常，请稍后重试!");
                            }

                        } else {
                            ToastUtils.popUpToast("登录异常，请稍后重试");
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取用户数量
     */
    public void getUserCount() {
        OkHttpUtils.post().url("https://www.service.example/front/user/getUserCount")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the count view keeps whatever text the layout gave
                    // it.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ReqestUrl.rebacRequestJson(response, LoginActiviy.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null) {
                                // Non-zero codes are shown as a toast even though this request
                                // runs without any user action.
                                if (entity.code == 0) {
                                    login_usercount_tv.setText(entity.data.count);
                                } else {
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getCheckCode() {
        // The countdown starts before the request is sent and regardless of its outcome, so the
        // get-code text stays disabled for 60000 ms, ticking every 1000 ms, even if sending fails.
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        timeCount.start();

        OkHttpUtils.post().url("https://www.service.example/front/user/sendSms")
                .addParams("phone", phone)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request does not stop the countdown.
                        ToastUtils.popUpToast("验证码接口异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ReqestUrl.rebacRequestJson(response, LoginActiviy.this) != null) {
                            LoginEntity entity = JsonUtils.getObject(response, LoginEntity.class);
                            if (entity != null) {
                                if (entity.code == 0) {
                                    ToastUtils.popUpToast("验证码发送成功");
                                } else {
                                    ToastUtils.popUpToast(entity.msg);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling tagged requests stops their callbacks from updating views after the activity
        // is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        if (timeCount != null) {
            // cancel stops further ticks; onFinish is then called directly to re-enable the
            // get-code text and restore its label, and the field is cleared so this runs once.
            timeCount.cancel();
            timeCount.onFinish();
            timeCount = null;
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms remaining shows "45s"; setEnabled(false) on
            // every tick keeps the text unclickable for the whole countdown.
            login_getcode_tv.setText(millisUntilFinished / 1000 + "s");
            login_getcode_tv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Runs when the 60 s run out and also when called from onDestroy.
            login_getcode_tv.setEnabled(true);
            login_getcode_tv.setText("获取验证码");
        }
    }


}
