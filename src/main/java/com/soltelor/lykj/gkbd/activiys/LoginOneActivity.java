/*
 * Runs a one-tap phone-number login with the JVerification SDK, and sends the user to LoginActiviy
 * whenever that route is unavailable or fails. On start it posts a request for the user count and
 * shows it in login_usercount_tv. Tapping the button first checks mobile data state. It then
 * builds a portrait and a landscape authorization-page config and calls loginAuth. The SDK result
 * is handled on the UI thread. A success token goes to login(), which posts it to the server,
 * saves the returned token through shareUtils and opens MainActivity. A cancel code leaves the
 * user here, and other codes or rejected replies open LoginActiviy.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.soltelor.lykj.gkbd.MainActivity;
import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.SysUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 一键登录页面
 */
public class LoginOneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set in initViews to the instance being created; it is public and static so other code can
     * reach this screen.
     */
    public static LoginOneActivity loginOneActivity;
    private Button login_btn;
    /**
     * Filled asynchronously by getUserCount; it keeps its layout text if that request fails or is
     * rejected.
     */
    private TextView login_usercount_tv;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_loginone;
    }

    @Override
    protected void initViews() {
        // Assigned before anything else in initViews, so the static reference exists once the
        // views are being bound.
        loginOneActivity=LoginOneActivity.this;
        login_btn=findViewById(R.id.login_btn);
        login_usercount_tv=findViewById(R.id.login_usercount_tv);
    }

    @Override
    protected void initDatas() {
        // Starts the user-count request; the label is updated later from the response callback,
        // not here.
        getUserCount();
    }

    @Override
    protected void setLisener() {
        login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                // Only when this check returns true is one-tap login attempted; a false result
                // skips the SDK and opens the manual LoginActiviy screen.
                if (SysUtils.getMobileDataState(this,null)){
                    // This dialog is hidden in the result handler below, whatever code the SDK
                    // returns.
                    showLoadingDialog();
                    // The configs are applied before loginAuth, so the page it opens uses them;
                    // both are rebuilt on every click.
                    JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig(), getFullScreenLandscapeConfig());
                    JVerificationInterface.loginAuth(LoginOneActivity.this, new VerifyListener() {
                        @Override
                        public void onResult(final int code, final String token, final String operator) {
                            // The handler hides the dialog and may start activities, so the SDK
                            // result is posted to the UI thread first.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    // Three outcomes: CODE_LOGIN_SUCCESS passes the token to the
                                    // server login, CODE_LOGIN_CANCELD does nothing and leaves the
                                    // user on this screen, and any other code falls back to
                                    // LoginActiviy.
                                    if (code == ReqestUrl.CODE_LOGIN_SUCCESS) {
                                        toSuccessActivity(token);
                                    }
                                    else if (code==ReqestUrl.CODE_LOGIN_CANCELD){

                                    }
                                    else {
                                        toFailedActivigy(code,token);
                                    }
                                }
                            });
                        }
                    });
                }else {
                    startActivity(new Intent(this,LoginActiviy.class));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass call.
        super.onResume();
    }

    /**
     * 获取用户数量
     */
    public void getUserCount(){
        // Posts with no parameters and tags the request with this activity. Only a reply that
        // passes ReqestUrl.rebacRequestJson, parses to a LoginEntity and has code 0 updates the
        // label.
        OkHttpUtils.post()
                .url("https://www.app.example/front/user/getUserCount")
                .tag(this)
                .build()
                .execute(new StringCallback()
                {
                    // A failed request is ignored, and the count label keeps whatever text it had.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        // If the check returns null, the reply is dropped silently; the code-0
                        // test below separates a shown count from a toast of the server message.
                        if (ReqestUrl.rebacRequestJson(response,LoginOneActivity.this)!=null){
                            LoginEntity loginEntity= JsonUtils.getObject(response,LoginEntity.class);
                            if (loginEntity!=null){
                                if (loginEntity.code==0){
                                    login_usercount_tv.setText(loginEntity.data.count);
                                }else {
                                    ToastUtils.popUpToast(loginEntity.msg);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置竖屏授权页面
     */
    private JVerifyUIConfig getFullScreenPortraitConfig(){

        // Portrait layout uses fixed SDK offsets: logo at 103, number field at 190 and a 300 by 45
        // login button at 255. The agreement text is centred at size 12, and two custom views are
        // added: a "切换账号" link and a row of three icons.
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setSloganTextColor(0xFFE95862);/**标语字体颜色*/
        builder.setLogoOffsetY(103);                        /**修改logo Y偏移*/
        builder.setNumFieldOffsetY(190);                    /**修改号码栏Y偏移*/
        // The privacy state is preset to true, while the checkbox itself is hidden further down.
        builder.setPrivacyState(true);
        builder.setLogoImgPath("ic_icon");                         /**修改logo图片*/
        builder.setNavTransparent(true);                        /**导航栏透明*/
        builder.setNavReturnImgPath("btn_back");             //导航栏返回按钮图片
        builder.setCheckedImgPath(null);
        builder.setNumberColor(0xFF222328);                  /**修改手机号码字体颜色*/
        builder.setLogBtnImgPath("selector_btn_normal");          /**修改登录按钮样式*/
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(255);
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);
        //******************************授权页面底部方式*******************************
        builder.setAppPrivacyColor(0xFFBBBCC5,0xFFE95862);
        // The four strings surround the two agreement names set on the next lines, forming one
        // sentence.
        builder.setPrivacyText("登录/注册即代表您已同意《 ","》、","及","");
        builder.setAppPrivacyOne("《示例应用用户服务协议》","https://www.app.example/apkupload/xy/yhxy.htm");
        builder.setAppPrivacyTwo("《示例应用用户隐私服务协议》","https://www.app.example/apkupload/xy/ysxy.htm");
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);//设置隐私条款文字居中显示
        builder.setPrivacyTextSize(12);/**修改隐私条款字体大小*/
        //设置自定义控件
        RelativeLayout.LayoutParams lpaccount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin goes through dp2Pix, so the link sits 360dp from the top whatever the
        // screen density; at density 2.0 that is 360 * 2 + 0.5 = 720.5, truncated to 720 px.
        lpaccount.setMargins(0, LoginOneActivity.this.dp2Pix(LoginOneActivity.this, 360), 0, 0);
        lpaccount.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpaccount.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView accountTV = new TextView(this);
        accountTV.setText("切换账号");
        accountTV.setLayoutParams(lpaccount);
        //自定义控件的点击回调
        builder.addCustomView(accountTV, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                toNativeVerifyActivity();
            }
        });


        //第三方登录以下
        LinearLayout iconLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams lpbx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpbx.setMargins(0, LoginOneActivity.this.dp2Pix(LoginOneActivity.this, 450), 0, 0);
        lpbx.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpbx.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpbx.setLayoutDirection(LinearLayout.HORIZONTAL);
        iconLayout.setLayoutParams(lpbx);
        ImageView qqimage1 = new ImageView(this);
        ImageView qqimage2 = new ImageView(this);
        ImageView qqimage3 = new ImageView(this);

        qqimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qqimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qqimage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qqimage1.setImageResource(R.drawable.qq);
        qqimage2.setImageResource(R.drawable.qq);
        qqimage3.setImageResource(R.drawable.qq);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(25, 0, 25, 0);
        iconLayout.addView(qqimage1, lp);
        iconLayout.addView(qqimage2, lp);
        iconLayout.addView(qqimage3, lp);
        builder.addCustomView(iconLayout, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
            }
        });

        //自定义dialog
        final View dialogViewTitle = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_login_title, null, false);
        dialogViewTitle.setVisibility(View.GONE);
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_login_agreement, null, false);
        dialogView.setVisibility(View.GONE);
        View dialogNo=dialogView.findViewById(R.id.dialog_login_no);
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        View dialogYes=dialogView.findViewById(R.id.dialog_login_yes);
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
                dialogViewTitle.setVisibility(View.GONE);
            }
        });
        // Every setting must be applied to the builder before this call, since only the built
        // config is returned.
        return builder.build();
    }

    /**
     * 设置横屏授权页面
     */
    private JVerifyUIConfig getFullScreenLandscapeConfig(){

        // Landscape layout hides the status bar and packs elements higher than in portrait: logo
        // at 20, number field at 110, slogan at 145, login button at 175 and privacy text offset
        // 18. Both privacy colours are the same red, and the slogan colour comes from
        // R.color.blue.
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setStatusBarHidden(true);
        builder.setSloganTextColor(getResources().getColor(R.color.blue));/**标语字体颜色*/
        builder.setSloganOffsetY(145);                    /**修改标语Y偏移*/
        builder.setLogoOffsetY(20);                        /**修改logo Y偏移*/
        builder.setNumFieldOffsetY(110);                    /**修改号码栏Y偏移*/
        builder.setPrivacyState(true);
        builder.setLogoImgPath("ic_icon");                         /**修改logo图片*/
        builder.setNavTransparent(true);                        /**导航栏透明*/
        builder.setNavReturnImgPath("btn_back");             //导航栏返回按钮图片
        builder.setCheckedImgPath("cb_chosen");
        builder.setUncheckedImgPath("cb_unchosen");
        builder.setNumberColor(0xFF222328);                  /**修改手机号码字体颜色*/
        builder.setLogBtnImgPath("selector_btn_normal");          /**修改登录按钮样式*/
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnText("一键登录");
        builder.setLogBtnOffsetY(175);
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);
        //******************************授权页面底部方式*******************************
        builder.setAppPrivacyColor(Color.parseColor("#E95862"),Color.parseColor("#E95862"));
        builder.setPrivacyText("登录/注册即代表您已同意《 ","》、","及","");
        builder.setAppPrivacyOne("《示例应用用户服务协议》","https://www.app.example/apkupload/xy/yhxy.htm");
        builder.setAppPrivacyTwo("《示例应用用户隐私服务协议》","https://www.app.example/apkupload/xy/ysxy.htm");
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);//设置隐私条款文字居中显示
        builder.setPrivacyTextSize(12);/**修改隐私条款字体大小*/
        builder.setPrivacyOffsetY(18);
        //设置自定义控件
        RelativeLayout.LayoutParams lpaccount = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The link is pinned to the top-right corner with 15dp top and right margins; at density
        // 3.0 each is 15 * 3 + 0.5 = 45.5, which becomes 45 px.
        lpaccount.setMargins(0, LoginOneActivity.this.dp2Pix(this,15), LoginOneActivity.this.dp2Pix(this,15), 0);
        lpaccount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpaccount.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        TextView accountTV = new TextView(this);
        accountTV.setText("切换账号");
        accountTV.setLayoutParams(lpaccount);
        //导航栏自定义控件的点击回调
        builder.addNavControlView(accountTV, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                toNativeVerifyActivity();
            }
        });



        //第三方登录以下


        LinearLayout iconLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams lpbx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon row drops to 235dp from the top, down from 450dp in portrait, to fit the
        // shorter landscape height; it otherwise matches the portrait row.
        lpbx.setMargins(0, LoginOneActivity.this.dp2Pix(this,235), 0, 0);
        lpbx.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpbx.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpbx.setLayoutDirection(LinearLayout.HORIZONTAL);
        iconLayout.setLayoutParams(lpbx);
        ImageView qqimage1 = new ImageView(this);
        ImageView qqimage2 = new ImageView(this);
        ImageView qqimage3 = new ImageView(this);

        qqimage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        qqimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qqimage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qqimage1.setImageResource(R.drawable.qq);
        qqimage2.setImageResource(R.drawable.qq);
        qqimage3.setImageResource(R.drawable.qq);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(25, 0, 25, 0);
        iconLayout.addView(qqimage1, lp);
        iconLayout.addView(qqimage2, lp);
        iconLayout.addView(qqimage3, lp);
        builder.addCustomView(iconLayout, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
            }
        });

        //自定义dialog
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_login_title, null, false);


        // Only the builder settings reach the returned config; the layout inflated just above is
        // not kept.
        return builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing beyond the superclass call.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Success only forwards the SDK token; the navigation happens in login's response handler.
     */
    private void toSuccessActivity(String token) {
        login(token);
    }

    /**
     * Both arguments are ignored; every non-success, non-cancel code leads to the same manual
     * login screen.
     */
    private void toFailedActivigy(int code, String token) {
        startActivity(new Intent(this,LoginActiviy.class));
    }

    /**
     * Shared fallback for the switch-account links and every failed server login.
     */
    private void toNativeVerifyActivity() {
        startActivity(new Intent(this,LoginActiviy.class));
    }
    /**
     * Converts dp to pixels by multiplying by the display density. Adding 0.5 before the int cast
     * rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px. If
     * reading the density throws, the dp value is returned truncated, unscaled.
     */
    private int dp2Pix(Context context, float dipValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dipValue;
        }
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * 登录
     */
    public void login(String token){
        // Shown before the request and hidden first thing in both callbacks, so it never outlives
        // the call.
        showLoadingDialog("正在登录...");
        // Sends the SDK login token as loginToken, with laiyuan fixed at "1".
        OkHttpUtils.post()
                .url("https://www.app.example/front/user/jiguangDenglu")
                .addParams("loginToken",token)
                .addParams("laiyuan","1")
                .tag(this)
                .build()
                .execute(new StringCallback()
                {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A transport failure does not retry; it goes straight to the manual login
                        // screen.
                        hideLoadingDialog();
                        toNativeVerifyActivity();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        hideLoadingDialog();
                        // Only a reply that passes rebacRequestJson, parses, and has code 0 logs
                        // the user in. A null check result, an unparsable body or a non-zero code
                        // all end in toNativeVerifyActivity, and the non-zero case also toasts the
                        // server message.
                        if (ReqestUrl.rebacRequestJson(response,LoginOneActivity.this)!=null){
                            LoginEntity loginEntity= JsonUtils.getObject(response,LoginEntity.class);
                            if (loginEntity!=null){
                                if (loginEntity.code==0){
                                    // The first-running flag and the server token are saved before
                                    // MainActivity starts, so that screen can read them.
                                    shareUtils.setIsFirstRunning(true);
                                    shareUtils.setToken(loginEntity.data.token);
                                    startActivity(new Intent(LoginOneActivity.this,MainActivity.class));
                                    // Finishing removes this screen, so Back from MainActivity
                                    // does not return to the login page.
                                    finish();
                                }else {
                                    ToastUtils.popUpToast(loginEntity.msg);
                                    toNativeVerifyActivity();
                                }
                            }else {
                                toNativeVerifyActivity();
                            }
                        }else {
                            toNativeVerifyActivity();
                        }
                    }
                });
    }
}
