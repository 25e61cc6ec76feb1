/*
 * Status bar helpers. hideWindowStatusBar makes the window draw under a transparent status bar,
 * and getSystemStatusBarHeight reads the bar's height in pixels from the system dimension
 * resource.
 */
package com.soltelor.lykj.gkbd.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口 / 状态栏工具
 */
public class WindowUtil {

    private WindowUtil() {
    }

    /**
     * 去掉状态栏背景：内容铺到状态栏下面，状态栏透明（标题栏的留白由各页面的 ImmersionBar.titleBar 处理）。
     * 在 setContentView 之前调用。
     */
    public static void hideWindowStatusBar(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag must be cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop there is no status bar color call, so the translucent flag is what
            // lets content lie under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 系统状态栏高度（px），取不到时为 0。
     */
    public static int getSystemStatusBarHeight(Context context) {
        // Looked up by name in the framework's resources. A missing resource gives id 0, which
        // leads to the 0 fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
