// Stand-in for QMUI 1.x QMUITabSegment (not served in this API): only what the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of TextView tabs; the selected one takes the selected colour and, with an indicator, an underline. */
public class QMUITabSegment extends LinearLayout {
    /** Tabs share the width equally; any other mode lets each tab wrap its text. */
    public static final int MODE_FIXED = 1;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private int mode = MODE_FIXED, normalColor = Color.GRAY, selectedColor = Color.RED, selected = -1;
    private boolean hasIndicator, indicatorAdjustContent;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        // The AttributeSet only reaches LinearLayout here, whereas QMUI reads its own tab
        // attributes, such as the indicator and colours, from it.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    /** When true the underline spans the tab's text, else the whole tab. */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        indicatorAdjustContent = adjustContent;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
    }

    public void reset() {
        tabs.clear();
        selected = -1;
        removeAllViews();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Rebuilds the tab views from the added tabs. */
    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> selectTab(index));
            boolean fixed = mode == MODE_FIXED;
            addView(view, new LayoutParams(fixed ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fixed ? 1 : 0));
        }
        paintTabs();
    }

    /**
     * onDoubleTap is never called by this stub, whereas QMUI calls it when a tab is tapped twice
     * in quick succession.
     */
    public void selectTab(int index) {
        int old = selected;
        selected = index;
        paintTabs();
        for (OnTabSelectedListener listener : listeners) {
            if (old == index) {
                listener.onTabReselected(index);
            } else {
                if (old >= 0) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(index);
            }
        }
    }

    private void paintTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TextView tab = (TextView) getChildAt(selected);
        if (!hasIndicator || tab == null) {
            return;
        }
        float half = indicatorAdjustContent ? tab.getPaint().measureText(tab.getText().toString()) / 2 : tab.getWidth() / 2f;
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        paint.setColor(selectedColor);
        canvas.drawRect(center - half, getHeight() - 2 * getResources().getDisplayMetrics().density, center + half, getHeight(), paint);
    }

    public static class Tab {
        final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
