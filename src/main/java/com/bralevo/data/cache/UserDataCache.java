/*
 * Stores and reads the logged-in user's data in one shared preferences file. refreshData fetches
 * fresh user info from the server and writes it back to that file. Every access goes through
 * prefs(), which needs BaseApplication.appContext to be set.
 */
package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user as login stores it in the "user_data" preferences: account, password and the
 * user-info JSON (user_info). Values are read from there each time, so nothing goes stale.
 */
public class UserDataCache {

    private static final UserDataCache SINGLE = new UserDataCache();

    public static UserDataCache getSingle() {
        return SINGLE;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return prefs().getString("account", "");
    }

    public String getPassword() {
        return prefs().getString("password", "");
    }

    public UserInfo getUserInfo() {
        // With nothing stored, Gson returns null for the empty default, so the method returns a
        // blank UserInfo with null fields instead.
        UserInfo info = new Gson().fromJson(prefs().getString("user_info", ""), UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public void refreshData(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("username", getAccount());
        params.put("password", getPassword());
        // Posts the stored account and password, which are empty strings if none are stored.
        // String.class makes the data arrive as text: an object comes back as its JSON string,
        // ready to store as user_info.
        HttpRequest.getSingle().<String>post("need1/userinfo", params, String.class, result -> {
            // Only a success that carries data overwrites the stored info. On failure the old
            // user_info stays and nothing is reported.
            if (result.errcode == 0 && result.data != null) {
                prefs().edit().putString("user_info", result.data).apply();
            }
        });
    }

    public void clearAll() {
        // Removes only the three login keys, unlike PreferenceUtils.clearPref, which clears the
        // whole file.
        prefs().edit().remove("account").remove("password").remove("user_info").apply();
    }
}
