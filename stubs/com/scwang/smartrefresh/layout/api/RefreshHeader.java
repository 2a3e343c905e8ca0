// Stand-in for SmartRefreshLayout 1.x (not served in this API): only what the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's onStateChanged takes the layout and the old and new RefreshState.
 */
public interface RefreshHeader {
    View getView();

    /** True when a refresh starts, false when it ends. */
    void onStateChanged(boolean refreshing);
}
