/*
 * Static helpers for hiding the soft keyboard, reading the version name, and checking mobile data.
 * getMobileDataState asks ConnectivityManager first and TelephonyManager second, both through
 * invokeBoolean. Any failure along that path ends in false rather than an exception.
 */
package com.soltelor.lykj.gkbd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

/**
 * 系统相关工具：键盘、版本号、移动数据开关。
 */
public class SysUtils {

    private SysUtils() {
    }

    /**
     * 收起当前页面的软键盘。
     */
    public static void closeKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // When no view has focus, the decor view's window token still identifies this window to
        // the input method.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 当前应用的版本名（versionName），取不到时为 ""。
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the package declares none, so it is mapped to "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 移动数据是否打开（一键登录需要走移动网络）。
     * 通过反射调用 ConnectivityManager.getMobileDataEnabled，取不到再问 TelephonyManager；
     * arg 为反射调用的参数，一般传 null。无法判断时返回 false。
     */
    public static boolean getMobileDataState(Context context, Object[] arg) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // A null result means the method was missing or the call failed, so control falls
                // through to the TelephonyManager check instead of returning.
                Boolean open = invokeBoolean(cm, "getMobileDataEnabled", arg);
                if (open != null) {
                    return open;
                }
            }
        } catch (Exception e) {
            //取不到 ConnectivityManager，改问 TelephonyManager
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Reached only when the first lookup gave no answer or threw.
                Boolean open = invokeBoolean(tm, "getDataEnabled", arg);
                if (open != null) {
                    return open;
                }
            }
        } catch (Exception e) {
            //取不到 TelephonyManager：判断不了
        }
        return false;
    }

    //反射调用无参（或按 arg 的类型匹配参数）的 boolean 方法，调用失败返回 null
    private static Boolean invokeBoolean(Object target, String methodName, Object[] arg) {
        try {
            // A null arg leaves argTypes null, which getMethod treats as no parameters; invoke
            // with a null array also calls with no arguments.
            Class<?>[] argTypes = null;
            if (arg != null) {
                argTypes = new Class<?>[arg.length];
                for (int i = 0; i < arg.length; i++) {
                    // Parameter types are taken from the runtime classes of the arguments, and a
                    // null argument is typed as Object, so getMethod only finds a method declared
                    // with exactly those types.
                    argTypes[i] = arg[i] == null ? Object.class : arg[i].getClass();
                }
            }
            Method method = target.getClass().getMethod(methodName, argTypes);
            Object result = method.invoke(target, arg);
            // Any result that is not a Boolean, including null, gives null.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            //这台设备上没有这个方法或调用失败：判断不了
        }
        return null;
    }
}
