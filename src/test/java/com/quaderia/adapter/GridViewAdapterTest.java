/*
 * Builds 23 items and checks GridViewAdapter one page at a time, with 10 items per page, by
 * reading the views it inflates and its item and id lookups.
 */
package com.quaderia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;
import com.quaderia.bean.GetItemBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.BackendTest;

public class GridViewAdapterTest extends BackendTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPageOfTwentyThreeItemsShowsItsOwnTenOrTheRest() {
        List<GetItemBean> items = new ArrayList<>();
        for (int i = 0; i < 23; i++) {
            GetItemBean b = new GetItemBean();
            b.name = "物品" + i;
            b.needpoint = String.valueOf(i * 5);
            b.img = "http://shop-api.example/img/g1.jpg";
            items.add(b);
        }
        Context app = RuntimeEnvironment.getApplication();
        for (int page = 0; page < 3; page++) {
            GridViewAdapter adapter = new GridViewAdapter(app, items, page, 10);
            // With 23 items and 10 per page, pages 0 and 1 are full and page 2 holds 23 - 20 = 3.
            assertEquals(page < 2 ? 10 : 3, adapter.getCount());
            // A row maps to overall index page * 10 + row; for example, page 1 row 4 is item 14,
            // whose name ends in 14 and whose price is 14 * 5 = 70. Row 2 is used on the last page
            // because it has only 3 rows.
            int row = page == 2 ? 2 : 4, at = page * 10 + row;
            View view = adapter.getView(row, null, new GridView(app));
            assertEquals("物品" + at, text(view, R.id.item_exchange_zone_title));
            assertEquals("金币：" + at * 5, text(view, R.id.item_exchange_zone_price));
            assertTrue(view.findViewById(R.id.item_exchange_zone_image) instanceof ImageView);
            assertSame(items.get(at), adapter.getItem(row));
            // getItemId gives the overall index, not the row within the page.
            assertEquals(at, adapter.getItemId(row));
        }
    }
}
