/*
 * Runs PersonalCenterActivity against the reply server and checks the user info it shows, the
 * screens its entries start, a repeated refresh, the dropping of a pending refresh on destroy, and
 * logout. The info arrives in two steps: the reply is first stored under user_info in the
 * user_data preferences, and a delayed post then shows it. Tests therefore wait for the preference
 * before advancing the main looper. The prefs field reads the same preferences file, so tests can
 * observe the stored reply and clear it.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.lib.refreshview.XRefreshView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.BackendTest;

public class PersonalCenterActivityTest extends BackendTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * openAndRefresh sets this field, and text and tap read views from it, so they only work after
     * that call.
     */
    private PersonalCenterActivity screen;

    // Opens the screen as HomeFragment does and lets its refresh show the user info.
    private void openAndRefresh() {
        screen = open(PersonalCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class));
        showAfterReply();
    }

    // The screen shows the stored user info after its own delay, once the reply is stored.
    private void showAfterReply() {
        waitFor(() -> prefs.contains("user_info"));
        // 2500 ms of looper time must cover the screen's own delay; if the delay grows past that,
        // the texts are still empty when they are asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started intent. Because nextStarted gives null when nothing started, the
     * chained getComponent calls fail if an entry starts nothing.
     */
    private Intent tap(int id) {
        screen.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void opensWithTheUserInfoAndItsEntriesStartTheirScreens() {
        openAndRefresh();
        assertEquals("账号：" + ACCOUNT, text(R.id.personal_center_user_name));
        // The same stored balance appears on both the shopping-balance line and the plain balance
        // line.
        assertEquals("购物余额：128.50", text(R.id.personal_center_card_recharge));
        assertEquals("余额：128.50", text(R.id.tv_coin));
        assertEquals("有效期：2026-12-31", text(R.id.personal_center_time));
        assertEquals("喜豆：3600", text(R.id.userGold));
        XRefreshView refresh = screen.findViewById(R.id.personal_center_refresh);
        // While no refresh is running, the first child of the refresh view must show the idle
        // pull-down text.
        assertEquals("下拉刷新", ((TextView) refresh.getChildAt(0)).getText().toString());
        ImageView head = screen.findViewById(R.id.personal_center_head_image);
        // The head image loads asynchronously through Glide, so the test waits for a GlideDrawable
        // instead of checking at once.
        waitFor(() -> head.getDrawable() instanceof GlideDrawable);
        assertEquals(ManagerStoreLoginActivity.class.getName(), tap(R.id.personal_center_exchange_order).getComponent().getClassName());
    }

    @Test
    public void eachEntryStartsItsScreen() {
        openAndRefresh();
        assertEquals(RechargeActivity.class.getName(), tap(R.id.personal_center_single_query).getComponent().getClassName());
        Intent guide = tap(R.id.personal_center_recommen);
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("用户指南", guide.getStringExtra("title"));
        // The guide address is built from two string resources: the base address, then a fixed
        // path, then the app id. Changing either resource changes the expected address.
        assertEquals(screen.getString(R.string.tk_url) + "/mdschool/index.html?app_id=" + screen.getString(R.string.diy4),
                guide.getStringExtra("url"));
        assertEquals(MyCouponActivity.class.getName(), tap(R.id.personal_center_feed_back).getComponent().getClassName());
        // For these two entries only the url extra is checked, not which activity they start.
        assertEquals("http://admin-portal.example:2016/admin/login", tap(R.id.personal_center_valid_query).getStringExtra("url"));
        assertEquals("http://query-portal.example/appzquery/login", tap(R.id.personal_center_online_recharge).getStringExtra("url"));
        Intent card = tap(R.id.personal_center_card_recharge);
        assertEquals(RechargeActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("充值卡充值", card.getStringExtra("title"));
    }

    @Test
    public void pullDownRefreshesAgain() {
        openAndRefresh();
        // The stored reply is removed and the gold line blanked, so the later wait and assertion
        // can pass only if the pull-down really fetched the info and showed it again.
        prefs.edit().remove("user_info").commit();
        ((TextView) screen.findViewById(R.id.userGold)).setText("");
        // A positive drag of 300 pulls the refresh view down; the tests use negative values to
        // pull up.
        drag(screen.findViewById(R.id.personal_center_refresh), 300);
        showAfterReply();
        assertEquals("喜豆：3600", text(R.id.userGold));
    }

    @Test
    public void leavingBeforeTheInfoShowsDropsTheDelayedRefresh() {
        // The activity is built with setup instead of open, so the controller can drive its
        // lifecycle all the way to destroy.
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        waitFor(() -> prefs.contains("user_info"));
        // The reply is stored at this point, but the looper has not yet run the delay, so the
        // delayed show is still pending when the activity is destroyed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The gold line stays empty after 2500 ms only if destroy removed the pending post.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.userGold)).getText().toString());
    }

    @Test
    public void logoutForgetsTheUserAndStartsLogin() {
        openAndRefresh();
        Intent login = tap(R.id.personal_center_login_out);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // This checks equality, not single bits: the login intent must carry exactly these two
        // flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        // Both the account and the stored user info must be gone, so a later start cannot find the
        // previous user.
        assertFalse(prefs.contains("account") || prefs.contains("user_info"));
        assertTrue(screen.isFinishing());
    }
}
