/*
 * Drives VolumeRecordListActivity, opened with mold "1", against the BackendServer that
 * BackendTest starts, and checks its paged record list, its tabs, the clear dialog and the error
 * toast. openRecords must run first because it fills the screen, list and refresh fields that the
 * other helpers read. After each action that starts a request, settle pumps the main looper until
 * the load has finished and the expected rows are bound, and text then reads a bound row.
 */
package com.quaderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import testsupport.BackendTest;

/**
 * The very tall screen lets the RecyclerView lay out every row at once, so text can read rows such
 * as 9 or 12 without scrolling.
 */
@Config(qualifiers = "h4000dp")
public class VolumeRecordListActivityTest extends BackendTest {
    private VolumeRecordListActivity screen;
    private RecyclerView list;
    private ViewGroup refresh;

    private void openRecords() {
        screen = open(VolumeRecordListActivity.class, new Intent().putExtra("mold", "1"));
        list = screen.findViewById(R.id.recyclerView);
        refresh = screen.findViewById(R.id.refreshLayout);
    }

    /**
     * Done only when three things hold: the refresh layout's first child is gone, the adapter
     * holds exactly rows items, and the last of them has a bound holder. With rows 0 the holder
     * check is skipped, since there is no last row.
     */
    private void settle(int rows) {
        waitFor(() -> refresh.getChildAt(0).getVisibility() == View.GONE && list.getAdapter().getItemCount() == rows
                && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null));
    }

    /**
     * Needs a bound holder for row, which settle ensures for every row below its count; an unbound
     * row fails with a NullPointerException.
     */
    private String text(int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the i-th child view of tabLayout directly, the same child whose text the first test
     * reads as a tab title.
     */
    private void tab(int i) {
        ((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(i).performClick();
    }

    @Test
    public void recordsShowPageByPageAndOpenTheirOrderPage() {
        openRecords();
        assertEquals("兑换记录", ((TextView) screen.findViewById(R.id.centerText)).getText().toString());
        assertEquals("已付款未发货", ((TextView) ((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(1)).getText().toString());
        // The first page holds 10 records.
        settle(10);
        assertEquals("垃圾袋", text(0, R.id.item_exchange_record_title));
        assertEquals("金币：60", text(0, R.id.item_exchange_record_price));
        // The expected time is formatted in the JVM's default zone and locale, so it matches only
        // if the screen formats the same way.
        assertEquals("兑换时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1714043200000L)),
                text(0, R.id.item_exchange_record_time));
        assertEquals("状态：未发货", text(0, R.id.item_exchange_record_number));
        assertEquals("订单状态：未支付", text(0, R.id.item_exchange_record_pay_staus));
        assertEquals("余额：79", text(9, R.id.item_exchange_record_price));
        // Tapping a record starts a web page for its order; nextStarted takes that intent off the
        // queue.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = nextStarted();
        assertEquals("com.webview.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("http://shop-api.example/goldshop/supertlement/order_id/SO1013", page.getStringExtra("url"));
        // Dragging up by 300px loads the next page: 13 rows means the second page added 3 to the
        // first 10.
        drag(refresh, -300);
        settle(13);
        screen.findViewById(R.id.backLayout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachTabLoadsItsTypeFromPageOne() {
        openRecords();
        // Page two is loaded first, so the tab switch must drop it: a tab restarts at page one of
        // its own type and shows 3 rows, not 13 plus more.
        settle(10);
        drag(refresh, -300);
        settle(13);
        tab(1);
        settle(3);
        assertEquals("状态：未发货", text(0, R.id.item_exchange_record_number));
        assertEquals("订单状态：已支付", text(0, R.id.item_exchange_record_pay_staus));
        tab(2);
        settle(3);
        assertEquals("状态：已发货", text(0, R.id.item_exchange_record_number));
        // Back on the first tab the list has 10 rows, not 13, so returning also reloads page one.
        tab(0);
        settle(10);
    }

    @Test
    public void clearingEmptiesOnlyTheCurrentTab() {
        openRecords();
        settle(10);
        View clear = screen.findViewById(R.id.rightText);
        clear.performClick();
        // Cancelling only closes the dialog; the first tab still shows its 10 rows at the end of
        // this test.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tab(1);
        settle(3);
        clear.performClick();
        assertEquals("是否清空我的订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm).performClick();
        // The count of 3 in the toast equals the rows tab 1 showed, and settle(0) then confirms
        // its list is empty.
        waitFor(() -> "已清空3条订单".equals(lastToast()));
        settle(0);
        // The first tab still loads 10 rows, so clearing removed only tab 1's records.
        tab(0);
        settle(10);
    }

    @Test
    public void failedListRequestShowsItsMessage() {
        // Logging in as another account before opening makes the list request answer with an
        // error, whose message is toasted.
        login("13800000009");
        openRecords();
        waitFor(() -> "用户不存在".equals(lastToast()));
    }
}
