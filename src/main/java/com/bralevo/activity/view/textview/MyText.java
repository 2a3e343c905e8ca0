/*
 * Marquee text view: init sets up single-line endless scrolling and startScroll starts it, so init
 * must run first.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

/**
 * A single-line text that scrolls sideways without end (marquee).
 */
public class MyText extends AppCompatTextView {
    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The marquee scrolls within the view's own width, so the window is not measured.
    public void init(WindowManager windowManager) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 means the marquee repeats without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // A marquee moves only while its view is selected or focused, so selecting it starts the
        // scroll.
        setSelected(true);
    }
}
