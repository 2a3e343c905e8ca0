/*
 * Tests TorviVelActivity, whose list has a header row at position 0 followed by merchants and
 * whose btnRecyclerView grid holds class buttons, all filled from BackendServer. openWith starts
 * the screen with the title and type extras and waits for the header plus n merchant rows. row,
 * text and tap are static so that TorviVelListActivityTest can reuse them, and tap returns the
 * intent that the click started. The tests cover the extras, the intents for a merchant and for a
 * class, the image fallback, pull-to-refresh and error toasts.
 */
package com.torvivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.BusinessHomePageActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTest;

/**
 * The tall screen lets every row be laid out, so getChildCount counts them all.
 */
@Config(qualifiers = "h1000dp")
public class TorviVelActivityTest extends BackendTest {
    private TorviVelActivity screen;
    private RecyclerView list;

    // Opens the screen as HomeFragment does (plus extras) and waits for the header and n merchants.
    private void openWith(String title, String type, int n) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorviVelActivity.class);
        screen = open(TorviVelActivity.class, intent.putExtra("title", title).putExtra("type", type));
        list = screen.findViewById(R.id.recyclerView);
        // n + 1 counts the header at position 0 plus n merchant rows, and works only while every
        // row is laid out.
        waitFor(() -> list.getChildCount() == n + 1);
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The click must start an activity, or nextStarted gives null.
     */
    static Intent tap(View view) {
        view.performClick();
        return nextStarted();
    }

    private Intent tapButton(int k) {
        // k is a child index of the laid-out grid, which matches the adapter position only while
        // the grid is not scrolled.
        return tap(((RecyclerView) screen.findViewById(R.id.btnRecyclerView)).getChildAt(k));
    }

    @Test
    public void showsClassesAndFirstClassMerchantsAndStartsTheirScreens() {
        // With null extras the title falls back to its default, and five merchants are listed.
        openWith(null, null, 5);
        assertEquals("行业联盟", text(screen.getWindow().getDecorView(), R.id.centerText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backLayout).getVisibility());
        RecyclerView buttons = screen.findViewById(R.id.btnRecyclerView);
        // 6 buttons in a 5-span grid, so the sixth goes to a second row.
        assertEquals(6, buttons.getChildCount());
        assertEquals(5, ((GridLayoutManager) buttons.getLayoutManager()).getSpanCount());
        assertEquals("丽人", text(buttons.getChildAt(1), R.id.titleText));
        View first = row(list, 1);
        assertEquals("老街面馆", text(first, R.id.receive_coupon_item_title));
        assertEquals("人民路12号", text(first, R.id.receive_coupon_item_address));
        assertEquals("0571-86000001", text(first, R.id.receive_coupon_item_hotcall));
        assertEquals("0.3km", text(first, R.id.receive_coupon_numdes));
        Intent shop = tap(first);
        assertEquals(BusinessHomePageActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("businessId"));
        // A class button passes the screen's title, its type (an empty string when none was given)
        // and the class's businessId to TorviVelListActivity.
        Intent cls = tapButton(1);
        assertEquals(TorviVelListActivity.class.getName(), cls.getComponent().getClassName());
        assertEquals("行业联盟", cls.getStringExtra("title"));
        assertEquals("", cls.getStringExtra("type"));
        assertEquals("2", cls.getStringExtra("businessId"));
        screen.findViewById(R.id.backLayout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void titleAndTypeExtrasNameTheScreenAndFilterTheMerchants() {
        // With type "2" only two merchants come back, and the title extra replaces the default
        // title.
        openWith("美食街", "2", 2);
        assertEquals("美食街", text(screen.getWindow().getDecorView(), R.id.centerText));
        assertEquals("甜心烘焙", text(row(list, 1), R.id.receive_coupon_item_title));
        Intent cls = tapButton(2);
        assertEquals("美食街", cls.getStringExtra("title"));
        assertEquals("2", cls.getStringExtra("type"));
        assertEquals("3", cls.getStringExtra("businessId"));
    }

    @Test
    public void headerRowDoesNotShiftTheTappedMerchant() {
        openWith(null, null, 5);
        // Position 5 holds the fifth merchant because the header takes position 0; the adapter
        // subtracts the header before reporting the click, so businessId is "5".
        assertEquals("5", tap(row(list, 5)).getStringExtra("businessId"));
    }

    @Test
    public void brandIconIsShownAndAnEmptyOneFallsBackToTheShopIcon() {
        openWith(null, null, 5);
        // Row 1's merchant has a brand icon and row 2's has an empty one.
        ImageView withIcon = row(list, 1).findViewById(R.id.imageView), without = row(list, 2).findViewById(R.id.imageView);
        // Glide loads on worker threads, so the test waits until both views hold a Glide drawable.
        waitFor(() -> withIcon.getDrawable() instanceof GlideDrawable && without.getDrawable() instanceof GlideDrawable);
        // The served picture is 4:3, the app's shop icon square: each keeps its shape inside the square view.
        assertEquals(4 * withIcon.getDrawable().getIntrinsicHeight(), 3 * withIcon.getDrawable().getIntrinsicWidth());
        assertEquals(without.getDrawable().getIntrinsicWidth(), without.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void pullDownReloadsBothListsWithoutDuplicates() {
        openWith(null, null, 5);
        ViewGroup refresh = screen.findViewById(R.id.refreshLayout);
        // A positive dy drags down and starts a refresh, and the refresh header is visible right
        // after the drag.
        drag(refresh, 300);
        View header = refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Still 6 list children and 6 buttons after the reload, so the new replies replaced the
        // old rows rather than adding to them.
        waitFor(() -> list.getChildCount() == 6 && header.getVisibility() == View.GONE);
        assertEquals(6, ((RecyclerView) screen.findViewById(R.id.btnRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void errorReplyIsToasted() {
        // With this account every request answers with an error, and both screens show its message
        // as a toast.
        login("19900000000");
        // n = 0, so openWith waits only for the header row.
        openWith(null, null, 0);
        waitFor(() -> lastToast() != null);
        assertEquals("用户不存在", lastToast());
        // Resetting the toasts lets the second check see only the list screen's toast.
        ShadowToast.reset();
        open(TorviVelListActivity.class, new Intent());
        waitFor(() -> lastToast() != null);
        assertEquals("用户不存在", lastToast());
    }
}
