/*
 * Screen class with no code of its own beyond being an Activity.
 */
package com.bralevo.activity;

import android.app.Activity;

public class MyCouponActivity extends Activity {
}
