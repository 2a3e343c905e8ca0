/*
 * Tests VolumeDetailsActivity, the exchange detail screen opened with an item_id: loading behind a
 * progress dialog, the remark dialog, ordering into a WebViewActivity page, the stock counting
 * down, the record list, and the toasts for a missing address, an unknown item and empty stock.
 * Every successful exchange ends by starting WebViewActivity, which started waits for and checks.
 */
package com.quaderia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.lib.custom.CustomDialog;
import com.ntsshop.jushengzhuan.R;
import com.webview.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BackendTest;

public class VolumeDetailsActivityTest extends BackendTest {
    /**
     * Every order page address begins with this prefix, followed by the order id.
     */
    private static final String ORDER = "http://shop-api.example/goldshop/supertlement/order_id/";
    private VolumeDetailsActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void openItem(String id) {
        screen = open(VolumeDetailsActivity.class, new Intent().putExtra("item_id", id));
        // Opening shows a ProgressDialog at once, and the details are in place once it hides, so
        // the test waits for that instead of for any single view.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }

    private Intent confirm() {
        screen.findViewById(R.id.exchange_details_confirm).performClick();
        return started();
    }

    private Intent started() {
        // A one-slot array lets the lambda store the intent it finds, since a lambda cannot assign
        // a local. The order reply comes back asynchronously, so the start is awaited.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void itemShowsAndExchangesWithARemark() {
        openItem("1");
        assertEquals("兑换详情", text(R.id.centerText));
        assertEquals("毛巾礼盒", text(R.id.exchange_details_title));
        // Gold and cash share one line, with fixed spacing between them.
        assertEquals("喜豆：300     现金：9.9", text(R.id.exchange_details_price));
        assertEquals("库存：25", text(R.id.exchange_details_number));
        // The page is shown as given, percent and hash signs included.
        assertEquals("<p style=\"width:100%\">纯棉毛巾三条装 #1</p>",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.exchange_details_web)).getLastLoadDataWithBaseURL().data);

        // Item 1 needs a remark, so confirm opens the remark dialog, and cancel only dismisses it.
        screen.findViewById(R.id.exchange_details_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.input_cancel).performClick();
        assertFalse(remark.isShowing());
        screen.findViewById(R.id.exchange_details_confirm).performClick();
        // Waiting for a dialog other than the first one shows that confirm builds a new dialog
        // each time.
        waitFor(() -> ShadowDialog.getLatestDialog() != remark && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog second = ShadowDialog.getLatestDialog();
        // Confirming with an empty remark toasts the prompt and keeps the dialog open.
        second.findViewById(R.id.input_confirm).performClick();
        assertEquals("请输入商品备注", lastToast());
        assertTrue(second.isShowing());
        ((EditText) second.findViewById(R.id.input_address)).setText("蓝色");
        second.findViewById(R.id.input_confirm).performClick();
        // The order id in the address starts with E, and the dialog closes once the order page
        // starts.
        assertTrue(started().getStringExtra("url").startsWith(ORDER + "E"));
        assertFalse(second.isShowing());

        openItem("1");
        // Reopening shows the stock one lower, 25 - 1 = 24, so the exchange was counted.
        assertEquals("库存：24", text(R.id.exchange_details_number));
        screen.findViewById(R.id.backLayout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void itemWithoutRemarkExchangesAtOnceIntoTheUnpaidRecords() {
        openItem("2");
        String url = confirm().getStringExtra("url");
        // Item 2 needs no remark, so no dialog appears before the order page.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        VolumeRecordListActivity records = open(VolumeRecordListActivity.class, new Intent().putExtra("mold", "1"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first unpaid record opens the same order page, so the new order is listed first.
        assertEquals(url, nextStarted().getStringExtra("url"));
    }

    @Test
    public void userWithoutAddressIsSentToTheProfilePage() {
        // This account has no address stored on the server.
        login("13800000002");
        openItem("2");
        Intent page = confirm();
        assertEquals("请先添加收货地址", lastToast());
        assertEquals("订单管理", page.getStringExtra("title"));
        // The profile page address carries the account and a sign value.
        assertEquals("http://shop-api.example/sync/personInfo/aid/10001/username/13800000002/sign/"
                + "f1a35aecb7aebaec5ea850610b105d5d", page.getStringExtra("url"));
    }

    @Test
    public void unknownOrOutOfStockItemOnlyToasts() {
        openItem("999");
        assertEquals("商品不存在", lastToast());
        // An unknown item leaves the title empty.
        assertEquals("", text(R.id.exchange_details_title));
        openItem("6");
        screen.findViewById(R.id.exchange_details_confirm).performClick();
        // Empty stock is reported by a toast after confirm, and nothing is started.
        waitFor(() -> "库存不足".equals(lastToast()));
        assertNull(nextStarted());
    }
}
