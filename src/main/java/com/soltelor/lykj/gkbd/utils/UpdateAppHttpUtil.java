package com.soltelor.lykj.gkbd.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新（update_app）用的网络请求：检查更新走 okhttputils，安装包下载直接用它的 OkHttpClient。
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步 GET
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callBack) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(validateError(e));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    /**
     * 异步 POST（表单）
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callBack) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParams(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(validateError(e));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    /**
     * 下载文件到 path/fileName，进度和结果在主线程回调。
     */
    @Override
    public void download(String url, String path, String fileName, final HttpManager.FileCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final File dir = new File(path);
        final File target = new File(dir, fileName);
        callback.onBefore();
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(validateError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("下载失败：" + response.code());
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录：" + dir.getAbsolutePath());
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            //每涨 1% 才回调一次进度
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                final float progress = done * 1f / total;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress, total);
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(target);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(validateError(e));
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String validateError(Exception e) {
        return e == null || e.getMessage() == null ? "网络异常" : e.getMessage();
    }
}
