// A small stand-in, written for this app, for the toast helper class es.dmoral.toasty.MyToast
// (a customised copy of the Toasty library), holding only the member the app calls: init keeps
// the application context and the two settings it is given. The app shows its toasts through
// its own utils.ToastUtils.
package es.dmoral.toasty;

import android.content.Context;

public class MyToast {

    private static Context appContext;
    private static boolean firstOption;
    private static boolean secondOption;

    public static void init(Context context, boolean first, boolean second) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        firstOption = first;
        secondOption = second;
    }
}
