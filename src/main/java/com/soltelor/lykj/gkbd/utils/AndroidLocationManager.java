/*
 * Lazily created single shared instance. getInstance is synchronized so that threads racing on the
 * first call still get the same object. The context argument is not stored.
 */
package com.soltelor.lykj.gkbd.utils;

import android.content.Context;

/**
 * 系统定位管理（单例）。本应用没有开启位置监听，stop() 无需取消什么。
 */
public class AndroidLocationManager {

    private static AndroidLocationManager instance;

    public static synchronized AndroidLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidLocationManager();
        }
        return instance;
    }

    /**
     * 停止定位。
     */
    public void stop() {
    }
}
