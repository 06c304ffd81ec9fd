/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves. Only the
 * members the app calls: it answers as on a device without the identifier service, so the OAID is
 * unsupported and never delivered.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {

    public interface OaidListener {
        void onOaid(String oaid);
    }

    private MdidSdkHelper() {
    }

    /**
     * Whether this device has the identifier service: unsupported.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * Asks for the OAID; unsupported, so the listener is never called.
     */
    public static void getOaid(Context context, OaidListener listener) {
    }
}
