/*
 * Single-line TextView that rotates through its own copy of a title list. setList resets to the
 * first title, and startScroll posts nextRunnable on a main-thread handler. Each run advances the
 * index, slides the new text in from below and reposts itself, until stopScroll or detaching from
 * the window removes it. The scrolling flag keeps startScroll from starting a second chain.
 */
package com.soltelor.lykj.gkbd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动的公告栏：一行显示一条标题，每隔几秒从下往上换成下一条，循环播放。
 */
public class ScrollTextView extends TextView {

    /**
     * 每条标题停留的时间（毫秒）
     */
    private static final long INTERVAL = 3000;
    /**
     * Each slide-in takes 400 ms, well inside the 3000 ms each title stays on screen.
     */
    private static final long ANIM_DURATION = 400;

    private final List<String> titles = new ArrayList<>();
    private int currentIndex = 0;
    private boolean scrolling = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Covers setList being given an empty list while scrolling: the chain stops and the
            // flag is cleared, so a later startScroll can begin again.
            if (titles.isEmpty()) {
                scrolling = false;
                return;
            }
            // Wraps after the last title: with 3 titles the index runs 0, 1, 2, 0. With a single
            // title it stays 0 and slides the same text in again.
            currentIndex = (currentIndex + 1) % titles.size();
            showCurrent(true);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置要滚动的标题（复制一份），从第一条开始显示。
     */
    public void setList(List<String> list) {
        // If this is called while scrolling, the running chain continues, and at its next tick the
        // second title of the new list replaces the first.
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
        currentIndex = 0;
        showCurrent(false);
    }

    /**
     * 开始滚动；已经在滚动或没有标题时不做任何事。
     */
    public void startScroll() {
        if (scrolling || titles.isEmpty()) {
            return;
        }
        scrolling = true;
        // The first change waits a full interval, so the first title is shown as long as the
        // others.
        handler.postDelayed(nextRunnable, INTERVAL);
    }

    /**
     * 停止滚动，停在当前这一条。
     */
    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    private void showCurrent(boolean animate) {
        if (titles.isEmpty()) {
            setText("");
            return;
        }
        setText(titles.get(currentIndex));
        if (animate) {
            TranslateAnimation in = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            in.setDuration(ANIM_DURATION);
            startAnimation(in);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback here stops the handler from holding this view after it leaves the
        // window.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
