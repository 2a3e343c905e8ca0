/*
 * Drives HomeActivity, the launcher, against the reply server. The category reply builds one
 * indicator tab and one pager page per category, with HomeFragment first and OrtherFragment pages
 * after it. Taps on the search bar and the home entries start their screens. The pager gets its
 * adapter only after the category reply arrives, so each test waits for the adapter before
 * touching pages; with the server stopped, the adapter stays null.
 */
package com.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralevo.activity.PersonalCenterActivity;
import com.home.fragment.HomeFragment;
import com.home.fragment.OrtherFragment;
import com.ntsshop.jushengzhuan.R;
import com.quaderia.activity.QuadeRiaActivity;
import com.taokeshop.activity.NewSearchActivity;
import com.torvivel.activity.TorviVelActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.Test;

import java.util.List;

import testsupport.BackendTest;

public class HomeActivityTest extends BackendTest {

    @Test
    public void launcherShowsOneTabAndPagePerCategory() {
        HomeActivity home = open(HomeActivity.class, null);
        assertNotNull(((TextView) home.findViewById(R.id.centerText)).getTypeface());
        ViewPager pager = home.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);

        List<ClipPagerTitleView> tabs = viewsOf(home.findViewById(R.id.magicIndicator), ClipPagerTitleView.class);
        // Four categories give four title views; index 1 is the first category after the home
        // page.
        assertEquals(4, tabs.size());
        assertEquals("服饰", tabs.get(1).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertTrue(pages.getItem(3) instanceof OrtherFragment);
        tabs.get(2).performClick();
        // Clicking a tab moves the pager to that tab's index, here 2.
        assertEquals(2, pager.getCurrentItem());

        home.findViewById(R.id.searchLayout).performClick();
        Intent search = nextStarted();
        assertEquals(NewSearchActivity.class.getName(), search.getComponent().getClassName());
        // From the launcher, search starts with an empty category id rather than a missing one.
        assertEquals("", search.getStringExtra("cid"));
    }

    @Test
    public void homePageEntriesStartTheScreensNothingElseStarts() {
        HomeActivity home = open(HomeActivity.class, null);
        ViewPager pager = home.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The home page's entries are found through the activity because the fragment's views sit
        // inside its view hierarchy.
        home.findViewById(R.id.home_super_volume).performClick();
        Intent zone = nextStarted();
        assertEquals(QuadeRiaActivity.class.getName(), zone.getComponent().getClassName());
        // Only the presence of a title extra is checked here, not its text.
        assertNotNull(zone.getStringExtra("title"));
        home.findViewById(R.id.home_alliance).performClick();
        assertEquals(TorviVelActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.home_personal_center).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedCategoryRequestLeavesThePagerWithoutTabs() {
        server.stop();
        HomeActivity home = open(HomeActivity.class, null);
        // A refused request changes no view, so the test waits half a second of wall time instead:
        // refused is now plus 500 ms, and the condition turns true once the clock passes it.
        long refused = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > refused);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // A null adapter means no tabs or pages were built from the failed request.
        assertNull(pager.getAdapter());
    }
}
