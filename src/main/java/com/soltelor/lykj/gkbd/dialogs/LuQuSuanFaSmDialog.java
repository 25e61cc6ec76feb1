/*
 * Shows a centered explanation dialog that is bound to its layout in onCreate. The user can close
 * it with the close image, the back key or a touch outside it.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;

public class LuQuSuanFaSmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView content_tv;
    private ImageView luqusm_close;
    private OnItemClickLicener onItemClickLicener;
    public LuQuSuanFaSmDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_luqusuanfasm);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // Both the back key and outside taps dismiss this dialog, so the close image is not the
        // only way out.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        content_tv = findViewById(R.id.content_tv);
        luqusm_close = findViewById(R.id.luqusm_close);
        luqusm_close.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the close image is registered with this click listener, so its id is the single
        // case handled here.
        switch (view.getId()) {
            case R.id.luqusm_close:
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
