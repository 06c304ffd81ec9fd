/*
 * Stores the login privacy consent in the private SharedPreferences file "byLogin" and tells
 * registered listeners when the user confirms it. It uses three keys: a privacy version int, a
 * register-agreement flag and a general privacy-agreement flag. The setters chain:
 * markAgreeRegister writes its flag and calls savePrivacyVersion, which writes version 1 and then
 * calls markAgreePrivacy. Every write uses apply, so later reads in the same process see the value
 * at once while the disk write happens in the background.
 */
package com.obvalia.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class LoginPrivacyStore {
    public interface PrivacyListener {
        void onPrivacyChanged();
    }

    /**
     * This list is shared by all callers for the life of the process. The contains check keeps one
     * entry per listener, compared by equals.
     */
    private static ArrayList<PrivacyListener> listeners = new ArrayList<>();

    public static void addListener(PrivacyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns 0 when nothing is stored yet, so a fresh install reads as version 0.
     */
    private static int getPrivacyVersion(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp == null) {
            return 0;
        }

        return sp.getInt("login_privacy_version", 0);
    }

    public static boolean isAgreeRegister(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp == null) {
            return false;
        }

        return sp.getBoolean("login_privacy_agree_register", false);
    }

    public static boolean isAgreePrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp == null) {
            return false;
        }

        return sp.getBoolean("login_agree_privacy", false);
    }

    /**
     * Example: fresh preferences give 0 < 1, so this is true. After any savePrivacyVersion call
     * the stored value is 1, and this returns false.
     */
    public static boolean shouldShowPrivacy(Activity activity) {
        return getPrivacyVersion(activity) < 1;
    }

    public static void markAgreeRegister(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp != null) {
            // The flag is written only when the key is absent, so a value already stored, even
            // false, is kept as it is.
            if (!sp.contains("login_privacy_agree_register")) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putBoolean("login_privacy_agree_register", true);
                    editor.apply();
                }
            }
        }

        savePrivacyVersion(activity);
    }

    public static void savePrivacyVersion(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putInt("login_privacy_version", 1);
                editor.apply();
            }
        }

        markAgreePrivacy(activity);
    }

    /**
     * markAgreePrivacy runs twice here, the second time from inside savePrivacyVersion. The
     * contains check turns the second call into a no-op.
     */
    public static void saveAllPrivacyState(Activity activity) {
        markAgreePrivacy(activity);
        savePrivacyVersion(activity);
    }

    private static void markAgreePrivacy(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("byLogin", Context.MODE_PRIVATE);

        if (sp != null) {
            if (!sp.contains("login_agree_privacy")) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putBoolean("login_agree_privacy", true);
                    editor.apply();
                }
            }
        }
    }

    /**
     * The user confirmed the privacy terms: the whole agreement is stored, then the listeners are
     * told.
     */
    public static void onPrivacyConfirmed(Activity activity) {
        saveAllPrivacyState(activity);
        notifyListeners();
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    public static void notifyListeners() {
        for (PrivacyListener listener : listeners) {
            listener.onPrivacyChanged();
        }
    }
}
