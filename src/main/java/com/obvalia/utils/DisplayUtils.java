package com.obvalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvalia.utils.device.ChannelInfo;


import java.util.Locale;
import java.util.UUID;

/**
 * Screen, locale and device facts: unit conversion between dp and pixels, screen sizes and
 * orientation, tablet checks, and the device identifiers the reporters send.
 */
public class DisplayUtils {
    /**
     * Smallest width, in dp, from which a large screen counts as a full-size pad rather than a
     * mini pad.
     */
    private static final int FULL_PAD_MIN_WIDTH_DP = 720;

    /**
     * Metrics of the last checkDisplay call, used where no context is given.
     */
    private static volatile DisplayMetrics checkedMetrics;

    private static volatile String deviceId;

    private DisplayUtils() {
    }

    /**
     * Without a context, the metrics of the last checkDisplay call, else the system's.
     */
    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            DisplayMetrics checked = checkedMetrics;
            return checked != null ? checked : Resources.getSystem().getDisplayMetrics();
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels, truncated. For example 10dp at density 3 gives 30.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * metrics(context).density);
    }

    public static int dp(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static float px2dp(float px, Context context) {
        return px / metrics(context).density;
    }

    /**
     * Pixels to dp, like px2dp.
     */
    public static float convertPixels(float px, Context context) {
        return px2dp(px, context);
    }

    /**
     * A dimension already in pixels to a whole pixel size, rounded like
     * Resources.getDimensionPixelSize: a non-zero value gives at least 1.
     */
    public static int toPixelSize(float px, Context context) {
        int size = (int) (px >= 0 ? px + 0.5f : px - 0.5f);
        if (size != 0) {
            return size;
        }
        if (px == 0) {
            return 0;
        }
        return px > 0 ? 1 : -1;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * The longer side of the screen: its width when held in landscape.
     */
    public static int getLandscapeWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The shorter side of the screen: its width when held in portrait.
     */
    public static int getPortraitWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getLandscapeScreenWidth(Context context) {
        return getLandscapeWidth(context);
    }

    /**
     * Reads the display metrics of the context again and keeps them, so a view built after a
     * configuration change measures against the current screen.
     */
    public static void checkDisplay(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(context.getResources().getDisplayMetrics());
        checkedMetrics = dm;
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Large or extra-large screen layout.
     */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isPad(Context context) {
        return isLargeScreen(context);
    }

    /**
     * A pad whose smallest width is under 720dp (7 to 8 inch pads).
     */
    public static boolean isMiniPad(Context context) {
        return isPad(context)
                && context.getResources().getConfiguration().smallestScreenWidthDp < FULL_PAD_MIN_WIDTH_DP;
    }

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * Whether the user lets the screen rotate with the device (system auto-rotate setting).
     */
    public static boolean isAutoRotateEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int statusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /**
     * The display density (pixels per dp) as text, e.g. "3.0".
     */
    public static String getScale(Context context) {
        return String.valueOf(metrics(context).density);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion(Context context) {
        return getOsVersion();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return getBrand();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel(Context context) {
        return getModel();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The system's HTTP user agent; null when the platform has none.
     */
    public static String getUserAgentKey(Context context) {
        return System.getProperty("http.agent");
    }

    public static String getChannel(Context context) {
        return new ChannelInfo(context).getChannel();
    }

    /**
     * ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...) of the active network, -1 when there
     * is none.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        } catch (SecurityException e) {
            return -1;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Operator code (MCC+MNC) of the SIM, "" when unknown.
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "" when the permission is missing or the platform refuses.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The id kept for this install: the one stored under "device_id" in the "common" preferences
     * (where app.util.DeviceUtils keeps it too), else the Android id, else a random UUID; a new
     * id is stored.
     */
    public static String getDeviceId(Context context) {
        String id = deviceId;
        if (id != null) {
            return id;
        }
        synchronized (DisplayUtils.class) {
            if (deviceId != null) {
                return deviceId;
            }
            SharedPreferences preferences = context.getSharedPreferences("common", Context.MODE_PRIVATE);
            id = preferences.getString("device_id", null);
            if (id == null || id.length() < 8) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // 9774d56d682e549c is the id many early devices share, so it identifies nothing.
                if (id == null || id.length() < 8 || "9774d56d682e549c".equals(id)) {
                    id = UUID.randomUUID().toString();
                }
                preferences.edit().putString("device_id", id).apply();
            }
            deviceId = id;
            return id;
        }
    }

    public static void openAppStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Sends the user to this app's page in the app store to update it.
     */
    public static void openUpdate(Context context) {
        openAppStorePage(context, context.getPackageName());
    }
}
