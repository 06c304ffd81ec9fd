/*
 * Lazily gathers device facts for the device-info report and caches each one in a private static
 * field, with -1 or an empty value meaning not yet known. Getters that need a Context share
 * appContext, which getAppContext fills through reflection on android.app.ActivityThread when it
 * is still null. A failed lookup falls back to "unKnown" for strings or -1 for numbers and is
 * retried on the next call, while the root check caches both of its outcomes.
 */
package analytics.report;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.Util;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.media.PermissionHelper;

import java.io.File;

public class DeviceInfo2 {

    public static synchronized String joinWithSpaces(String[] strings) {
        // Null or empty input yields "unKnown"; otherwise every element is followed by one space,
        // including the last.
        if (null == strings || strings.length == 0) return unknownValue;

        StringBuilder builder = new StringBuilder();
        for (String s : strings) {
            builder.append(s);
            builder.append(" ");
        }
        return builder.toString();
    }

    protected static String getSimOperator() {

        // An empty result is not cached, so a device without operator info is queried again on
        // every call.
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        appContext = getAppContext();

        if (appContext != null) {

            // With the phone-state permission the network Util lookup is used; without it the
            // DisplayUtils lookup is used.
            if (PermissionHelper.getInstance().hasPhoneStatePermission(appContext)) {
                simOperator = Util.getSimOperatorInfo(appContext);
            } else {
                simOperator = DisplayUtils.getSimOperator(appContext);
            }

            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        }
        return unknownValue;
    }

    protected static Context getAppContext() {
        if (null == appContext) {
            // Double-checked locking on AnalyticsReporter.class; on any reflection failure
            // appContext stays null and the next call tries again.
            synchronized (AnalyticsReporter.class) {
                if (null == appContext) {
                    try {
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

                        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                        Object app = activityThreadClass.getMethod("getApplication").invoke(activityThread);

                        if (null == app) {
                            return null;
                        }

                        if (!(app instanceof Context)) {
                            return null;
                        }

                        appContext = (Context) app;
                        return appContext;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appContext;
    }


    protected static int getDpi() {
        // -1 means unset; if no context is found, or DisplayUtils itself returns -1, the lookup is
        // repeated on later calls.
        if (dpi != unsetValue) {
            return dpi;
        }
        appContext = getAppContext();
        if (appContext != null) {
            dpi = DisplayUtils.getDpi(appContext);
        }
        return dpi;
    }

    protected static String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        appContext = getAppContext();
        if (appContext != null) {
            packageName = appContext.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        }
        return unknownValue;
    }

    protected static int getRootState() {

        // rootState is -1 until the first check and then stays 1 or 0 for the process, so a file
        // that appears later is not seen.
        if (rootState == 1) {
            return 1;
        } else if (rootState == 0) {
            return 0;
        }

        try {
            String[] rootPaths = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

            // The first directory holding a file named su gives 1; an exception during the scan
            // falls through to 0.
            for (int i = 0; i < 5; ++i) {
                String rootPath = rootPaths[i];
                File file = new File(rootPath + "su");
                if (file.exists()) {
                    rootState = 1;
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        rootState = 0;
        return 0;
    }

    private static Context appContext;
    private static int dpi = -1;
    private static String packageName;
    private static String simOperator;
    private static String unknownValue = "unKnown";
    private static int unsetValue = -1;
    private static int rootState = -1;
}
