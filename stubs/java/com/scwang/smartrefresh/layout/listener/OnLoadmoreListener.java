// Part of a small stand-in, written for this app, for the SmartRefreshLayout 1.0.x library
// (com.scwang.smartrefresh.layout): called when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
