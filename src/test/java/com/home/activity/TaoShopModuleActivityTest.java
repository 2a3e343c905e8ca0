/*
 * Checks TaoShopModuleActivity as reached from the sub-category grid of category page 1: its title
 * and one tab per child, opening at the clicked child, the child's item list with paging and
 * detail opening, and the sort tabs. module(j) points the list and recycler fields at the page for
 * child j, so firstIs, color and the list tests depend on calling it first.
 */
package com.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.fragment.OrtherFragmentTest;
import com.ntsshop.jushengzhuan.R;
import com.taokeshop.activity.CommodityDetailActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;

import java.util.List;

import testsupport.BackendTest;

public class TaoShopModuleActivityTest extends BackendTest {
    private View list;
    private RecyclerView recycler;

    /** Opens the module as the category page's sub-category grid opens it, for child j. */
    private TaoShopModuleActivity module(int j) {
        GridView classes = OrtherFragmentTest.categoryPage(1).findViewById(R.id.items_view);
        // The click starts the module, and nextStarted hands that intent to open, so the module
        // receives exactly the extras the grid sends.
        classes.performItemClick(null, j, j);
        TaoShopModuleActivity module = open(TaoShopModuleActivity.class, nextStarted());
        ViewPager pager = module.findViewById(R.id.module_vp);
        // Takes the list page for child j, the page the pager opens at.
        list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(j).getView();
        recycler = list.findViewById(R.id.tao_shop_list_recycler);
        return module;
    }

    private boolean firstIs(String title) {
        RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(0);
        // Requiring exactly 10 rows means a single full first page, so a match shows the list was
        // reloaded from page one rather than appended to.
        return row != null && recycler.getAdapter().getItemCount() == 10
                && ((TextView) row.itemView.findViewById(R.id.commodityTitle)).getText().toString().contains(title);
    }

    @Test
    public void moduleShowsATabPerChildAndOpensAtThePosition() {
        // Child 2 is clicked, so the pager must open at index 2 and tab 2 must name the third
        // child.
        TaoShopModuleActivity module = module(2);
        assertEquals("服饰", ((TextView) module.findViewById(R.id.centerText)).getText().toString());
        List<ClipPagerTitleView> tabs = viewsOf(module.findViewById(R.id.magic_indicator), ClipPagerTitleView.class);
        assertEquals(4, tabs.size());
        assertEquals("童装", tabs.get(2).getText().toString());
        assertEquals(2, ((ViewPager) module.findViewById(R.id.module_vp)).getCurrentItem());
        module.findViewById(R.id.backLayout).performClick();
        assertTrue(module.isFinishing());
    }

    @Test
    public void moduleWithoutClassOrTabExtrasOpensEmpty() {
        // With only a title extra and no child list, the pager gets an adapter with zero pages
        // instead of failing.
        TaoShopModuleActivity module = open(TaoShopModuleActivity.class, new Intent().putExtra("title", "服饰"));
        assertEquals("服饰", ((TextView) module.findViewById(R.id.centerText)).getText().toString());
        assertEquals(0, ((ViewPager) module.findViewById(R.id.module_vp)).getAdapter().getCount());
    }

    @Test
    public void listShowsTheChildsItemsPagesOnAndOpensDetails() {
        module(0);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        // Scrolling to row 9, the last of the first page, and waiting until the list cannot scroll
        // further puts it at its end, which the pull-up needs before it loads more.
        recycler.scrollToPosition(9);
        waitFor(() -> !recycler.canScrollVertically(1));
        // A drag of -300 pulls up. The second page adds 2 rows, 10 + 2 = 12, so index 11 is the
        // last row and must open item 112.
        drag(list.findViewById(R.id.refreshLayout), -300);
        waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        recycler.scrollToPosition(11);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(11) != null);
        recycler.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("112", detail.getStringExtra("item_id"));
    }

    @Test
    public void sortTabsToggleTheDirectionAndReloadFromPageOne() {
        module(0);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        // The first click on the second sort tab sorts by it and reloads from page one.
        list.findViewById(R.id.commodity_list_screen_two_layout).performClick();
        waitFor(() -> firstIs("羊毛大衣"));
        TextView price = list.findViewById(R.id.commodity_list_screen_two_text);
        TextView all = list.findViewById(R.id.commodity_list_screen_one_text);
        // The chosen tab takes the main colour while the others turn gray.
        assertEquals(color(R.color.main_color), price.getCurrentTextColor());
        assertEquals(color(R.color.gray_85), all.getCurrentTextColor());

        // A second click on the same tab reverses the direction, which gives a different first
        // item and the up arrow.
        list.findViewById(R.id.commodity_list_screen_two_layout).performClick();
        waitFor(() -> firstIs("吊带背心"));
        ImageView arrow = list.findViewById(R.id.commodity_list_screen_two_image);
        assertEquals(R.mipmap.icon_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // Going back to the first tab restores its order and swaps the colours back.
        list.findViewById(R.id.commodity_list_screen_one_layout).performClick();
        waitFor(() -> firstIs("碎花连衣裙"));
        assertEquals(color(R.color.main_color), all.getCurrentTextColor());
        assertEquals(color(R.color.gray_85), price.getCurrentTextColor());
    }

    /**
     * Reads resources from list, so it only works after module(j).
     */
    private int color(int id) {
        return list.getResources().getColor(id);
    }
}
