/*
 * Splash screen that waits two seconds, then opens either the main screen or the login screen,
 * chosen by a flag in shareUtils, and closes itself. The delay runs through WelcomeHandler, which
 * reaches the screen through a weak reference.
 */
package com.soltelor.lykj.gkbd.activiys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soltelor.lykj.gkbd.MainActivity;
import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 启动页
 */
public class AppStartActivity extends BaseActivity {

    private ImageView appstart_img;
    /**
     * An inner class, so it holds this screen; onDestroy removes the 2 s delayed message, so it
     * does not keep a closed splash screen in memory.
     */
    private final WelcomeHandler handler = new WelcomeHandler(this);

    @Override
    protected int setLayoutId() {
        return R.layout.activity_appstart;
    }

    @Override
    protected void initViews() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // When the task is only being brought back to the front, the splash closes at once and no
        // delayed message is queued.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Message 100 is the only case handleMessage acts on; 2000 ms is the splash time.
        handler.sendEmptyMessageDelayed(100, 2000);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setLisener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private class WelcomeHandler extends Handler {
        private final WeakReference<AppStartActivity> reference;

        public WelcomeHandler(AppStartActivity activity) {
            reference = new WeakReference<AppStartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppStartActivity activity = reference.get();
            // Skips navigation if the screen is gone or already finishing.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 100:
                        // A true getIsFirstRunning leads to MainActivity, false to
                        // LoginOneActivity.
                        if (shareUtils.getIsFirstRunning()) {//判断是否第一次登陆
                            startActivity(new Intent(activity, MainActivity.class));
                        } else {
                            startActivity(new Intent(activity, LoginOneActivity.class));
                        }
                        break;
                    default:
                        break;
                }

                // Runs for any message what, so the splash closes even for unknown codes.
                activity.finish();
            }
        }
    }
}
