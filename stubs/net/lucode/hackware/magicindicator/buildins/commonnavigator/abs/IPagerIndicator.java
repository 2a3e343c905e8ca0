// Stand-in for MagicIndicator (not served in this API): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** An indicator View of a CommonNavigator, laid over the titles' row at the same origin. */
public interface IPagerIndicator {
    /** title: the selected title view, or null when there is none. */
    void onPageSelected(View title);
}
