/*
 * Shows a consent dialog that the back key and outside taps cannot close; its agree and decline
 * buttons each notify the listener and then dismiss. In onCreate it also turns the first and last
 * bracketed titles in the user_xy string into clickable links. Each link opens XieYiActivity with
 * a different "url" extra and is drawn in the app color. setNoticeTv fills the main text once
 * show() has run onCreate.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.activiys.XieYiActivity;

public class UserXieYiDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView content_xy;
    private TextView paycg_cancle_tv;
    private TextView paycg_agree_tv;
    private TextView userxy_web;
    private OnItemClickLicener onItemClickLicener;
    public UserXieYiDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_userxieyi);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        content_xy = findViewById(R.id.content_xy);
        paycg_agree_tv = findViewById(R.id.paycg_agree_tv);
        paycg_cancle_tv = findViewById(R.id.paycg_cancle_tv);
        paycg_agree_tv.setOnClickListener(this);
        paycg_cancle_tv.setOnClickListener(this);

        String linkStr=context.getResources().getString(R.string.user_xy);
        userxy_web= findViewById(R.id.userxy_web);
        SpannableStringBuilder style = new SpannableStringBuilder(linkStr);
        // Each span runs from an opening bracket through its closing one, and the +1 makes the
        // exclusive end include the closing bracket. For "a《X》b《Y》" this gives start=1, end=4,
        // start2=5 and end2=8. With a single pair, both spans cover the same range; with none,
        // setSpan receives -1 and throws.
        int start = linkStr.indexOf("《");
        int end = linkStr.indexOf("》") + 1;
        int start2 = linkStr.lastIndexOf("《");
        int end2 = linkStr.lastIndexOf("》") + 1;
        // A ClickableSpan receives clicks only when its TextView uses LinkMovementMethod.
        userxy_web.setMovementMethod(LinkMovementMethod.getInstance());
        //设置部分文字的点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            //设置部分文字点击事件
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, XieYiActivity.class).putExtra("url","https://www.legal-docs.example/apkupload/xy/ysxy.htm"));
            }
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(context.getResources().getColor(R.color.mian_color1));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the link.
        style.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字的点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            //设置部分文字点击事件
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, XieYiActivity.class).putExtra("url","https://www.legal-docs.example/apkupload/xy/yhxy.htm"));
            }
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(context.getResources().getColor(R.color.mian_color1));
            }
        };
        style.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userxy_web.setText(style);
    }

    public void setNoticeTv(String string){
        content_xy.setText(string);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons report to the listener before dismissing, so the caller learns which
            // choice closed the dialog; with no listener, the dialog simply closes.
            case R.id.paycg_cancle_tv:
                if (onItemClickLicener != null) {
                    onItemClickLicener.isCancle();
                }
                dismiss();
                break;
            case R.id.paycg_agree_tv:
                if (onItemClickLicener != null) {
                    onItemClickLicener.isSure();
                }
                dismiss();
                break;
        }
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener) {
        this.onItemClickLicener = onItemClickLicener;
    }
    /**
     * isCancle is called for the decline button and isSure for the agree button.
     */
    public interface OnItemClickLicener {
        void isSure();
        void isCancle();
    }
}
