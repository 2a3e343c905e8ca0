/*
 * Inflates the home layout and turns three of its views into launchers. Each one starts a fixed
 * Intent built once when the view is created.
 */
package com.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.activity.PersonalCenterActivity;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.activity.QuadeRiaActivity;
import com.torvivel.activity.TorviVelActivity;

/** Page 0 of the launcher: the entries to the coupon zone, the merchant alliance and the personal centre. */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Only this intent carries an extra, a title string.
        link(view, R.id.home_super_volume, new Intent(getActivity(), QuadeRiaActivity.class).putExtra("title", "超级券专区"));
        link(view, R.id.home_alliance, new Intent(getActivity(), TorviVelActivity.class));
        link(view, R.id.home_personal_center, new Intent(getActivity(), PersonalCenterActivity.class));
        return view;
    }

    /**
     * Each intent is built with getActivity() while the view is created, when the fragment is
     * attached, and is reused for every click.
     */
    private void link(View root, int id, final Intent intent) {
        // findViewById returns null if the layout lacks the id, and this call then throws.
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragment.startActivity throws if the fragment is no longer attached to an
                // activity.
                startActivity(intent);
            }
        });
    }
}
