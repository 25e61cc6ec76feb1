// Part of a small stand-in, written for this app, for the okhttputils library
// (com.zhy.http.okhttp): the callback that gets the response body as a String, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /**
     * A failed call: no connection, or an HTTP status outside 2xx.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
