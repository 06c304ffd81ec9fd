/*
 * Stores long and string values in a SharedPreferences file named after the app package, through a
 * lazily created singleton whose constructor sets the static prefs field that both write methods
 * use.
 */
package selnevik.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class GameCache {
    public static GameCache instance;

    public static SharedPreferences prefs;

    public GameCache(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "hi_http_game_cache", 0);
    }

    public static synchronized GameCache getInstance(Context context) {
        if (instance == null) {
            instance = new GameCache(context);
        }
        return instance;
    }

    /**
     * Writes asynchronously with apply on API 9 and later, and falls back to a blocking commit on
     * older releases.
     */
    public synchronized void putLong(String str, long j) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(str, j);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public synchronized void putString(String str, String str2) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(str, str2);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
}
