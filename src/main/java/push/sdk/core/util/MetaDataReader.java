package push.sdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvalia.utils.AppContext;

/**
 * Reads a value of the application's meta-data (the manifest's meta-data entries), such as a push
 * channel's app id and key.
 */
public final class MetaDataReader {

    private MetaDataReader() {
    }

    /**
     * Returns defaultValue when there is no context, no such entry, or the package cannot be read.
     * Numbers written in the manifest come back as their text.
     */
    public static String read(String key, String defaultValue) {
        Context context = AppContext.getContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return defaultValue;
            }
            Object value = metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
