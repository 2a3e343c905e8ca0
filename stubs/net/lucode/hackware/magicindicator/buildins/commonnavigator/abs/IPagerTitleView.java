// Stand-in for MagicIndicator (not served in this API): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title View of a CommonNavigator. */
public interface IPagerTitleView {
    /**
     * The library's interface also has onEnter and onLeave, driven by scroll progress.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
