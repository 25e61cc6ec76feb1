/*
 * Adapts okhttputils to the update library's HttpManager. asyncGet builds a GET request with each
 * entry of params added as a parameter, then forwards either the response body or an error message
 * to the library's callback.
 */
package com.soltelor.lykj.gkbd.utils;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 版本更新（update_app）用的网络请求：检查更新走 okhttputils。
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步 GET
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callBack) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        // A null params map sends the URL with no added parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callback always receives a non-null message; "网络异常" is passed when the
                // exception or its message is null.
                callBack.onError(e == null || e.getMessage() == null ? "网络异常" : e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }
}
