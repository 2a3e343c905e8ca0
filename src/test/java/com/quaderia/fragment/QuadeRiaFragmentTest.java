/*
 * Tests the tab lists of QuadeRiaActivity, each a QuadeRiaFragment in a ViewPager, and exposes
 * list and text as static helpers that other tests reuse. list selects a tab and pumps the looper
 * until that fragment's view exists and its RecyclerView holds the wanted count. text scrolls a
 * row into place before reading it, and pull scrolls to the matching end and drags the list's
 * parent to start a refresh or a load-more. The load-more tests read the private pageIndex and
 * isLoadMore fields by reflection, and one sends requests to a closed port so that they fail.
 */
package com.quaderia.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;
import com.quaderia.activity.QuadeRiaActivity;
import com.quaderia.activity.VolumeDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import testsupport.BackendTest;

public class QuadeRiaFragmentTest extends BackendTest {
    private ViewPager pager;

    /** The list of tab i once it holds that many rows. */
    public static RecyclerView list(ViewPager pager, int tab, int rows) {
        // Waits for the adapter first, since getItem is called on it next.
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
        // Relies on the app's adapter returning the same fragment instance on each call, because
        // the view of this instance is what gets read.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        waitFor(() -> f.getView() != null && rows(f.getView().findViewById(R.id.recyclerView)) == rows);
        return f.getView().findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The text of view id in row i. */
    public static String text(RecyclerView list, int row, int id) {
        // Scrolling first gets the row bound even when it lies below the visible area; the looper
        // is run until it is.
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * The pager is kept in a field so the reflection tests can fetch the fragment of tab 0.
     */
    private RecyclerView zoneList() {
        pager = open(QuadeRiaActivity.class, new Intent()).findViewById(R.id.super_volume_view_pager);
        return list(pager, 0, 10);
    }

    private static void pull(RecyclerView list, int dy) {
        // A positive dy is a pull down, so the list goes to its top; otherwise it goes to its last
        // row. The wait ensures it can scroll no further that way, so the drag reaches the refresh
        // layout instead of scrolling the list.
        list.scrollToPosition(dy > 0 ? 0 : rows(list) - 1);
        waitFor(() -> !list.canScrollVertically(dy > 0 ? -1 : 1));
        // The parent must be the refresh layout, as the cast to SmartRefreshLayout below assumes.
        drag((View) list.getParent(), dy);
    }

    @Test
    public void tabListsTheFirstTenItemsOfItsClassAndOpensOne() {
        RecyclerView list = zoneList();
        assertEquals("毛巾礼盒", text(list, 0, R.id.commodityTitle));
        assertEquals("可抵扣300喜豆", text(list, 0, R.id.commodityCouponsPrice));
        assertEquals("现金：9.9", text(list, 0, R.id.commodityPriceText));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = nextStarted();
        assertEquals(VolumeDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("item_id"));
    }

    @Test
    public void pullUpAppendsThenPullDownReloadsAndAnInFlightLoadMoreBlocksTheNext() throws Exception {
        RecyclerView list = zoneList();
        // 13 rows: ten from page 1 plus three from page 2.
        pull(list, -300);
        waitFor(() -> rows(list) == 13);
        assertEquals("洗发水", text(list, 9, R.id.commodityTitle));
        assertEquals("沐浴露", text(list, 10, R.id.commodityTitle));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Pulling down reloads page one and replaces the rows, so the count drops back to 10 once
        // the first child of the refresh layout is hidden.
        pull(list, 300);
        waitFor(() -> rows(list) == 10 && refresh.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("毛巾礼盒", text(list, 0, R.id.commodityTitle));

        // a second load-more while page 2 is in flight must not move on to page 3
        pull(list, -300);
        // finishLoadMore ends the layout's load-more state while the request is still running, so
        // the next drag can fire a second load-more.
        refresh.finishLoadMore();
        drag(refresh, -300);
        // Still 13 rows and pageIndex 2: the second load-more did not move on to page 3.
        waitFor(() -> rows(list) == 13);
        Field page = QuadeRiaFragment.class.getDeclaredField("pageIndex");
        page.setAccessible(true);
        assertEquals(2, page.getInt(((FragmentPagerAdapter) pager.getAdapter()).getItem(0)));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        RecyclerView list = zoneList();
        Field loading = QuadeRiaFragment.class.getDeclaredField("isLoadMore");
        loading.setAccessible(true);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The real proxy port is saved so it can be restored after the failing request.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing it at once leaves a port with no listener,
        // so requests sent through the proxy fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        pull(list, -300);
        // Waits on the private isLoadMore flag of that same fragment instance before the real
        // proxy port is restored.
        waitFor(() -> {
            try {
                return loading.getBoolean(tab);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        System.setProperty("http.proxyPort", port);
        drag((View) list.getParent(), -300);
        // 13 rows, with row 10 taken from page 2, shows that the retry asked for page 2 again and
        // not for page 3.
        waitFor(() -> rows(list) == 13);
        assertEquals("沐浴露", text(list, 10, R.id.commodityTitle));
    }
}
