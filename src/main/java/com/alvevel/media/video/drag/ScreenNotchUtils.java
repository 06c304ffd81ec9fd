/*
 * Static helpers that decide whether the device shows an on-screen navigation bar, how tall that
 * bar is in pixels, and whether the display has a notch or cutout. The bar check reads a framework
 * boolean resource and lets a system property, read by reflection, override it. When the resource
 * is absent it falls back to the permanent menu key. The height lookup runs only after that check
 * passes. The notch check uses the activity window's insets on API 28 and up; below that it picks
 * one manufacturer-specific check by Build.MANUFACTURER. No state is kept between calls.
 */
package com.alvevel.media.video.drag;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class ScreenNotchUtils {
    /**
     * Reads the property through the hidden SystemProperties.get by reflection. Below API 19, or
     * on any Throwable, it returns null, which callers treat the same as an unset property.
     */
    private static String getEmulatorMainKeys() {
        try {
            if (Build.VERSION.SDK_INT < 19) {
                return null;
            } else {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                return (String)get.invoke((Object)null, "qemu.hw.mainkeys");
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the framework dimen in pixels only when hasNavigationBar is true. When there is no
     * bar, or the resource lookup gives id 0, the result is 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }

        return 0;
    }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // Identifier 0 means the framework resource is absent. The decision then falls back to the
        // menu key: a device without a permanent menu key is assumed to have a bar.
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getEmulatorMainKeys();
            // The property overrides the resource. The value "1" forces false and "0" forces true,
            // while null or any other value keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Loads a manufacturer class through the activity's class loader and calls its static
     * no-argument method. Any exception, including the class not existing, yields false.
     */
    private static boolean hasHuaweiNotch(Activity activity) {
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On API 28 and up the answer comes only from the decor view's insets, so it is false until
     * that view is attached, even on a cut-out screen.
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            // 视图未附加到窗口时 insets 为 null
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        } else {
            // Below API 28 the manufacturer string selects one vendor check, compared
            // case-insensitively. An empty or null value, or an unmatched manufacturer, gives
            // false.
            String MANUFACTURER = Build.MANUFACTURER;
            if (TextUtils.isEmpty(MANUFACTURER)) {
                return false;
            } else {
                if (MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                    return hasHuaweiNotch(activity);
                } else if (MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    return hasXiaomiNotch(activity);
                } else if (MANUFACTURER.equalsIgnoreCase("oppo")) {
                    return hasOppoNotch(activity);
                } else {
                    return MANUFACTURER.equalsIgnoreCase("vivo") ? hasVivoNotch(activity) : false;
                }
            }
        }
    }

    private static boolean hasOppoNotch(Activity activity) {
        // Answers from a package-manager system feature flag, so no reflection or exception
        // handling is involved.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasVivoNotch(Activity activity) {
        // Stays false when the reflective call fails; the exception is only printed.
        boolean ret = false;

        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", Integer.TYPE);
            // The static method is invoked with the class as receiver, which reflection ignores
            // for static methods.
            ret = (Boolean) method.invoke(FtFeature, 32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static boolean hasXiaomiNotch(Activity activity) {
        // The property is read with default 0, so a missing property and a failed call both count
        // as no notch. Only exactly 1 means true.
        int result = 0;

        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt", String.class, Integer.TYPE);
            result = (Integer) method.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result == 1;
    }
}
