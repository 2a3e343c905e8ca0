/*
 * Template base for screens that supply a layout and three setup hooks, with typed findView
 * helpers that cast to the assigned type.
 */
package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Template base: onCreate sets the layout, then runs initView, setListener and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        // The content must be set before initView, because findView searches the layout set here.
        setContentView(getLayoutResource());
        initView();
        setListener();
        initData();
    }

    protected Activity mBaseActivity() {
        return mBaseActivity;
    }

    /**
     * The cast to T is unchecked, so a wrong target type fails with ClassCastException at the
     * assignment.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();
}
