/*
 * Template base for fragments: subclasses give a layout id and two setup hooks. It also declares
 * result and data hand-over callbacks that the activity can call.
 */
package com.bralevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Template base: onCreateView inflates getResouceLayoutId(), then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    /**
     * Works only after onCreateView; before then rootView is null and this throws
     * NullPointerException.
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void onActivityFragmentResult(String result);

    // Data handed over by the activity, usually before the fragment is attached.
    public void dataTransmission(Object data) {
    }

    /**
     * The default does nothing; a subclass overrides it to accept the map.
     */
    public void transmitData(Map<String, String> map) {
    }
}
