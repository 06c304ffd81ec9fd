/*
 * Obtains a multi-SIM manager by calling the static getDefault(Context) of
 * android.provider.MultiSIMUtils through ReflectionHelper and keeps it in a lazily created
 * singleton. It reads the device id for a phone slot by calling the manager's getDeviceId(int)
 * reflectively. The singleton keeps the manager built from the first Context passed in.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import com.lenovo.lsf.lenovoid.data.ReflectionHelper;

import java.lang.reflect.Method;

public class MultiSimHelper {
    public static MultiSimHelper instance = null;
    public Object multiSimManager;

    public MultiSimHelper(Context context) {
        multiSimManager = ReflectionHelper.invokeStaticMethod(
                "android.provider.MultiSIMUtils",
                "getDefault", new Class[]{Context.class},
                context);
    }

    public static synchronized MultiSimHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MultiSimHelper(context);
        }
        return instance;
    }

    /**
     * Returns null when no manager was found, the method is absent or the call throws; those
     * exceptions are swallowed.
     */
    public String getDeviceId(int phoneId) {
    	 Object id = null;
        if (null != multiSimManager) {
            Class[] argsClass = new Class[]{int.class};
            Object[] args = new Object[]{Integer.valueOf(phoneId)};
            try {
                Class<? extends Object> klass = multiSimManager.getClass();
                if (ReflectionHelper.hasMethod(klass, "getDeviceId")) {
                    Method method = klass.getMethod("getDeviceId",
                            argsClass);
                     id = method.invoke(multiSimManager,
                            args);
                 }
            } catch (Exception e) {
            }
        }
         if (null != id) {
            // The cast sits outside the try, so a non-String result would throw ClassCastException
            // to the caller.
            return (String) id;
        }
        return null;
    }
}
