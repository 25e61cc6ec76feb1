/*
 * Shows a centered coupon dialog that the back key and outside taps cannot close, and reports when
 * the user confirms. After show() has run onCreate and bound the views, setContent fills both text
 * views from one amount string. Tapping the close image only dismisses; tapping the other image
 * first notifies the registered listener, then dismisses.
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

public class HongBaoDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView hongbaojiage_tv;
    private TextView notic_tv;
    private ImageView hobaoclose_img;
    private ImageView hobaoljsy_img;
    private HongBaoDialog.OnItemClickLicener onItemClickLicener;
    public HongBaoDialog(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_hongbao);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // With both flags off, the back key and outside touches do nothing, so the two images are
        // the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        hobaoclose_img = findViewById(R.id.hobaoclose_img);
        hobaoljsy_img = findViewById(R.id.hobaoljsy_img);
        hobaoclose_img.setOnClickListener(this);
        hobaoljsy_img.setOnClickListener(this);

        hongbaojiage_tv = findViewById(R.id.hongbaojiage_tv);
        notic_tv = findViewById(R.id.notic_tv);
    }


    /**
     * The views are bound in onCreate, so call this only after show(). The same string is used
     * twice: "10" appears alone in the price view and again inside the notice sentence.
     */
    public  void setContent(String string){
        hongbaojiage_tv.setText(string);
        notic_tv.setText("开通VIP立享"+string+"元优惠券");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hobaoclose_img:
                dismiss();
                break;
            case R.id.hobaoljsy_img:
                // The listener is optional; the dialog is dismissed whether or not one is set.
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
