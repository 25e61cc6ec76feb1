// A small stand-in, written for this app, for the SmartRefreshLayout 1.0.x library
// (com.scwang.smartrefresh.layout), holding only the members the app calls. It wraps one content
// child (e.g. a RecyclerView): pulling down while the content is at its top starts a refresh,
// pulling up while it is at its end starts loading more. It keeps the refreshing, loading and
// no-more-data states; with no-more-data set, loading more does not fire.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;

    private final int touchSlop;
    /** How far (px) the content must be pulled before releasing starts a refresh or load. */
    private final int triggerDistance;

    private View content;
    private TextView header;
    private TextView footer;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private float downY;
    private int drag = DRAG_NONE;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        header = makeIndicator(Gravity.TOP);
        footer = makeIndicator(Gravity.BOTTOM);
        applyOffset(0);
    }

    private TextView makeIndicator(int gravity) {
        TextView indicator = new TextView(getContext());
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextSize(14);
        indicator.setTextColor(Color.parseColor("#999999"));
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return indicator;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (enableRefresh && !refreshing && !loading && refreshListener != null) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (offset > 0 && drag == DRAG_NONE) {
            applyOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        if (offset < 0 && drag == DRAG_NONE) {
            applyOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (drag != DRAG_NONE || startDrag(dy)) {
                    pull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                applyOffset(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Decides whether a vertical move of dy starts a pull: down at the content's top (refresh),
     * or up at its end (load more).
     */
    private boolean startDrag(float dy) {
        if (content == null || refreshing || loading) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && refreshListener != null && !canScroll(content, -1)) {
            drag = DRAG_DOWN;
        } else if (dy < -touchSlop && loadmoreListener != null && !canScroll(content, 1)) {
            drag = DRAG_UP;
        }
        return drag != DRAG_NONE;
    }

    private void pull(float dy) {
        float pulled = dy / 2;
        if (drag == DRAG_DOWN) {
            pulled = Math.max(0, Math.min(pulled, triggerDistance * 2));
            header.setText(pulled >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        } else {
            pulled = Math.min(0, Math.max(pulled, -triggerDistance * 2));
            if (noMoreData) {
                footer.setText("没有更多数据了");
            } else {
                footer.setText(-pulled >= triggerDistance ? "释放立即加载" : "上拉加载更多");
            }
        }
        applyOffset(pulled);
    }

    private void release() {
        int released = drag;
        drag = DRAG_NONE;
        if (released == DRAG_DOWN && offset >= triggerDistance) {
            startRefresh();
        } else if (released == DRAG_UP && -offset >= triggerDistance && !noMoreData) {
            startLoadmore();
        } else {
            applyOffset(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        applyOffset(triggerDistance);
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        loading = true;
        footer.setText("正在加载...");
        applyOffset(-triggerDistance);
        loadmoreListener.onLoadmore(this);
    }

    /**
     * Moves the content by the given offset and slides the header (offset > 0) or the footer
     * (offset < 0) into the space it leaves.
     */
    private void applyOffset(float newOffset) {
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(newOffset);
        }
        header.setVisibility(newOffset > 0 ? VISIBLE : INVISIBLE);
        header.setTranslationY(newOffset - triggerDistance);
        footer.setVisibility(newOffset < 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(newOffset + triggerDistance);
    }

    /**
     * True when the view, or any shown view inside it, can still scroll in that direction
     * (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
