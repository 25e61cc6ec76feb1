// A small stand-in, written for this app, for the SmartRefreshLayout 1.0.x library
// (com.scwang.smartrefresh.layout): a thin adapter from the 1.0.x names the app calls onto the
// served kernel (io.github.scwang90:refresh-layout-kernel 2.0.5), which does the dragging, the
// refreshing, loading and no-more-data states, with the served classic header and footer.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Locale;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header and footer speak Chinese, as the rest of the app does.
        Configuration chinese = new Configuration(context.getResources().getConfiguration());
        chinese.setLocale(Locale.CHINA);
        Context zh = context.createConfigurationContext(chinese);
        setRefreshHeader(new ClassicsHeader(zh));
        setRefreshFooter(new ClassicsFooter(zh));
    }

    @Override
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(final OnLoadmoreListener listener) {
        super.setOnLoadMoreListener(layout -> listener.onLoadmore(this));
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        super.setEnableRefresh(enable);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        super.finishRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        finishLoadMore();
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        super.resetNoMoreData();
        return this;
    }
}
