// A small stand-in, written for this app, for the toast helper class es.dmoral.toasty.MyToast
// (a customised copy of the Toasty library), holding only the member the app calls: init, which
// needs nothing here. The app shows its toasts through its own utils.ToastUtils.
package es.dmoral.toasty;

import android.content.Context;

public class MyToast {

    public static void init(Context context, boolean first, boolean second) {
    }
}
