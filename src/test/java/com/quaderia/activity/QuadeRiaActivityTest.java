/*
 * Tests QuadeRiaActivity, the zone screen opened with a title extra: the banner, led line and
 * class tabs loaded from the server, the search and record entries, and the error paths. openZone
 * must run first, because started and the tests use the zone and tabs fields it sets.
 */
package com.quaderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;

import java.time.Duration;

import testsupport.BackendTest;

public class QuadeRiaActivityTest extends BackendTest {
    private QuadeRiaActivity zone;
    private TabLayout tabs;

    private void openZone() {
        zone = open(QuadeRiaActivity.class, new Intent().putExtra("title", "超级券专区"));
        tabs = zone.findViewById(R.id.super_volume_tab_layout);
    }

    private Intent started(int id, Class<?> screen) {
        zone.findViewById(id).performClick();
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void zoneShowsBannerLedAndClassTabsAndStartsItsScreens() {
        openZone();
        // The banner widget contains a ViewPager, and the first one found is its page strip.
        ViewPager banner = viewsOf(zone.findViewById(R.id.super_volume_banner), ViewPager.class).get(0);
        // The banner and the tabs fill in asynchronously, so both are awaited before any
        // assertion.
        waitFor(() -> banner.getAdapter() != null && tabs.getTabCount() > 0);
        assertEquals("超级券专区", ((TextView) zone.findViewById(R.id.centerText)).getText().toString());
        assertEquals("新人专享：兑换满3件包邮，每周五上新", ((TextView) zone.findViewById(R.id.super_volume_led_text)).getText().toString());
        assertEquals(3, banner.getAdapter().getCount());
        // Three seconds of looper time move the banner from page 0 to page 1, so exactly one
        // automatic step falls inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        banner.getChildAt(1).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("商家推荐", web.getStringExtra("title"));
        assertEquals("http://shop-api.example/goldshop/act/2", web.getStringExtra("url"));

        // There is one tab per class entry in the reply, three here.
        assertEquals(3, tabs.getTabCount());
        assertEquals("休闲食品", tabs.getTabAt(1).getText().toString());
        ((EditText) zone.findViewById(R.id.searchInput)).setText("礼盒");
        // The typed text is passed on as keyWords.
        assertEquals("礼盒", started(R.id.searchBtn, VolumeSearchActivity.class).getStringExtra("keyWords"));
        assertEquals("1", started(R.id.super_volume_record_layout, VolumeRecordListActivity.class).getStringExtra("mold"));
        zone.findViewById(R.id.backLayout).performClick();
        assertTrue(zone.isFinishing());
    }

    @Test
    public void emptySearchToastsTheHintAndStartsNothing() {
        openZone();
        zone.findViewById(R.id.searchBtn).performClick();
        // An empty input only toasts the hint, and nextStarted returning null shows that nothing
        // was started.
        assertEquals("请输入商品名称", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void unknownUserGetsTheErrorMessageAsToast() {
        // With an account the server does not know, the server's error message becomes the toast
        // and no tabs are built.
        login("19900000000");
        openZone();
        waitFor(() -> lastToast() != null);
        assertEquals("用户不存在", lastToast());
        assertEquals(0, tabs.getTabCount());
    }
}
