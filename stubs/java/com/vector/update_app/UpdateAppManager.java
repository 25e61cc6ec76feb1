// A small stand-in, written for this app, for the update_app library (com.vector.update_app),
// holding only the members the app calls. checkNewApp fetches the update JSON through the app's
// HttpManager and answers through UpdateCallback; showDialogFragment shows a plain AlertDialog.
// It downloads nothing.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final int themeColor;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        themeColor = builder.themeColor;
    }

    /**
     * GETs the update URL with the parameter "version" (the app's versionName without
     * "-debug"); update "Yes" calls hasNewApp, anything else noNewApp("没有新版本"); a failed
     * request or unreadable JSON calls noNewApp with the reason.
     */
    public void checkNewApp(final UpdateCallback callback) {
        if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
            callback.noNewApp("缺少Activity、HttpManager或更新地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("version", versionName().replace("-debug", ""));
        httpManager.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    callback.noNewApp("版本信息解析失败: " + e.getMessage());
                    return;
                }
                if (bean != null && "Yes".equals(bean.update)) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        });
    }

    /**
     * Shows "发现新版本" with the version, size and log of the last check. 升级 only closes the
     * dialog, as nothing is downloaded here; a forced update has no 取消.
     */
    public void showDialogFragment() {
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("最新版本：").append(updateApp.newVersion);
        if (!TextUtils.isEmpty(updateApp.targetSize)) {
            message.append("\n新版本大小：").append(updateApp.targetSize);
        }
        if (!TextUtils.isEmpty(updateApp.updateLog)) {
            message.append("\n\n").append(updateApp.updateLog);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(!updateApp.constraint)
                .setPositiveButton("升级", null);
        if (!updateApp.constraint) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        Button upgrade = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (upgrade != null && themeColor != 0) {
            upgrade.setTextColor(themeColor);
        }
    }

    private String versionName() {
        try {
            String name = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** No effect here: nothing is downloaded, so no progress notification is shown. */
        public Builder dismissNotificationProgress() {
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Colour of the dialog's 升级 button. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
