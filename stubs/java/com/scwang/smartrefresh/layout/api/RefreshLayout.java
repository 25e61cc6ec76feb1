// Part of a small stand-in, written for this app, for the SmartRefreshLayout 1.0.x library
// (com.scwang.smartrefresh.layout): the interface the app holds its refresh views by, with only
// the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    boolean autoRefresh();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /**
     * Ends loading and marks that there is no more data: load-more no longer fires until
     * resetNoMoreData().
     */
    RefreshLayout finishLoadmoreWithNoMoreData();

    RefreshLayout resetNoMoreData();
}
