/*
 * Reads configuration strings from the app's resources on each call, through
 * BaseApplication.appContext. HttpRequest.post takes its base URL from getHostUrl.
 */
package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;
import com.ntsshop.jushengzhuan.R;

/**
 * The app's settings from its string resources: diy4 the app id, diy5 the app key, host_url the host.
 */
public class AppInfoUtil {

    private static final AppInfoUtil INSTANCE = new AppInfoUtil();

    public static AppInfoUtil getInstance() {
        return INSTANCE;
    }

    private static String string(int id) {
        // Needs BaseApplication.onCreate to have run; before that appContext is null and this
        // throws NullPointerException.
        return BaseApplication.appContext.getString(id);
    }

    public String getPackageId() {
        return string(R.string.diy4);
    }

    public String getMain_manager_key() {
        return string(R.string.diy5);
    }

    public String getHostUrl() {
        return string(R.string.host_url);
    }
}
