/*
 * An empty activity that adds nothing to the platform Activity.
 */
package com.taokeshop.activity;

import android.app.Activity;

public class CommodityListActivity extends Activity {
}
