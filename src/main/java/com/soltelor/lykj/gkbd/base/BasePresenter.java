/*
 * Base presenter for the MVP screens. The constructor stores the view and builds a Retrofit
 * ApiServer. Subclasses pass each request Observable, with its BaseObserver, to addDisposable,
 * which subscribes on the io scheduler, delivers results on the main thread, and keeps the
 * subscription in one CompositeDisposable.
 */
package com.soltelor.lykj.gkbd.base;

import com.soltelor.lykj.gkbd.internet.ApiServer;
import com.soltelor.lykj.gkbd.internet.ReqestUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * MVP 的 Presenter 基类：持有页面（baseView）和 Retrofit 接口（apiServer），
 * 请求在 io 线程执行、结果回到主线程交给 BaseObserver。
 */
public class BasePresenter<V extends BaseView> {

    public V baseView;

    protected ApiServer apiServer;

    /**
     * Created lazily on the first addDisposable call, so it stays null until a request has been
     * made.
     */
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        // Retrofit is given the okhttputils client, so both request paths share that OkHttp
        // client. Gson parses the bodies, and the RxJava2 adapter lets ApiServer methods return
        // Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ReqestUrl.BASE)
                .client(OkHttpUtils.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * 发起请求：在 io 线程订阅，在主线程回调 observer，订阅统一收在 compositeDisposable 里。
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // subscribeWith hands back the observer itself, so BaseObserver has to be a Disposable for
        // add to accept it.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
