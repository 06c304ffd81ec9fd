package com.obvalia.utils.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * The device's OAID (the advertising id of Chinese Android systems), read through the MSA
 * identifier SDK.
 */
public class OaidHelper {
    private OaidHelper() {
    }

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static boolean isOaidUnsupported() {
        return !MdidSdkHelper.isSupported();
    }

    /**
     * Calls back only with an OAID, when the SDK delivers one.
     */
    public static void getOaid(Context context, final OaidCallback callback) {
        MdidSdkHelper.getOaid(context, new MdidSdkHelper.OaidListener() {
            @Override
            public void onOaid(String oaid) {
                callback.onOaid(oaid);
            }
        });
    }
}
