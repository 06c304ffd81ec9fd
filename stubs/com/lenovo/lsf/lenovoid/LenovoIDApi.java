/*
 * Stand-in for the Lenovo ID SDK (com.lenovo.lsf.lenovoid), which no registry serves. Only the
 * members this app calls. Lenovo ID sign-in is not available: the account is always
 * offline, no ticket or user is ever handed out, and a ticket request fails at once.
 */
package com.lenovo.lsf.lenovoid;

import android.app.Activity;
import android.content.Context;

public class LenovoIDApi {

    /** Error code a ticket request fails with: the SDK is not part of this build. */
    public static final String ERROR_NOT_AVAILABLE = "LenovoID not available";

    private LenovoIDApi() {
    }

    public static LOGIN_STATUS getStatus(Context context) {
        return LOGIN_STATUS.OFFLINE;
    }

    /** The service ticket of the signed-in account for the realm; null, as no one is signed in. */
    public static String getStData(Context context, String realm, boolean renew) {
        return null;
    }

    /** Asks for a service ticket; the listener is told at once that none can be had. */
    public static void getStDataInfoEx(Activity activity, String realm, OnSTInfoListener listener,
                                       OnThirdLoginListener thirdLoginListener) {
        if (listener != null) {
            listener.onFinished(new STInfo(false, null, ERROR_NOT_AVAILABLE));
        }
    }

    /** The user the ticket belongs to; one with no id, as no ticket is valid here. */
    public static LenovoUser getUserId(Context context, String st, String realm) {
        return new LenovoUser(null);
    }

    /** The name of the signed-in account; null, as no one is signed in. */
    public static String getUserName(Context context) {
        return null;
    }

    /** Signs out; true, as no one is signed in afterwards. */
    public static boolean setLogout(Context context) {
        return true;
    }

    public static class LenovoUser {

        private final String userId;

        LenovoUser(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
