// A small stand-in, written for this app, for the AndroidAutoSize library (me.jessyan.autosize),
// holding only the members the app calls. It does not change screen density.
package me.jessyan.autosize;

import android.content.Context;

public class AutoSize {

    public static void initCompatMultiProcess(Context context) {
    }
}
