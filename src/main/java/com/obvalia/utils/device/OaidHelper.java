package com.obvalia.utils.device;

import android.content.Context;

/**
 * The device's OAID (the advertising id of Chinese Android systems). Reading it needs the MSA
 * identifier SDK, which this build does not have, so the OAID is reported as unsupported and no
 * callback is made.
 */
public class OaidHelper {
    private OaidHelper() {
    }

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static boolean isOaidUnsupported() {
        return true;
    }

    /**
     * Calls back only with an OAID; on this build there is none, so it never calls back.
     */
    public static void getOaid(Context context, OaidCallback callback) {
    }
}
