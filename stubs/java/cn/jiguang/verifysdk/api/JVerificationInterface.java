// A small stand-in, written for this app, for the JVerification SDK (cn.jiguang.verifysdk.api),
// the carrier one-click sign-in service, holding only the members the app calls. That service
// cannot be had here, so every request is answered on the main thread with the failure
// UNAVAILABLE ("一键登录不可用"); LoginOneActivity treats any code other than 6000 (success) and
// 6002 (cancelled) by opening the SMS login screen.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {

    /** The answer code of every request here: one-click sign-in is not available. */
    public static final int UNAVAILABLE = 6001;
    public static final String UNAVAILABLE_MESSAGE = "一键登录不可用";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE);
            }
        });
    }

    /** No sign-in page is shown here, so its looks are not used. */
    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /** Opens no sign-in page: answers UNAVAILABLE with an empty operator. */
    public static void loginAuth(Context context, final VerifyListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE, "");
            }
        });
    }

    /** No sign-in page is ever open here, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}
