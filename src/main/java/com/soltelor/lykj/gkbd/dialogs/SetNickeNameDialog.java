/*
 * Collects a nickname in a centered dialog that the back key and outside taps cannot close.
 * onCreate binds the title, the text field and both buttons, and setNoticeTv sets the title once
 * the dialog is shown. Confirming passes the trimmed input to the listener before dismissing,
 * while cancel closes without a callback.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.utils.ToastUtils;

public class SetNickeNameDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText mubiao_money_edt;
    private TextView setmb_title_tv;
    private TextView setmb_cancle_tv;
    private TextView setmb_send_tv;
    private OnItemClickLicener onItemClickLicener;
    private String userid="";
    public SetNickeNameDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_setnickename);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setmb_title_tv = findViewById(R.id.setmb_title_tv);
        setmb_send_tv = findViewById(R.id.setmb_send_tv);
        // The confirm label is set in code, overriding the text from the layout.
        setmb_send_tv.setText("确定");
        setmb_cancle_tv = findViewById(R.id.setmb_cancle_tv);
        setmb_send_tv.setOnClickListener(this);
        setmb_cancle_tv.setOnClickListener(this);
        mubiao_money_edt = findViewById(R.id.mubiao_money_edt);
    }

    public void setNoticeTv(String string){
        setmb_title_tv.setText(string);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setmb_cancle_tv:
               dismiss();
                break;
            case R.id.setmb_send_tv:
                // Trimming before the check means input made only of spaces counts as empty. A
                // toast is shown and the return keeps the dialog open for another try.
                if (TextUtils.isEmpty(mubiao_money_edt.getText().toString().trim())){
                    ToastUtils.popUpToast("请输入昵称！");
                    return;
                }
                if (onItemClickLicener != null) {
                    // The text is read and trimmed again here, so input "  Tom " arrives as "Tom".
                    onItemClickLicener.isSure(mubiao_money_edt.getText().toString().trim());
                }
                dismiss();
                break;
        }
    }

    public void setOnItemClickLicener(OnItemClickLicener onItemClickLicener) {
        this.onItemClickLicener = onItemClickLicener;
    }
    public interface OnItemClickLicener {
        /**
         * Always receives a non-empty, trimmed nickname, because blank input is rejected before
         * this is called.
         */
        void isSure(String nickname);
    }
}
