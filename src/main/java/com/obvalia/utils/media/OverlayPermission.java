/*
 * Reports whether the app may draw overlay windows on top of other apps. hasOverlayPermission
 * chooses one of two checks. On Android 6.0 and above, unless DeviceUtils.needsAppOpsCheck()
 * returns true, it calls Settings.canDrawOverlays through reflection. In every other case it calls
 * AppOpsManager.checkOp through reflection. Both checks lean toward granting: a reflection failure
 * gives true, and so does an API level below 19 in the app-ops path.
 */
package com.obvalia.utils.media;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.util.DeviceUtils;

import java.lang.reflect.Method;

public class OverlayPermission {
  public static boolean hasOverlayPermission(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtils.needsAppOpsCheck()) {
      return canDrawOverlaysCompat(context);
    } else {
      return checkAppOpsPermission(context);
    }
  }

  /**
   * 用于检测android6.0以上的设备是否拥有System Alert Window权限
   */
  private static boolean canDrawOverlaysCompat(Context context) {

    // Starts as true, so the method reports the permission as held if the reflective lookup or
    // call throws.
    Boolean canOverlay = true;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        Class clazz = Settings.class;
        Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
        // The receiver is null because canDrawOverlays is static; the boxed Boolean result is
        // unboxed when the method returns.
        canOverlay = (Boolean) canDrawOverlays.invoke(null, context);
      } catch (Exception e) {
        Log.e("OpPermissionUtils", Log.getStackTraceString(e));
      }
    }
    return canOverlay;
  }

  /**
   * 通过AppOpsManager检查悬浮窗权限，检查失败或API 19以下时视为拥有权限
   */
  private static boolean checkAppOpsPermission(Context context) {
    boolean hasAppOpsAlertWindowPermission = false;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      try {
        // 24 为 OP_SYSTEM_ALERT_WINDOW
        Class oc = AppOpsManager.class;
        Method checkOp = oc.getDeclaredMethod("checkOp", int.class, int.class, String.class);
        int checkResult =
            (Integer) checkOp.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
        // Only MODE_ALLOWED counts as granted, so modes such as MODE_IGNORED, MODE_ERRORED or
        // MODE_DEFAULT all give false.
        if (checkResult != AppOpsManager.MODE_ALLOWED) {
          hasAppOpsAlertWindowPermission = false;
        } else {
          hasAppOpsAlertWindowPermission = true;
        }
      } catch (Exception e) {
        Log.e("OpPermissionUtils", Log.getStackTraceString(e));
        // A failed lookup or call is treated as granted, the same way canDrawOverlaysCompat treats
        // one.
        hasAppOpsAlertWindowPermission = true;
      }
    } else {
      Log.d("OpPermissionUtils", "Below API 19 cannot invoke!");
      hasAppOpsAlertWindowPermission = true;
    }

    return hasAppOpsAlertWindowPermission;
  }
}
