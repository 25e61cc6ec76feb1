/*
 * Application object that publishes itself and a shared ShareUtils through static fields. At
 * start-up it configures screen-size adaptation, the X5 web core, toasts and a phone verification
 * SDK. It keeps a list of activities so every screen can be finished at once. The static accessors
 * return null until onCreate has run.
 */
package com.soltelor.lykj.gkbd.base;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends Application {

    /**
     * Set in onCreate; both getInstance and getMyApp read it.
     */
    public static BaseApplication myAppContext;
    public static int height,width;
    public static ShareUtils shareUtils;

    /**
     * Filled by BaseActivity.onCreate; an entry leaves only when removeActivity is called.
     */
    private static List<Activity> activityList = new LinkedList<>();
    public static BaseApplication myApp = null;

    @Override
    public void onCreate() {
        super.onCreate();
        myAppContext = this;
        shareUtils = new ShareUtils(this);

        // Screen adaptation is configured before anything else creates views.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        AutoSize.initCompatMultiProcess(this);

        initTBS();
        MultiDex.install(this);
        MyToast.init(this, false, true);

        JVerificationInterface.setDebugMode(false);
        // Start time is captured so the init callback can log how many milliseconds initialisation
        // took.
        final long start = System.currentTimeMillis();
        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.d("MyApplication", "[init] code = " + code + " result = " + result + " consists = " + (System.currentTimeMillis() - start));
            }
        });
    }

    public static BaseApplication getInstance() {
        return myAppContext;
    }

    /**
     * Copies myAppContext on the first call that finds myApp null; before onCreate it returns null
     * and tries again on the next call.
     */
    public static BaseApplication getMyApp() {
        if (null == myApp) {
            myApp = myAppContext;
        }
        return myApp;
    }

    /**
     * Depends on onCreate having created shareUtils.
     */
    public static void clearShareUtils() {
        shareUtils.clearUserInfo();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Calls finish on every listed activity but leaves the list itself unchanged.
     */
    public void exitAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }


    //--------- X5 -------------------
    public void initTBS() {
        // These settings must be applied before initX5Environment for the loader options to take
        // effect.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Loaded) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                if (QbSdk.canLoadX5(getApplicationContext()) && !TbsDownloader.isDownloading()) {
                    // The isDownloading check keeps a repeated callback from starting a second
                    // core download.
                    TbsDownloader.startDownload(getApplicationContext());
                }
            }

            @Override
            public void onCoreInitFinished() {

            }
        };

        //非Wifi情况下主动下载x5内核
        QbSdk.setDownloadWithoutWifi(true);
        // Initialisation is asynchronous; the result arrives later through cb.onViewInitFinished.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
