// Stand-in for SmartRefreshLayout 1.x (not served in this API): only what the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A header row above the content (the XML child); pulls past the header height refresh or load more. */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshHeader header;
    private int headerHeight;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true, refreshing, loading, pulling;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The library starts the header at 100dp high and moves the content with the finger; here
        // nothing moves during a pull, and 60dp of raw finger travel is what triggers.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setRefreshHeader(new DefaultHeader(context));
    }

    @Override
    public void setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        newHeader.getView().setVisibility(refreshing ? VISIBLE : GONE);
        addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    @Override
    public void setHeaderHeight(float dp) {
        headerHeight = (int) (dp * getResources().getDisplayMetrics().density);
        header.getView().getLayoutParams().height = headerHeight;
        header.getView().requestLayout();
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The listener runs on the next main-loop turn, so one set just after this call is the one called. */
    @Override
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.onStateChanged(true);
        header.getView().setVisibility(VISIBLE);
        handler.post(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    /**
     * Unlike the library, there is no footer view and no automatic load at the end of the list:
     * only an upward pull past the header height calls the listener.
     */
    private void loadMore() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    /**
     * The header hides at once, with none of the library's closing animation.
     */
    @Override
    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            header.onStateChanged(false);
            header.getView().setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        loading = false;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom (load more on), else 0. */
    private int pull(MotionEvent e) {
        float dy = e.getY() - downY;
        View content = getChildAt(getChildCount() - 1);
        if (dy > headerHeight && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -headerHeight && enableLoadMore && !content.canScrollVertically(1) ? -1 : 0;
    }

    /** Children get every touch until a pull is seen; then they get a cancel and the pull is ours. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = false;
        }
        if (!pulling && action == MotionEvent.ACTION_MOVE && pull(e) != 0) {
            pulling = true;
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        if (!pulling) {
            super.dispatchTouchEvent(e);
        } else if (action == MotionEvent.ACTION_UP) {
            int pull = pull(e);
            if (pull > 0) {
                autoRefresh();
            } else if (pull < 0) {
                loadMore();
            }
        }
        return true;
    }

    private static class DefaultHeader extends TextView implements RefreshHeader {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText("正在刷新...");
        }

        @Override
        public View getView() {
            return this;
        }

        /** Nothing to change: the layout shows this header only while refreshing. */
        @Override
        public void onStateChanged(boolean refreshing) {
        }
    }
}
