// Part of a small stand-in, written for this app, for the JVerification SDK
// (cn.jiguang.verifysdk.api): the click answer of a view added to the sign-in page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
