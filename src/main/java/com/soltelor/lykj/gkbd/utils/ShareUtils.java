/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter writes with
 * apply, and getters fall back to "" or 0 when a key is absent. clearUserInfo removes the per-user
 * keys in a single edit.
 */
package com.soltelor.lykj.gkbd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）：登录标记、token、省份、VIP 信息，以及服务端下发的配置（修改次数、红包金额）。
 */
public class ShareUtils {

    private static final String SP_NAME = "gkbd_share";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_FIRST_RUNNING = "isFirstRunning";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_VIP = "vip";
    private static final String KEY_VIP_END_TIME = "vipEndTime";
    private static final String KEY_XGCS = "xgcs";
    private static final String KEY_HBJE = "hbje";

    private final SharedPreferences sp;

    public ShareUtils(Context context) {
        // Uses the application context so that holding this object does not keep an Activity
        // alive; if that is null, the passed context is used instead.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    //登录凭证
    public String getToken() {
        // Reads as "" when no token is stored.
        return sp.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // apply returns before the write reaches disk, but a read right after already sees the new
        // value in memory.
        sp.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 登录成功后置为 true，代表已登录；退出登录（clearUserInfo）后恢复为 false。
     */
    public boolean getIsFirstRunning() {
        // Defaults to false, so a fresh install or a cleared profile reads as logged out.
        return sp.getBoolean(KEY_IS_FIRST_RUNNING, false);
    }

    public void setIsFirstRunning(boolean isFirstRunning) {
        sp.edit().putBoolean(KEY_IS_FIRST_RUNNING, isFirstRunning).apply();
    }

    //所在省份
    public String getProvince() {
        return sp.getString(KEY_PROVINCE, "");
    }

    public void setProvince(String province) {
        sp.edit().putString(KEY_PROVINCE, province).apply();
    }

    //会员类型，"1" 为 VIP
    public String getVIP() {
        return sp.getString(KEY_VIP, "");
    }

    public void setVIP(String vip) {
        sp.edit().putString(KEY_VIP, vip).apply();
    }

    //会员到期时间
    public void setVIPEndTime(String endTime) {
        sp.edit().putString(KEY_VIP_END_TIME, endTime).apply();
    }

    //成绩可修改次数（服务端配置）
    public int getxgcs() {
        // Reads 0 until the server value has been stored.
        return sp.getInt(KEY_XGCS, 0);
    }

    public void setxgcs(int xgcs) {
        sp.edit().putInt(KEY_XGCS, xgcs).apply();
    }

    //红包金额（服务端配置）
    public int getHBJE() {
        return sp.getInt(KEY_HBJE, 0);
    }

    public void setHBJE(int hbje) {
        sp.edit().putInt(KEY_HBJE, hbje).apply();
    }

    /**
     * 清除用户数据（退出登录、注销、被挤下线时调用）：token、登录标记、省份、VIP 信息。
     * 服务端下发的配置（修改次数、红包金额）不属于用户，保留。
     */
    public void clearUserInfo() {
        // All removals go through one editor and one apply, so they take effect together.
        sp.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_IS_FIRST_RUNNING)
                .remove(KEY_PROVINCE)
                .remove(KEY_VIP)
                .remove(KEY_VIP_END_TIME)
                .apply();
    }
}
