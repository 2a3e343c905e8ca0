/*
 * Wipes every key in the user_data preferences file, which is the same file UserDataCache reads.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;

public class PreferenceUtils {

    public static void clearPref(Context context) {
        context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
