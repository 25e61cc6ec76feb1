/*
 * Runs the VIP purchase screen: initDatas fetches the price list and shows the first entry's price
 * with a struck-through original price, and every onResume refreshes the count of buyers. Paying
 * needs the agreement toggle switched on and a non-empty money value; wxpay then posts that money
 * to the server, copies the returned payment fields into a PayReq and hands it to the WeChat SDK
 * through wxAPI. The money and isAgree fields are the state shared between the network callbacks
 * and the click handler. A scroll listener fades the title bar from transparent with white text to
 * opaque white with black text.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.AppConfig;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.entities.LoginEntity;
import com.soltelor.lykj.gkbd.entities.VipEntitys;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.soltelor.lykj.gkbd.utils.JsonUtils;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.soltelor.lykj.gkbd.widget.ObservableScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Public and static; initViews sets it to this, so it points at the most recently initialised
     * instance of this screen.
     */
    public static VipPayActivity vipPayActivity;
    private TextView pay_tv,pay_money_tv,pay_yj_tv,vip_ffxy_tv,pay_gmrs_tv;
    private ObservableScrollView homescroll;//滚动view
    /**
     * Title bar opacity from 0 to 255, recomputed on every scroll event and used for both the
     * background alpha and the text and icon grey level.
     */
    private int mAlpha;//判断滚动状态
    private ImageView vip_argree_img,vip_gif;
    /**
     * Stays empty until getPayMoney succeeds; while it is empty a tap on the pay button does
     * nothing, and once set it is sent unchanged as the money parameter in wxpay.
     */
    private String money="";
    private IWXAPI wxAPI;
    /**
     * Flipped only by taps on the agreement image; payment is refused with a toast while it is
     * false.
     */
    private boolean isAgree=false;

    @Override
    protected void initViews() {
        vipPayActivity=this;
        reback_btn = findViewById(R.id.reback_btn);
        right_imge=findViewById(R.id.reback_img);
        right_imge.setImageResource(R.mipmap.white_jt);
        titleTv = findViewById(R.id.titlebar_title_tv);
        titleTv.setText("VIP");
        titleTv.setTextColor(getResources().getColor(R.color.white));
        titlebarview=findViewById(R.id.titlebarview);
        titlebarview.setBackgroundColor(getResources().getColor(R.color.trans));
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        // The API object must be created and registered with the same app id before wxpay can call
        // sendReq on it.
        wxAPI = WXAPIFactory.createWXAPI(this, AppConfig.app_id, true);
        wxAPI.registerApp(AppConfig.app_id);//注册appid
        pay_tv=findViewById(R.id.pay_tv);
        pay_money_tv=findViewById(R.id.pay_money_tv);
        pay_yj_tv=findViewById(R.id.pay_yj_tv);
        // The original-price text is drawn struck through, so it reads as a crossed-out former
        // price next to the current one.
        pay_yj_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vip_ffxy_tv=findViewById(R.id.vip_ffxy_tv);
        vip_argree_img=findViewById(R.id.vip_argree_img);
        pay_gmrs_tv=findViewById(R.id.pay_gmrs_tv);
        homescroll= findViewById(R.id.vipscrollview);
        vip_gif= findViewById(R.id.vip_gif);
        // Plays the bundled GIF resource through Glide; the SOURCE strategy caches the undecoded
        // source data on disk.
        Glide.with(this).load(R.drawable.vip_gif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(vip_gif);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        pay_tv.setOnClickListener(this);
        vip_ffxy_tv.setOnClickListener(this);
        vip_argree_img.setOnClickListener(this);
        homescroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A height of 0 means the title bar has not been measured yet, so 500 px is used
                // as the fade distance.
                int height = titlebarview.getMeasuredHeight();//获取控件的高度
                if (height == 0) {
                    height = 500;
                }
                // The first two branches run before the division, so the last branch only runs
                // when 50 < scrollY <= height, which keeps the divisor positive. Example: height
                // 200 and scrollY 125 give (75 * 255) / 150 = 127 after integer division.
                if (scrollView.getScrollY() <= 50) {
                    mAlpha = 0;
                } else if (scrollView.getScrollY() > height) {
                    mAlpha = 255;
                } else {
                    mAlpha = (((scrollView.getScrollY() - 50) * 255) / (height - 50));
                }
                // Three styles: fully transparent with white text at 0, opaque white with black
                // text at 255, and in between text and icon grey at 255 - mAlpha. For mAlpha 127
                // that is rgb(128,128,128) over a white background with alpha 127.
                if (mAlpha <= 0) {
                    titleTv.setTextColor(Color.rgb(255, 255, 255));
                    iconColorFilter(Color.parseColor("#ffffff"));
                    titlebarview.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (mAlpha >= 255) {
                    titleTv.setTextColor(Color.rgb(0, 0, 0));
                    iconColorFilter(Color.parseColor("#000000"));
                    titlebarview.setBackgroundColor(Color.argb(mAlpha, 255, 255, 255));
                } else {
                    titleTv.setTextColor(Color.rgb(255 - mAlpha, 255 - mAlpha, 255 - mAlpha));
                    iconColorFilter(Color.rgb(255 - mAlpha, 255 - mAlpha, 255 - mAlpha));
                    titlebarview.setBackgroundColor(Color.argb(mAlpha, 255, 255, 255));
                }
            }
        });
    }
    //修改滚动后Icon的变色
    private void iconColorFilter(int color) {
        // SRC_ATOP paints the colour only over the icon's opaque pixels, so the back arrow keeps
        // its shape while it changes colour.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        right_imge.setColorFilter(porterDuffColorFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn:
                finish();
                break;
            case R.id.pay_tv:
                // The agreement check comes first; after that the price must also have loaded,
                // otherwise the tap is ignored without a message.
                if(!isAgree){
                    ToastUtils.popUpToast("请先阅读并同意示例志愿购买协议！");
                }else{
                    if(!TextUtils.isEmpty(money)){
                        wxpay();
                    }
                }
                break;
            case R.id.vip_argree_img:
                // The flag and the radio image are changed together, so the image always shows the
                // current agreement state.
                if(isAgree){
                    isAgree=false;
                    vip_argree_img.setImageResource(R.mipmap.radio_off);
                }else{
                    isAgree=true;
                    vip_argree_img.setImageResource(R.mipmap.radio_on);
                }
                break;
            case R.id.vip_ffxy_tv:
                // Opens the purchase agreement page in XieYiActivity, which loads whatever address
                // it receives in the "url" extra.
                startActivity(new Intent(VipPayActivity.this,XieYiActivity.class)
                .putExtra("url","https://www.volunteer-app.example/apkupload/xy/gmxy.htm"));
                break;
        }
    }

    /**
     * Called once from initDatas; it posts the stored token, and the body is parsed only when
     * ReqestUrl.rebacRequestJson returns non-null. Code 0 with an empty list leaves the price
     * fields and money unchanged.
     */
    public void getPayMoney(){
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.volunteer-app.example/front/user/getPayList")
                .addParams("token",shareUtils.getToken())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("服务器异常！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if(ReqestUrl.rebacRequestJson(response,VipPayActivity.this)!=null){
                            VipEntitys vipEntitys= JsonUtils.getObject(response,VipEntitys.class);
                            if(vipEntitys!=null&&vipEntitys.code==0){
                                if(vipEntitys.data!=null&&vipEntitys.data.size()>0){
                                    // Only the first entry of the list is used; it sets both the
                                    // displayed price and the amount wxpay will send.
                                    money=vipEntitys.data.get(0).money;
                                    pay_money_tv.setText("¥"+money);
                                    pay_yj_tv.setText("原价:"+vipEntitys.data.get(0).yuanmoney);
                                }
                            }else{
                                ToastUtils.popUpToast("数据格式错误!");
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server to create an order for the current money with type "1", then forwards the
     * returned signing fields to the WeChat app. The loading dialog is hidden before the response
     * is parsed, so it also closes when parsing fails.
     */
    public void wxpay(){
        showLoadingDialog();
        OkHttpUtils
                .post()
                .url("https://www.volunteer-app.example/front/user/wxPay")
                .addParams("token",shareUtils.getToken())
                .addParams("type","1")
                .addParams("money",money)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        ToastUtils.popUpToast("服务器异常！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if(ReqestUrl.rebacRequestJson(response,VipPayActivity.this)!=null){
                            try {
                                JSONObject object=new JSONObject(response);
                                if(object.optInt("code")==0){
                                    if(object.getJSONObject("data")!=null){
                                        PayReq req=new PayReq();
                                        // Each getString throws JSONException when its key is
                                        // missing, so sendReq is reached only when all seven
                                        // fields are present; the exception is caught below and no
                                        // payment starts.
                                        req.appId=object.getJSONObject("data").getString("appid");
                                        req.nonceStr=object.getJSONObject("data").getString("noncestr");
                                        req.packageValue=object.getJSONObject("data").getString("package");
                                        req.sign=object.getJSONObject("data").getString("sign");
                                        req.partnerId=object.getJSONObject("data").getString("partnerid");
                                        req.prepayId=object.getJSONObject("data").getString("prepayid");
                                        req.timeStamp=object.getJSONObject("data").getString("timestamp");
                                        // Only hands the request to the WeChat app; the payment
                                        // result is not handled by this class.
                                        wxAPI.sendReq(req);
                                    }
                                }else{
                                    // The server's message is shown and the screen closes. If
                                    // "msg" is absent, getString throws, the catch below runs and
                                    // the screen stays open.
                                    ToastUtils.popUpToast(object.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the buyer count is refreshed whenever
        // the user returns to this screen.
        getUserCount();
    }

    /**
     * Sends no token and shows no loading dialog; network errors are ignored and leave the count
     * text as it was.
     */
    public void getUserCount(){
        OkHttpUtils
                .post()
                .url("https://www.volunteer-app.example/front/user/getUserCount")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(ReqestUrl.rebacRequestJson(response,VipPayActivity.this)!=null){
                            LoginEntity loginEntity=JsonUtils.getObject(response,LoginEntity.class);
                            if(loginEntity!=null){
                                if(loginEntity.code==0){
                                    // The count comes from the data.count field of the response,
                                    // which is parsed into LoginEntity.
                                    pay_gmrs_tv.setText("已有"+loginEntity.data.count+"人购买");
                                }else{
                                    ToastUtils.popUpToast(loginEntity.msg);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_vippay;

    }

    @Override
    protected void initDatas() {
        // The price list is loaded once per screen instance, unlike the buyer count, which is
        // reloaded on each resume.
        getPayMoney();
    }
}
