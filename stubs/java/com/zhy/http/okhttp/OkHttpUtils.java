// A small stand-in, written for this app, for the okhttputils library (com.zhy.http.okhttp),
// holding only the members the app calls. It hands every request on to one shared OkHttp 3
// client and answers the callbacks on the Android main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * System property naming the base (scheme, host and port, e.g. "http://127.0.0.1:8089") that
     * every request is sent to instead of its own host. Read on each request.
     */
    public static final String SERVER_PROPERTY = "gkbd.server";

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Cancels every queued or running call whose request was tagged with the given object.
     * Cancelled calls get no callback.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Replaces scheme, host and port of each request with the base named by gkbd.server, when it
     * is set, keeping path and query. Being on the shared client, it also covers Retrofit calls
     * built on getOkHttpClient().
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String base = System.getProperty(SERVER_PROPERTY);
            if (base == null || base.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl server = HttpUrl.parse(base.trim());
            if (server == null) {
                throw new IOException(SERVER_PROPERTY + " is not a URL: " + base);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
