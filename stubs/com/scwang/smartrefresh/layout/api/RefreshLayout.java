// Stand-in for SmartRefreshLayout 1.x (not served in this API): only what the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * In the library, these setters and finish calls return the RefreshLayout for chaining, and
 * autoRefresh returns a boolean.
 */
public interface RefreshLayout {
    void autoRefresh();

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishLoadMore();

    void setRefreshHeader(RefreshHeader header);

    void setHeaderHeight(float dp);
}
