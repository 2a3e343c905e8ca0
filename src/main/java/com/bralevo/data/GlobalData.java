/*
 * Process-wide holder created when the class loads. It gives access to the screen width and to the
 * AppInfoUtil settings singleton.
 */
package com.bralevo.data;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.AppInfoUtil;

public class GlobalData {

    private static final GlobalData INSTANCE = new GlobalData();

    public final ScreenData screenData = new ScreenData();
    public final AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public static class ScreenData {

        public int getScreenWidth() {
            // Read from the application context on each call, so it follows rotation. It needs
            // BaseApplication.onCreate to have run, otherwise appContext is null.
            return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
        }
    }
}
