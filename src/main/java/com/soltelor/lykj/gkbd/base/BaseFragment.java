/*
 * Base fragment that keeps one root view across view re-creation, loads two asset fonts, and calls
 * subclass hooks for views, data and listeners each time a view is requested. It also turns
 * setUserVisibleHint calls into onFragmentVisibleChange callbacks. A hint that arrives before the
 * view exists is remembered and replayed from onCreateView. The host must be a BaseActivity,
 * because onAttach casts to it.
 */
package com.soltelor.lykj.gkbd.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltelor.lykj.gkbd.R;
import com.soltelor.lykj.gkbd.dialogs.DialogHelper;
import com.soltelor.lykj.gkbd.utils.ShareUtils;

/**
 * 基类 Fragment
 *
 **/

public abstract class BaseFragment extends Fragment {
    /**
     * The cast in onAttach throws if the host is any other activity.
     */
    protected BaseActivity activity;
    public Bundle savedInstanceState;
    public ShareUtils shareUtils;

    /**
     * Declared but never assigned here; these stay null until a subclass sets them.
     */
    public RelativeLayout titlebar_rel;

    public RelativeLayout reback_btn;
    public TextView titleTv;
    public TextView titleRightTv;
    public ImageView titleRebackImg;
    public ImageView titleRightImg;

    public ImageView titleCenterRightImg;
    public RelativeLayout titleRight1Rel;
    public RelativeLayout titleRight2Rel;
    private LinearLayout RIGHT_Text_btn;


    /**
     * Never changed in this class, so while it stays false every true hint triggers
     * onFragmentVisibleChange(true).
     */
    public boolean isFirst;   //是否第一次加载数据
    private boolean isFragmentVisible;  //fragment是否可见

    protected Dialog mLoadingDialog = null;

    //定义字体类型
    protected Typeface tfRegular;
    protected Typeface tfLight;

    protected Context mContext;

    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        shareUtils = new ShareUtils(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // Loaded again on each call; a missing asset file makes createFromAsset throw.
        tfRegular = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf");
        // A cached root is detached from its old parent because a view can have only one parent;
        // the layout is inflated only the first time.
        if (null != mRootView) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        mContext = mRootView.getContext();
        // A new loading dialog replaces the old one on every view creation.
        mLoadingDialog = DialogHelper.getLoadingDialog(getActivity());
        //初始化的时候去判断,这次fragment的可见状态,用于子类的继承
        if (isFragmentVisible && !isFirst) {
            onFragmentVisibleChange(true);
        }

        // The hooks run again even when the cached root is reused, so they must tolerate repeated
        // calls.
        initViews();
        initDatas();

        setLisener();

        return mRootView;
    }

    protected abstract void initViews();

    protected abstract int setLayoutId();

    protected abstract void setLisener();

    protected abstract void initDatas();  //初始化填充页面数据

    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Passes false for attaching so the fragment machinery adds the view to the container itself.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    /**
     * Returns the cached root, which this class never clears.
     */
    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // With a view, a false hint clears the flag after onFragmentVisibleChange(false) below.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisible = true;
        }
        // Without a view, the flag follows the hint for onCreateView to act on.
        if (mRootView == null) {
            isFragmentVisible = isVisibleToUser;
            return;
        }
        //可见，并且没有加载过
        if (!isFirst && isVisibleToUser) {
            onFragmentVisibleChange(true);
            return;
        }
        // Trace: with a view, the flag true and a false hint, the callback gets false and the flag
        // is cleared, so a second false hint does nothing.
        if (isFragmentVisible && !isVisibleToUser) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void showLoadingDialog() {
        if (null != mLoadingDialog) {
            mLoadingDialog.show();
        }
    }

    /**
     * Same lookup of tv_load_dialog as the activity version; the message stays for later calls of
     * the plain overload.
     */
    protected void showLoadingDialog(String msg) {
        if (null != mLoadingDialog) {
            TextView tv_msg = mLoadingDialog.findViewById(R.id.tv_load_dialog);
            tv_msg.setText(msg);
            mLoadingDialog.show();
        }
    }

    protected void hideLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
