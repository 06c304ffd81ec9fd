package app.pay.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters sent along with the pay module's analytics events.
 */
public class AnalyticsUtils {

    /**
     * The app's package name and version name; the version is left out when the package manager
     * does not know the package.
     */
    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        if (context == null) {
            return params;
        }
        String packageName = context.getPackageName();
        params.put("package", packageName);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                params.put("version", info.versionName);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // version left out
        }
        return params;
    }
}
