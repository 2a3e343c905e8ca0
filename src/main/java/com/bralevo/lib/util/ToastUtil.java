/*
 * Shows a short toast with the application context, so it needs no activity; it must be called on
 * the main thread.
 */
package com.bralevo.lib.util;

import android.widget.Toast;

import com.bralevo.lib.BaseApplication;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
