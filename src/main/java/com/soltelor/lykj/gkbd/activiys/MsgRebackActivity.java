/*
 * Shows a feedback screen with a text box and a submit button. Submitting with non-blank text
 * closes the screen; blank text leaves it open and shows a prompt. The entered text is only
 * checked here and is not read for anything else.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;
import com.soltelor.lykj.gkbd.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 信息反馈
 */

public class MsgRebackActivity extends BaseActivity implements View.OnClickListener {

    private EditText yjfk_content_edt;//输入框
    private Button yjfk_upload_btn;//提交
    @Override
    protected int setLayoutId() {
        return R.layout.activity_msgreback;
    }

    @Override
    protected void initViews() {
        reback_btn=findViewById(R.id.reback_btn);
        titleTv=findViewById(R.id.titlebar_title_tv);
        titleTv.setText("意见反馈");
        titlebarview=findViewById(R.id.titlebarview);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .titleBar(titlebarview)
                .statusBarDarkFont(true, 0.1f)
                .init();
        yjfk_content_edt=findViewById(R.id.yjfk_content_edt);
        yjfk_upload_btn=findViewById(R.id.yjfk_upload_btn);
    }

    @Override
    protected void setLisener() {
        reback_btn.setOnClickListener(this);
        yjfk_upload_btn.setOnClickListener(this);
    }

    /**
     * Nothing is loaded at start; the screen works entirely from user input.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reback_btn://返回
                finish();
                break;
            case R.id.yjfk_upload_btn://提交
                // Trimming first means whitespace-only input such as "   " counts as empty and
                // gets the prompt instead of closing the screen.
                if (!TextUtils.isEmpty(yjfk_content_edt.getText().toString().trim())){
                    finish();
                }else {
                    ToastUtils.popUpToast("请输入您的建议！");
                }
                break;
        }
    }
}
