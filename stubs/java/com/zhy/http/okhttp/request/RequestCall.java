// Part of a small stand-in, written for this app, for the okhttputils library
// (com.zhy.http.okhttp): a built request, run on the shared OkHttpClient by execute().
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request asynchronously. The body is read on OkHttp's thread and the callback is
     * posted to the main thread; a call cancelled through cancelTag gets no callback.
     */
    public void execute(final StringCallback callback) {
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                deliverError(failed, e, callback);
            }

            @Override
            public void onResponse(Call done, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(done, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                        return;
                    }
                    final String body = response.body() != null ? response.body().string() : "";
                    post(done, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    deliverError(done, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Call call, final Exception e, final StringCallback callback) {
        post(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private static void post(final Call call, final Runnable delivery) {
        if (call.isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    delivery.run();
                }
            }
        });
    }
}
