/*
 * Static helpers around one fixed companion package: checking whether it is installed, opening its
 * store page and starting its splash activity directly. It also holds an application context and
 * forwards events and the report interval to the DeviceReporter singleton. getAppContext returns
 * null until setAppContext has been called.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obvalia.utils.DisplayUtils;

import org.json.JSONObject;

public class AppLauncher {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void openAppStore(Context context) {
        DisplayUtils.openAppStorePage(context, "cn.obvalia.talk_junior");
    }

    public static boolean isAppInstalled(Context context) {
        String packageName = "cn.obvalia.talk_junior";
        // Installed means the package manager can give a launch intent; a package without a
        // launcher activity counts as not installed.
        Intent launchAppIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != launchAppIntent) {
            return true;
        } else {
            return false;
        }
    }

    public static void launchApp(Context context) {
        Intent intent = new Intent();
        ComponentName componetName = new ComponentName("cn.obvalia.talk_junior", "cn.obvalia.talk.module.base.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componetName);
        // If the named activity does not exist or cannot be started, the exception is swallowed
        // and nothing happens.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void reportEvent(JSONObject customData) {
        // The true flag is passed with every event reported this way.
        DeviceReporter.getInstance().report(customData, true);
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void updateTimestamp(long time) {
        DeviceReporter.getInstance().setReportInterval(time);
    }
}
