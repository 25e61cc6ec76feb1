/*
 * RxJava observer for responses wrapped in BaseModel that turns every outcome into one of two
 * subclass callbacks. A response whose code is 0 goes to onSuccess; everything else ends in the
 * string form of onError. Loading on the optional BaseView is shown when the subscription starts
 * and hidden on the first response or failure. Transport and parsing exceptions become fixed
 * messages through onException.
 */
package com.soltelor.lykj.gkbd.base;

import com.soltelor.lykj.gkbd.entities.BaseModel;
import com.google.gson.JsonParseException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<BaseModel<T>> {
    public static final int NETWORK_ERROR = 100000;
    public static final int NOT_TRUE_OVER = 1004;
    public static final int CONNECT_TIMEOUT = 1005;
    public static final int CONNECT_ERROR = 1006;
    public static final int BAD_NETWORK = 1007;
    public static final int PARSE_ERROR = 1008;//解析错误

    /**
     * Null when the no-argument constructor is used; every use below checks for that.
     */
    protected BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    public BaseObserver() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(BaseModel<T> t) {
        try {
            if (null != view) {
                view.hideLoading();
            }
            // For a non-zero code, the view gets the raw model, then the subclass gets the
            // parse-failure message instead of t.getMsg(), since PARSE_ERROR ignores msg.
            if (0 == t.getCode()) {
                onSuccess(t);
            } else {
                if(null != view){
                    view.onErrorCode(t);
                }
                onException(PARSE_ERROR, t.getMsg());
            }
        } catch (Exception e) {
            // Any exception thrown by onSuccess ends up here and reaches the subclass as its
            // toString text.
            e.printStackTrace();
            onError(e.toString());
        }
    }

    @Override
    public void onError(Throwable t) {
        if (view != null) {
            view.hideLoading();
        }
        // An HttpException, such as a 404 reply, produces the BAD_NETWORK message.
        if (t instanceof HttpException) {
            onException(BAD_NETWORK,"");
        } else if (t instanceof ConnectException
                || t instanceof UnknownHostException) {
            onException(CONNECT_ERROR,"");
        } else if (t instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT,"");
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            onException(PARSE_ERROR,"");
            t.printStackTrace();
        } else {
            // Any other throwable passes its toString text to the subclass unchanged.
            if (null != t)
                onError(t.toString());
            else
                onError("未知错误");
        }
    }

    /**
     * Maps a code to its fixed message; only NOT_TRUE_OVER passes msg through, and an unlisted
     * code produces no callback.
     */
    private void onException(int code, String msg) {
        switch (code) {
            case BAD_NETWORK:
                onError("网络超时");
                break;
            case CONNECT_ERROR:
                onError("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;
            case PARSE_ERROR:
                onError("数据解析失败");
                break;
            case NOT_TRUE_OVER:
                onError(msg);
                break;
            default:
                break;
        }
    }


    /**
     * Called only for a response whose code is 0.
     */
    public abstract void onSuccess(BaseModel<T> data);

    public abstract void onError(String message);
}
