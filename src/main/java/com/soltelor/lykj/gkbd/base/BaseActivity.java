/*
 * Base screen that fixes the start-up order for every subclass. It hides the status bar, creates a
 * loading dialog, inflates the layout the subclass names, and measures the display and status bar.
 * It then registers itself with the application's activity list and finally calls the subclass
 * hooks to find views, load data and attach listeners. The loading-dialog helpers check for a
 * missing dialog before touching it.
 */
package com.soltelor.lykj.gkbd.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.dialogs.DialogHelper;
import com.soltelor.lykj.gkbd.utils.ShareUtils;
import com.soltelor.lykj.gkbd.utils.WindowUtil;

/**
 * 基类 Activity
 *
 **/

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Filled in place by getDisplayMetrics during onCreate; its fields read zero before that.
     */
    protected DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    public ShareUtils shareUtils;

    /**
     * These title bar views are declared but never assigned in this class, so they stay null until
     * a subclass sets them.
     */
    public RelativeLayout RIGHTtwo_btn;
    public RelativeLayout RIGHT_btn;
    public LinearLayout RIGHT_Text_btn;
    public RelativeLayout LEFT_Text_btn;
    public RelativeLayout reback_btn;
    public RelativeLayout titlebarview;

    public TextView titleTv;
    public ImageView right_imge;
    public ImageView righttwo_imge;
    public TextView right_Text_tv;
    public TextView left_Text_tv;

    protected int mStatusBarHeight;

    protected Dialog mLoadingDialog = null;

    /**
     * Called once each from onCreate, in the order initViews, initDatas, setLisener, and only
     * after the layout is set.
     */
    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void setLisener();

    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.hideWindowStatusBar(getWindow());

        // The dialog exists before any hook runs, so initDatas can already show it.
        mLoadingDialog = DialogHelper.getLoadingDialog(this);
        // Must come before initViews, or subclass view lookups would find nothing.
        setContentView(setLayoutId());
        shareUtils = new ShareUtils(BaseActivity.this);
        getDisplayMetrics();
        initStatusBarHeight();

        // Registration happens before the hooks, so exitAllActivity can reach this screen even if
        // a hook fails later.
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initDatas();
        setLisener();
    }

    /**
     * Fires once: the listener removes itself on the first layout pass, then calls
     * onGlobalLayoutCompleted.
     */
    private void setGlobalLayoutListener() {
        final View layout = findViewById(android.R.id.content);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onGlobalLayoutCompleted();
            }
        });
    }

    /**
     * Empty hook for subclasses, run after the content view's first complete layout when
     * setGlobalLayoutListener has installed its listener.
     */
    protected void onGlobalLayoutCompleted() {

    }

    private void getDisplayMetrics() {
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    private void initStatusBarHeight() {
        mStatusBarHeight = WindowUtil.getSystemStatusBarHeight(this);
    }

    protected void showLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.show();
        }
    }

    /**
     * Needs the dialog layout to contain tv_load_dialog; the text set here remains for later calls
     * of the no-argument overload, because nothing resets it.
     */
    protected void showLoadingDialog(String msg) {
        if (null != mLoadingDialog) {
            TextView tv_msg = mLoadingDialog.findViewById(R.id.tv_load_dialog);
            tv_msg.setText(msg);
            mLoadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls do nothing.
     */
    protected void hideLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
