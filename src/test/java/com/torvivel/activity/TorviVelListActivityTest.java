/*
 * Opens TorviVelListActivity with the extras TorviVelActivity passes for a class button, then
 * checks the title, the three merchants of that class and the intent a tapped merchant starts,
 * using the row, text and tap helpers of TorviVelActivityTest.
 */
package com.torvivel.activity;

import static com.torvivel.activity.TorviVelActivityTest.row;
import static com.torvivel.activity.TorviVelActivityTest.tap;
import static com.torvivel.activity.TorviVelActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralevo.activity.BusinessHomePageActivity;
import com.ntsshop.jushengzhuan.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.BackendTest;

public class TorviVelListActivityTest extends BackendTest {

    @Test
    public void showsTheClassMerchantsAndStartsTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorviVelListActivity.class)
                .putExtra("title", "行业联盟").putExtra("type", "").putExtra("businessId", "2");
        TorviVelListActivity screen = open(TorviVelListActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // This list has no header, so 3 children are 3 merchants and row 0 is the first of them.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("行业联盟", text(screen.getWindow().getDecorView(), R.id.centerText));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backLayout).getVisibility());
        assertEquals("美甲小屋", text(row(list, 0), R.id.receive_coupon_item_title));
        Intent shop = tap(row(list, 2));
        assertEquals(BusinessHomePageActivity.class.getName(), shop.getComponent().getClassName());
        // The id comes from the tapped merchant's data, not from its position: row 2 gives "8".
        assertEquals("8", shop.getStringExtra("businessId"));
        screen.findViewById(R.id.backLayout).performClick();
        assertTrue(screen.isFinishing());
    }
}
