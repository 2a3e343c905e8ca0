/*
 * Tests the category page OrtherFragment inside HomeActivity: the sub-category grid, the
 * hot-recommend row and the item grid, the intents they start, paging by pull-up and pull-down,
 * hiding the sub-category section for a category without children, and keeping the items after a
 * failed reload. categoryPage is public and static so that TaoShopModuleActivityTest can reach the
 * module through the same grid.
 */
package com.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.home.activity.HomeActivity;
import com.home.activity.TaoShopModuleActivity;
import com.home.bean.ClassBean;
import com.ntsshop.jushengzhuan.R;
import com.taokeshop.activity.CommodityDetailActivity;
import com.taokeshop.activity.CommodityListActivity;

import org.junit.Test;

import java.util.Arrays;

import testsupport.BackendTest;

public class OrtherFragmentTest extends BackendTest {

    /** Opens the launcher and shows category page i; returns that page's view. */
    public static View categoryPage(int i) {
        HomeActivity home = open(HomeActivity.class, null);
        ViewPager pager = home.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(i);
        // The cast holds only for category pages; index 0 is HomeFragment, so callers must pass 1
        // or higher.
        OrtherFragment page = (OrtherFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // The fragment's view exists only once the pager has created it, so the test waits for it.
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    @Test
    public void categoryPageShowsSubCategoriesHotRowAndItems() {
        View page = categoryPage(1);
        GridView items = page.findViewById(R.id.grid_view);
        RecyclerView hot = page.findViewById(R.id.recommend_list);
        // Both lists must hold their first 10 items before any click, so that the clicks land on
        // loaded rows.
        waitFor(() -> items.getCount() == 10 && hot.getAdapter().getItemCount() == 10);

        GridView classes = page.findViewById(R.id.items_view);
        assertEquals(View.VISIBLE, page.findViewById(R.id.segmentation).getVisibility());
        assertEquals(4, classes.getCount());
        // getView builds the cell for child 1 directly, so its label can be read without depending
        // on layout.
        View child = classes.getAdapter().getView(1, null, classes);
        assertEquals("男装", ((TextView) child.findViewById(R.id.class_name)).getText().toString());
        classes.performItemClick(null, 1, 1);
        Intent module = nextStarted();
        assertEquals(TaoShopModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("服饰", module.getStringExtra("title"));
        // Child 1 is sent as both position and index, together with the full list of child names
        // and the category's ClassBean with cid 1.
        assertEquals(1, module.getIntExtra("position", -1));
        assertEquals(1, module.getIntExtra("index", -1));
        assertEquals(Arrays.asList("女装", "男装", "童装", "鞋包"), module.getStringArrayListExtra("list"));
        assertEquals("1", ((ClassBean) module.getParcelableExtra("class_bean")).getCid());

        waitFor(() -> hot.findViewHolderForAdapterPosition(0) != null);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertDetail("106");
        items.performItemClick(null, 0, 0);
        assertDetail("101");

        page.findViewById(R.id.hotRecommendMore).performClick();
        Intent more = nextStarted();
        assertEquals(CommodityListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热门推荐", more.getStringExtra("title"));
        // The more link sends a fixed tag and an empty cid.
        assertEquals("mtid,4092", more.getStringExtra("tag"));
        assertEquals("", more.getStringExtra("cid"));
    }

    private static void assertDetail(String itemId) {
        Intent detail = nextStarted();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(itemId, detail.getStringExtra("item_id"));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownStartsAgain() {
        View page = categoryPage(1);
        GridView items = page.findViewById(R.id.grid_view);
        View refresh = page.findViewById(R.id.refreshLayout);
        // The grid sits two levels inside a ScrollView, and that ScrollView must be at its bottom
        // for the pull-up to load more.
        ScrollView scroll = (ScrollView) items.getParent().getParent();
        waitFor(() -> items.getCount() == 10);
        // 100000 is past any content height, and ScrollView.scrollTo clamps it to the bottom.
        scroll.scrollTo(0, 100000);
        drag(refresh, -300);
        // Pull-up appends a second page of 10, 10 + 10 = 20, and position 10, the first new item,
        // must be item 111.
        waitFor(() -> items.getCount() == 20);
        assertEquals("111", ((com.taokeshop.bean.ItemBean) items.getItemAtPosition(10)).getItem_id());
        scroll.scrollTo(0, 0);
        drag(refresh, 300);
        // Pulling down from the top replaces the list with page one, so the count drops back to
        // 10.
        waitFor(() -> items.getCount() == 10);
    }

    @Test
    public void categoryWithoutChildrenHidesTheSubCategorySection() {
        View page = categoryPage(3);
        // Category 3 has no children in the reply, so the section is hidden instead of shown
        // empty.
        assertEquals(View.GONE, page.findViewById(R.id.segmentation).getVisibility());
    }

    @Test
    public void failedReloadShowsItsMessage() {
        View page = categoryPage(1);
        GridView items = page.findViewById(R.id.grid_view);
        waitFor(() -> items.getCount() == 10);
        // The server stops only after the first page has loaded, so only the reload fails.
        server.stop();
        drag(page.findViewById(R.id.refreshLayout), 300);
        waitFor(() -> lastToast() != null);
        assertTrue(lastToast().startsWith("网络请求失败"));
        // The failed reload leaves the 10 loaded items in place.
        assertEquals(10, items.getCount());
    }
}
