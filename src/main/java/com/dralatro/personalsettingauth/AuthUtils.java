/*
 * Static helpers. initAuth stores the application context that AuthBaseFragment reads and passes
 * the app key and secret to AuthHelper.initSession. The remaining methods test the device brand or
 * model and open the vendor app store's detail page.
 */
package com.dralatro.personalsettingauth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.pkg.PackageUtils;

public class AuthUtils {
    public static Context appContext;

    /**
     * When the store package is supported, this starts its detail activity for the given package
     * in a new, cleared task and returns true; otherwise it does nothing and returns false.
     */
    public static boolean openAppStoreDetail(Context context, String packages) {
        if (PackageUtils.isPackageVersionSupported(context, "cn.dream.android.appstore")) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("cn.dream.android.appstore", "cn.dream.android.appstore.ui.activity.AppDetailActivity_"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pkg", packages);
            context.startActivity(intent);
            return true;
        }
        return false;
    }


    public static void initAuth(Context context, String appKey, String appSecret) {
        // A null context keeps any earlier appContext but still initializes the session.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        AuthHelper.initSession(appKey, appSecret);
    }

    /**
     * Authorization through the vendor's account app is offered on the vendor's own devices only.
     */
    public static boolean isSupported() {
        return isVendorDevice();
    }

    /**
     * Switched off by clearing AuthHelper.enabled.
     */
    public static boolean isDisabled() {
        return !AuthHelper.enabled;
    }

    /**
     * Case-insensitive: true when the brand equals the vendor name, otherwise when the model
     * starts with the vendor name followed by an underscore. An empty or null brand and model give
     * false.
     */
    public static boolean isVendorDevice() {
        String manufacturer = Build.BRAND;
        manufacturer = manufacturer != null ? manufacturer.toLowerCase() : "";
        if (!TextUtils.isEmpty(manufacturer)) {
            if ("dralatro".equals(manufacturer)) {
                return true;
            }
        }
        String brand = Build.MODEL;
        manufacturer = brand != null ? brand.toLowerCase() : "";
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer.startsWith("dralatro_");
        }
        return false;
    }

    /**
     * A case-sensitive prefix match on the raw model, unlike isVendorDevice.
     */
    public static boolean isVendorQModel() {
        return Build.MODEL.startsWith("Dralatro_Q");
    }
}
