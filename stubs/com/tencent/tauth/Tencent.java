/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Only the members
 * this app calls. QQ sign-in and sharing are not available: each request is
 * answered at once through the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code every request is answered with: the SDK is not part of this build. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final String NOT_AVAILABLE = "QQ SDK not available";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** Returns {@link #ERROR_NOT_AVAILABLE} after telling the listener. */
    public int login(Activity activity, String scope, IUiListener listener) {
        notAvailable(listener);
        return ERROR_NOT_AVAILABLE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    /** Always false: no result of this SDK ever comes back to an activity. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, null));
        }
    }
}
