/*
 * Stores the home page type choice as an int in preferences and maps it to whether the
 * picture-book home is on. getSelectType returns -1 when no choice has been saved.
 */
package com.alvevel.reading.app.homepage2;

import android.content.SharedPreferences;
import android.util.Log;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppConfig;

public class HomePageTypeStore {
    private static final String KEY_HOMEPAGE_SELECT_TYPE = "picbook_homepage_select_type";

    public static boolean isPicBookHomeEnabled() {
        int type = getSelectType();
        Log.i("tag5", "local type " + type);
        // Type 0 forces it on and type 1 defers to the app config. Any other value, including the
        // unsaved -1, leaves it on.
        if (type == 0) {
            return true;
        }
        if (type == 1) {
            return AppHolder.getInstance().getAppConfig().isPicBookEnabled();
        }
        return true;
    }

    public static int getSelectType() {
        SharedPreferences preferences = AppConfig.getInstance().getPreferences();
        if (preferences.contains(KEY_HOMEPAGE_SELECT_TYPE)) {
            return preferences.getInt(KEY_HOMEPAGE_SELECT_TYPE, 0);
        }
        return -1;
    }

    public static void saveSelectType(int selectType) {
        SharedPreferences.Editor editor = AppConfig.getInstance().getPreferences().edit();
        editor.putInt(KEY_HOMEPAGE_SELECT_TYPE, selectType);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }
}
