/*
 * Stand-in for the Meiqia customer-chat SDK (com.meiqia), which no registry serves. Only the
 * members this app calls. Customer chat is not available: init always fails.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {

    /** The code init reports: the SDK is not available in this build. */
    public static final int ERROR_CODE_NOT_AVAILABLE = -1;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_CODE_NOT_AVAILABLE, "Meiqia customer chat is not available");
        }
    }

    /** No conversation screen ever opens, so the callback is not kept. */
    public static void setActivityLifecycleCallback(h.n.a.j.b_2 callback) {
    }

    /** No conversation screen ever opens, so the listener is not kept. */
    public static void setOnLinkClickListener(h.n.a.j.j_2 listener) {
    }
}
