package com.obvalia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.io.File;

/**
 * Version facts of the installed package, and which app of the family this build is (appType,
 * set by the application at startup).
 */
public class AppVersionUtil {
    /**
     * Kind of app this build is; set by the application before its initialisation runs.
     */
    public static int appType;

    private AppVersionUtil() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionName of the package, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * versionCode of the package, 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when the phone's ringer is set to silent, so notifications add no sound or vibration.
     */
    public static boolean shouldMute() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Makes sure the path is a folder, creating it when missing.
     */
    public static boolean checkDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
