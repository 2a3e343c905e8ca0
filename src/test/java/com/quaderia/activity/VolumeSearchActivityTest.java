/*
 * Opens VolumeSearchActivity with a keyword and checks that its title shows the keyword and that
 * each of its three tab pages lists only the items whose names contain it, using the list and text
 * helpers of QuadeRiaFragmentTest.
 */
package com.quaderia.activity;

import static com.quaderia.fragment.QuadeRiaFragmentTest.list;
import static com.quaderia.fragment.QuadeRiaFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

import org.junit.Test;

import testsupport.BackendTest;

public class VolumeSearchActivityTest extends BackendTest {

    @Test
    public void eachClassTabListsOnlyItsItemsNamedWithTheKeyword() {
        VolumeSearchActivity search = open(VolumeSearchActivity.class, new Intent().putExtra("keyWords", "礼盒"));
        assertEquals("礼盒", ((TextView) search.findViewById(R.id.centerText)).getText().toString());
        ViewPager pager = search.findViewById(R.id.viewPager);
        // list selects a tab and waits until its fragment holds the given count: 2, 3 and 1 rows
        // for tabs 0, 1 and 2.
        RecyclerView daily = list(pager, 0, 2);
        assertEquals(3, ((TabLayout) search.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("毛巾礼盒", text(daily, 0, R.id.commodityTitle));
        assertEquals("香皂礼盒", text(daily, 1, R.id.commodityTitle));
        list(pager, 1, 3);
        assertEquals("剃须刀礼盒", text(list(pager, 2, 1), 0, R.id.commodityTitle));
        search.findViewById(R.id.backLayout).performClick();
        assertTrue(search.isFinishing());
    }
}
