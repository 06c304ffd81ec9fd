package com.obvalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.obvalia.utils.device.ChannelInfo;

import java.util.Locale;

/**
 * Process-wide settings and shared objects of the app: the account, the channel info, the main
 * preferences, and the device and user facts built from them.
 */
public class AppConfig {
    /**
     * Debug build switch: turns on Logger2 output. Read by Logger2 when it loads.
     */
    public static boolean debug = false;
    /**
     * The account service, set by the app's service provider at startup.
     */
    public static Account account;
    /**
     * Created on first use by AppGlobals.getPrefsHolder.
     */
    public static ChannelInfo channelInfo;

    public static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getDevice() {
        return instance;
    }

    public static AppConfig getDeviceInfo() {
        return instance;
    }

    public static Account getAccount() {
        return account;
    }

    /**
     * The channel info, created from the application context on first use.
     */
    public static ChannelInfo getChannelInfo() {
        if (channelInfo == null) {
            channelInfo = new ChannelInfo(context());
        }
        return channelInfo;
    }

    /**
     * Helper over the app's main preferences.
     */
    public static BaseHelper getSettings() {
        return getChannelInfo();
    }

    public static BaseHelper getAppHelper() {
        return getChannelInfo();
    }

    /**
     * Category of the current account, 0 without an account.
     */
    public static int getCategory() {
        return account == null ? 0 : account.getCategory();
    }

    public static int getDefaultCate() {
        return getCategory();
    }

    /**
     * Seconds as a voice length, e.g. 8 gives 8" and 75 gives 1'15".
     */
    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        return String.format(Locale.US, "%d'%02d\"", seconds / 60, seconds % 60);
    }

    private static Context context() {
        return AppContext.getContext();
    }

    public SharedPreferences getPreferences() {
        return getChannelInfo().getPreferences();
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    public String getChannel() {
        return getChannelInfo().getChannel();
    }

    public String getDeviceId() {
        return DisplayUtils.getDeviceId(context());
    }

    /**
     * Id of the signed-in user, 0 without an account.
     */
    public long getUid() {
        return account == null ? 0 : account.getUid();
    }

    public long getUserId() {
        return account == null ? 0 : account.getUserId();
    }

    public long getId() {
        return getUid();
    }

    public String getToken() {
        return account == null ? "" : account.getToken2();
    }

    /**
     * Which app of the family this is (AppVersionUtil.appType).
     */
    public long getAppId() {
        return AppVersionUtil.appType;
    }

    /**
     * Device maker in lower case, e.g. "xiaomi".
     */
    public String getVendor() {
        String maker = Build.MANUFACTURER;
        return maker == null ? "" : maker.toLowerCase(Locale.US);
    }
    /**
     * The app's cache directory (StorageManager.getCacheDir), ending with a separator.
     */
    public String getCacheDir() {
        return StorageManager.getInstance().getCacheDir();
    }

    /**
     * The "h_m" value requests carry: the model of the device the account is used on.
     */
    public String getHmValue() {
        return account == null ? Build.MODEL : account.getModel();
    }

    /**
     * A text value of the app's settings, defValue when it was never stored.
     */
    public String getStringOrDefault(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
