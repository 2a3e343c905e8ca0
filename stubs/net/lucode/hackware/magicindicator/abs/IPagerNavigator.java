// Stand-in for MagicIndicator (not served in this API): only what the app calls.
package net.lucode.hackware.magicindicator.abs;

/** A navigator is a View that follows a pager. */
public interface IPagerNavigator {
    /**
     * The library's interface also has attach, detach and notifyDataSetChanged callbacks.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
