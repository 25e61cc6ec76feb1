/*
 * Shows a centered message dialog with cancel and confirm buttons that the back key and outside
 * taps cannot close. The caller supplies the message through setNoticeTv once show() has run
 * onCreate. Confirm notifies the optional listener and then dismisses, while cancel dismisses
 * without any callback.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;

public class NoticeMessgeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mustapplycar_tv;
    private TextView sybook_cancle_tv;
    private TextView sybook_send_tv;
    private OnItemClickLicener onItemClickLicener;
    public NoticeMessgeDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_mustapplycar);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // The back key and outside taps are ignored, so pressing one of the two buttons is the
        // only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mustapplycar_tv = findViewById(R.id.mustapplycar_tv);
        sybook_send_tv = findViewById(R.id.sybook_send_tv);
        // The confirm label is set in code, replacing whatever text the layout gives that view.
        sybook_send_tv.setText("确定");
        sybook_cancle_tv = findViewById(R.id.sybook_cancle_tv);
        sybook_send_tv.setOnClickListener(this);
        sybook_cancle_tv.setOnClickListener(this);
    }

    /**
     * mustapplycar_tv is null until onCreate runs, so calling this before show() throws a
     * NullPointerException.
     */
    public void setNoticeTv(String string){
        mustapplycar_tv.setText(string);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sybook_cancle_tv:
               dismiss();
                break;
            case R.id.sybook_send_tv:
                // The listener fires only on confirm; cancel closes silently.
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
    public interface OnItemClickLicener {
        void isSure();
    }
}
