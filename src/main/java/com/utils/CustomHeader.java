/*
 * A text view that serves as its own refresh header. The constructor centres and pads it and shows
 * the idle label, and onStateChanged switches between the idle and running labels.
 */
package com.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Refresh header: one centred line of text that tells whether a refresh is running.
 */
public class CustomHeader extends AppCompatTextView implements RefreshHeader {
    public CustomHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels; at density 2.0 that is 20 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Shows the idle label from construction, before any state change arrives.
        onStateChanged(false);
    }

    @Override
    public View getView() {
        // The header's view is this text view itself.
        return this;
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
