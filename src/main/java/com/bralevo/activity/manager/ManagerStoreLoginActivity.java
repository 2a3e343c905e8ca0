/*
 * Screen class with no code of its own beyond being an Activity.
 */
package com.bralevo.activity.manager;

import android.app.Activity;

public class ManagerStoreLoginActivity extends Activity {
}
