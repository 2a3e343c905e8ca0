/*
 * Pull-to-refresh vertical layout that puts a CustomHeader above its XML child and turns downward
 * drags into a refresh. onInterceptTouchEvent records where a touch starts. It takes over the
 * gesture once the finger moves far enough down while the content cannot scroll up. onTouchEvent
 * then reports drag progress to the listener and starts a refresh on a release past the threshold.
 * The refreshing flag blocks new pulls until the owner calls completeRefresh.
 */
package com.bralevo.lib.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.utils.CustomHeader;

/**
 * Pull-to-refresh container: a header line above the content (the layout's child). Pulling
 * down past a threshold while the content is at its top starts a refresh.
 */
public class XRefreshView extends LinearLayout {
    private final CustomHeader header;
    /**
     * System distance a finger must move before a drag counts, so taps and small jitters never
     * start a pull.
     */
    private final int touchSlop;
    /**
     * 60 dp in pixels: on a screen of density 3, a pull needs 180 px to refresh.
     */
    private final float threshold;
    private boolean pullRefreshEnable = true;
    /**
     * True from startRefresh until completeRefresh; while it is set, canPull refuses every pull.
     */
    private boolean refreshing;
    private float downY;
    private XRefreshViewListener listener;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new CustomHeader(context);
        // Added in the constructor, before inflation adds the XML children, so the header is child
        // 0 and the content is child 1.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    // There is no load-more footer; the one screen that uses this view turns it off.
    public void setPullLoadEnable(boolean enable) {
    }

    // Refreshes once when the view is attached (after the listener is set).
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            // post defers the refresh to the message queue, so a listener set later in the same
            // main-thread pass is in place when onRefresh fires.
            post(this::startRefresh);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void completeRefresh() {
        refreshing = false;
        // Only the owner can end a refresh. Without this call the view stays refreshing and
        // ignores all pulls.
        header.onStateChanged(false);
    }

    private void startRefresh() {
        refreshing = true;
        header.onStateChanged(true);
        // With no listener, a refresh still switches the header state but starts no loading.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private boolean canPull(float offset) {
        // Child 1 is the content from the layout. With no content, a pull is allowed whenever the
        // other checks pass.
        View content = getChildAt(1);
        // canScrollVertically(-1) is true while the content can still scroll up, so a pull starts
        // only with the content at its top. The drag must also move downward by more than
        // touchSlop.
        return pullRefreshEnable && !refreshing && offset > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The DOWN event goes on to the child, so the start point is recorded here for
            // onTouchEvent to use after it takes over.
            downY = ev.getY();
        }
        // Returning true on a qualifying MOVE takes the rest of the gesture from the child: the
        // child gets CANCEL and later events come to onTouchEvent.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // offset is the distance from the first touch, positive downward.
        float offset = ev.getY() - downY;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (canPull(offset) && listener != null && action == MotionEvent.ACTION_MOVE) {
            // With a threshold of 180 px, a 90 px drag reports 0.5 and 90.
            listener.onHeaderMove(offset / threshold, (int) offset);
        } else if (canPull(offset) && action == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onRelease(offset);
            }
            // A release short of the threshold only calls onRelease. A longer one also starts a
            // refresh, which blocks further pulls.
            if (offset > threshold) {
                startRefresh();
            }
        }
        // Consuming every event, DOWN included, keeps the rest of a gesture coming here when no
        // child took it.
        return true;
    }

    public interface XRefreshViewListener {
        /**
         * Receives the pulled distance in pixels at release.
         */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);

        void onLoadMore(boolean isSilence);

        void onRefresh();
    }
}
