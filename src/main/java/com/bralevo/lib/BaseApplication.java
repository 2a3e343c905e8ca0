/*
 * Publishes the application as a static Context at startup. GlobalData, UserDataCache, AppInfoUtil
 * and ToastUtil all read it, so they work only after onCreate.
 */
package com.bralevo.lib;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
