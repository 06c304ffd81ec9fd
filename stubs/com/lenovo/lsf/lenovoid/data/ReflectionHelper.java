/*
 * Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which no registry serves. Only the
 * members this app calls. Reflection helpers the SDK's utility classes use.
 */
package com.lenovo.lsf.lenovoid.data;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectionHelper {

    private static final String PREFS = "lenovoid_crypto";
    private static final String KEY_ENCRYPT_TYPE = "encrypt_type";

    private ReflectionHelper() {
    }

    /** Id of the resource of this type and name in the app's package; 0 when there is none. */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Calls a static method by name; null when the class or method cannot be found or fails. */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes,
                                            Object... args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterTypes);
            return method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the class has a public method of that name. */
    public static boolean hasMethod(Class<?> klass, String methodName) {
        for (Method method : klass.getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /** Remembers which kind of encryption the stored data uses. */
    public static void setEncryptType(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_ENCRYPT_TYPE, type).apply();
    }
}
