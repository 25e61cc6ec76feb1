/*
 * Builds the shared loading dialog: a title-less Dialog using the dialog_loading layout, on a
 * transparent window that a touch outside does not dismiss. Callers show and dismiss it
 * themselves.
 */
package com.soltelor.lykj.gkbd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.soltelor.lykj.gkbd.R;

/**
 * 通用弹框
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 加载中弹框。内容在这里就设好，所以 show() 之前也能 findViewById(R.id.tv_load_dialog) 改文字。
     */
    public static Dialog getLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // getWindow can return null, so the transparent background is set only when a window
        // exists; that background lets the layout's own shape show.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
