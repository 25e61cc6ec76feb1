// Part of a small stand-in, written for this app, for the SmartRefreshLayout 1.0.x library
// (com.scwang.smartrefresh.layout): called when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
