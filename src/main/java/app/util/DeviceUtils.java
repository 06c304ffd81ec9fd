/*
 * Static device helpers: screen size and orientation, dp, sp and px conversion, keyboard control,
 * store and installer intents, maker-specific notch checks and a persistent device id. The id is
 * cached in a volatile field, kept in the "common" shared preferences, and mirrored to a JSON file
 * in external storage when storage permission is granted. resolveDeviceId reads the cache, then
 * those stores. Only when none of them holds an id of at least 8 characters does it build a new
 * one from the IMEI, Wi-Fi MAC, Android ID or a random UUID.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.RomUtils;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.SystemStateUtil;
import com.obvalia.utils.media.PermissionHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工具
 *
 */
public class DeviceUtils {
    /**
     * Cached device id; volatile so the unlocked fast path in resolveDeviceId sees a value written
     * inside the lock.
     */
    private static volatile String deviceId;
    /**
     * Cached Android ID. Empty means it has not been read yet; getAndroidId sets it to null when
     * the system value is unusable, so it is queried again on each call.
     */
    private static String androidId = "";
    /**
     * Guards building, loading and saving of the device id.
     */
    private static Object lock = new Object();

    public static boolean isChineseLocale() {
        // Matches the default locale's language code "zh", whatever script or region goes with it.
        return Locale.getDefault().getLanguage().contains("zh");
    }

    /**
     * Valid means at least 8 characters with at least one that is neither '0' nor '*'; e.g.
     * "00000000" and "0000****" fail, while "00000001" passes.
     */
    private static boolean isValidId(String imsi) {
        if (null == imsi || imsi.length() < 8) {
            return false;
        }
        for (int i = 0, s = imsi.length(); i < s; i++) {
            final char c = imsi.charAt(i);
            if (c != '0' && c != '*') {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidMac(String mac) {
        if (null == mac || mac.length() == 0) {
            return false;
        }
        // Newer Android versions return this fixed placeholder instead of the real address, so it
        // counts as no MAC.
        if (mac.equals("02:00:00:00:00:00")) {
            return false;
        }
        return true;
    }

    /**
     * Tablet here means a screen size class of large or above; no device-type check is made.
     */
    public static boolean isTablet(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isPortrait(Context context) {
        // A null context counts as neither portrait nor landscape.
        if (null == context) {
            return false;
        }

        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public static boolean isLandscape(Context context) {
        if (null == context) {
            return false;
        }
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    /**
     * On tablets WeChat sign-in goes by QR code (WechatQrLoginPresenter), so its option is shown
     * even where the WeChat app is not installed.
     */
    public static boolean isWeChatLoginForced(Context context) {
        return isTablet(context);
    }

    public static boolean isPhone(Context context) {
        // Phone and pad are both decided by the large-screen size class via isTablet.
        return !isTablet(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Pixels per dp of the current display, e.g. 3.0 on an xxhdpi screen. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Height of the whole display, system bars included. */
    public static int getFullScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, falls back to the app window height from the display metrics.
        if (null == windowManager) {
            return getScreenHeight(context);
        }
        // From API 30 the maximum window bounds give the full display; earlier versions read the
        // real display metrics, which include the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.getMaximumWindowMetrics().getBounds().height();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masks out the size bits of screenLayout: LARGE and XLARGE count, NORMAL and SMALL do
        // not.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAppChannel(Context context) {
        return DisplayUtils.getChannel(context);
    }

    public static void openApkFile(Context context, String authority, File file) {
        // API 24 and up need a content URI from the given FileProvider authority; below that a
        // file URI is used.
        Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, authority, file) : Uri.fromFile(file);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Starts only when some activity can handle the APK, so a missing installer means nothing
        // happens instead of ActivityNotFoundException.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void rateApp(@NonNull Context context) {
        // Opens the store comments for this app's own package.
        openMarketComments(context, context.getPackageName());
    }

    public static void openMarketComments(Context context, String pkgname) {
        try {
            Uri uri = Uri.parse("market://comments?id=" + pkgname);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketDetails(context, pkgname);
        }
    }

    public static void openMarketDetails(Context context, String pkgname) {
        String marketUrl = "market://details?id=" + pkgname;
        Intent uriIntent = new Intent(Intent.ACTION_VIEW);
        uriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        uriIntent.setData(Uri.parse(marketUrl));
        // Does nothing when no store app resolves the URL.
        if(uriIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(uriIntent);
        }
    }

    public static float pxToDp(float pxValue, Context context) {
        // densityDpi / 160 gives pixels per dp; e.g. 480 px at 480 dpi (scale 3) is 160 dp.
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return (pxValue / scale);
    }

    private static void saveDeviceId(Context context, String deviceId) {
        // Commits synchronously to preferences. Then, with storage permission, it also writes a
        // device_id JSON file, which loadDeviceId falls back to when the preferences hold no
        // usable id.
        SharedPreferences preference = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("device_id", deviceId);
        editor.commit();

        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            File file = new File(StorageManager.getInstance().getDuwoDir() + "device_id");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_id", deviceId);
            } catch (JSONException e) {
            }
            FileUtil.writeJson(jsonObject, file, "utf-8");
        }
    }

    public static void showKeyboard(View view, Context context) {
        // Requests focus first so the view is the input target, then SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        view.requestFocus();
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int spToPx(float sp, Context context) {
        // scaledDensity includes the user's font scale; the product is truncated, e.g. 16 sp at
        // 3.3 gives 52 px.
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp);
    }

    public static void addShortcut(Context context, int iconId, Class<?> activity, String appName) {
        // Sends the launcher INSTALL_SHORTCUT broadcast; "duplicate" set to false asks the
        // launcher not to add a second icon with the same name.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        shortcut.putExtra("duplicate", false);
        Intent shortIntent = new Intent(context, activity);
        shortIntent.setAction(Intent.ACTION_MAIN);
        shortIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconId));
        context.sendBroadcast(shortcut);
    }

    public static int dpToPx(float dpValue, Context context) {
        if (null == context) {
            // Without a context a density of 3 is assumed, e.g. 10 dp becomes 30 px.
            return (int)(dpValue * 3);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale);
        }
    }

    private static String buildDeviceId(Context context) {
        // Order of preference: IMEI with the first 8 MAC characters appended, else the MAC alone,
        // else the IMEI, then the Android ID, then a random UUID. E.g. IMEI 860000000000001 with
        // MAC aa:bb:cc:dd:ee:ff gives 860000000000001_aa:bb:cc.
        String imei = getImei(context);
        String mac = getWifiMac(context);
        if (isValidMac(mac)) {
            if (!isValidId(imei)) {
                imei = mac;
            } else {
                if (mac.length() > 8) {
                    mac = mac.substring(0, 8);
                }
                imei += "_" + mac;
            }
        }
        if (isValidId(imei)) {
            return imei;
        }
        // This local name hides the cached field; getAndroidId returns null when the system value
        // is unusable, which moves on to the random id.
        String androidId = DeviceUtils.getAndroidId(context);
        if (null != androidId) {
            return androidId;
        }
        return generateRandomId();
    }

    private static String generateRandomId() {
        UUID uuid = UUID.randomUUID();
        if (uuid != null) {
            return uuid.toString();
        }
        return "unknow-" + new Random().nextInt();
    }

    public static String getAndroidId(Context mycontext) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Reads Settings.Secure.ANDROID_ID; an empty value and the one hard-coded value below are
        // both turned into null.
        androidId = Settings.Secure.getString(mycontext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ((null == androidId || androidId.length() <= 0) || androidId.equals("9774d56d682e549c")) {
            androidId = null;
        }
        return androidId;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDeviceId(Context context) {
        return resolveDeviceId(context, true);
    }

    public static String resolveDeviceId(Context context, boolean forceUseCache) {
        // With forceUseCache true, an already cached id is returned without taking the lock.
        if (null != deviceId && forceUseCache) {
            return deviceId;
        }
        synchronized (lock) {
            // forceUseCache false builds a fresh id and overwrites both stores on every call, even
            // if one was cached.
            if (!forceUseCache) {
                deviceId = buildDeviceId(context);
                saveDeviceId(context, deviceId);
                return deviceId;
            }
            // Checked again because another thread may have set the id while this one waited for
            // the lock.
            if (null != deviceId) {
                return deviceId;
            }
            deviceId = loadDeviceId(context);
            // A stored id shorter than 8 characters is discarded and rebuilt. The result is saved
            // even when it was loaded, so the preference and file copies match.
            if (null == deviceId || deviceId.length() < 8) {
                deviceId = buildDeviceId(context);
            }
            saveDeviceId(context, deviceId);
            return deviceId;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getLongSide(@NonNull Context context) {
        // Returns 1, not 0, for a null context; getShortSide does the same.
        if (null == context) {
            return 1;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        return w < h ? h : w;
    }

    public static int getShortSide(Context context) {
        if (null == context) {
            return 1;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        return w > h ? h : w;
    }

    public static int getPortraitSide(Context context) {
        // Long side while in portrait, short side in any other orientation.
        if (isPortrait(context)) {
            return getLongSide(context);
        }
        return getShortSide(context);
    }

    public static int getLandscapeSide(Context context) {
        // Opposite of getPortraitSide: short side while in portrait, long side otherwise.
        if (isPortrait(context)) {
            return getShortSide(context);
        }
        return getLongSide(context);
    }

    public static String getWifiMac(Context context) {
        // Any exception, as well as a missing service or missing connection info, gives null
        // rather than an address.
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (null == wifi) {
                return null;
            }
            WifiInfo info = wifi.getConnectionInfo();
            if (null == info) {
                return null;
            }
            return info.getMacAddress();
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getImei(Context context) {
        // Returns an empty string, not null, when telephony is missing or the call throws, e.g. a
        // SecurityException without the needed permission.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Exception ex) {
            return "";
        }
    }

    public static String loadDeviceId(Context context) {
        SharedPreferences preference = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        // The preference value is written straight into the cached field before it is checked.
        deviceId = preference.getString("device_id", null);
        if (null != deviceId && deviceId.length() >= 8) {
            return deviceId;
        }
        // The file copy is read only with storage permission and is returned without a length
        // check; resolveDeviceId applies that check afterwards.
        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            File file = new File(StorageManager.getInstance().getDuwoDir() + "device_id");
            JSONObject json = FileUtil.readJson(file, "utf-8");
            if (null != json) {
                return json.optString("device_id");
            }
        }
        return null;
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        // Looks up the framework's status_bar_height dimension by name; the height stays 0 when
        // the resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    // 判断是否是华为刘海屏
    public static boolean hasHuaweiNotch(Context ctx) {
        boolean result = false;
        try {
            // Calls a vendor utility class by reflection; any Throwable, including the class being
            // absent on other systems, leaves the result false.
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            result = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return result;
    }

    // 判断是否是小米手机MIUI的刘海屏
    public static boolean hasXiaomiNotch(Context ctx) {
        boolean result = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            // Reads an integer system property through the hidden SystemProperties class by
            // reflection, with 0 as default; only the value 1 counts as a notch.
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = new String("ro.miui.notch");
            params[1] = new Integer(0);
            result = 1 == (int) getInt.invoke(SystemProperties, params);
        } catch (Exception e) {
        }
        return result;
    }

    // 判断是否是OPPO手机的刘海屏
    public static boolean hasOppoNotch(Context ctx) {
        // Checks whether the package manager declares a vendor feature name; false when it is not
        // declared.
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 判断是否是Vivo手机的刘海屏
    public static boolean hasVivoNotch(Context ctx) {
        boolean result = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            // Reflective call on a vendor class that exists only on that maker's system; any
            // exception leaves the result false.
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = "NOTCH_IN_SCREEN_VOIO_MARK";
            result = (boolean) isFeatureSupport.invoke(FtFeature, params);
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean hasNotch(Context ctx) {
        // Dispatches on Build.MANUFACTURER, compared without case, to the matching maker check; an
        // empty or unlisted maker gives false.
        String brand = Build.MANUFACTURER;
        if (TextUtils.isEmpty(brand)) return false;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(ctx);
        } else if (brand.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(ctx);
        } else if (brand.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(ctx);
        } else if (brand.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(ctx);
        } else {
            return false;
        }
    }

    /** Whether the screen has a notch (cutout), as hasNotch tells by maker. */
    public static boolean isNotchScreen(Context ctx) {
        return hasNotch(ctx);
    }

    public static void showSoftInput(View view, Context context) {
        showKeyboard(view, context);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Hides the keyboard from view's window, whichever view has the focus.
     */
    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when view is null.
        if (null != imm && null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the currently focused view; with no focused view, nothing is
        // hidden.
        View view = activity.getCurrentFocus();
        if (null != imm && null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Unlike the Activity overloads, view is used without a null check.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isLargeScreenSafe(Context context) {
        // Same test as isLargeScreen, but a null context gives false instead of a
        // NullPointerException.
        if (null == context) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isHuawei() {
        // Maker checks here forward to RomUtils.
        return RomUtils.isHuawei();
    }

    public static boolean isOppo() {
        return RomUtils.isOppo();
    }

    /**
     * On Xiaomi and Meizu systems Settings.canDrawOverlays does not reflect the overlay switch, so
     * the AppOps check is used there.
     */
    public static boolean needsAppOpsCheck() {
        return RomUtils.isXiaomi() || RomUtils.isMeizu();
    }

    /**
     * A call is going on: the custom notification is not refreshed.
     */
    public static boolean isCustomNotificationBlocked() {
        return SystemStateUtil.isInCall();
    }

    /**
     * The screen is locked: the custom notification is not seen, so it is not refreshed.
     */
    public static boolean isCustomNotificationHidden() {
        return SystemStateUtil.isScreenLocked();
    }
}
