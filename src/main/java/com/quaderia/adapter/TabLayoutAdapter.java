/*
 * Supplies one tab title per fragment page by taking the name of the class entry at the same
 * index. The two lists must match in order and length, or getPageTitle throws for a missing index.
 */
package com.quaderia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.home.adapter.ViewPagerFraAdapter;
import com.quaderia.bean.GetSuperClassBean;

import java.util.List;

public class TabLayoutAdapter extends ViewPagerFraAdapter {
    private final List<GetSuperClassBean> classes;

    public TabLayoutAdapter(FragmentManager fm, List<GetSuperClassBean> classes, List<Fragment> fragments) {
        super(fm, fragments);
        this.classes = classes;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classes.get(position).name;
    }
}
