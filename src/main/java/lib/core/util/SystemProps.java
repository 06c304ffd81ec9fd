package lib.core.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection because it
 * is not public API). A property that is unset or cannot be read gives "" or the default.
 */
public final class SystemProps {

    private SystemProps() {
    }

    public static String getString(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInt(String key, int defValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getInt = clazz.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
