/*
 * Stand-in for the vendor push SDK's client (lib.push.vendor), which no registry serves; see
 * VendorPushSupport. No vendor channel is available, so starting the client does nothing and no
 * token is ever delivered.
 */
package lib.push.vendor;

import android.app.Application;

public final class VendorPushClient {

    private VendorPushClient() {
    }

    public static void init(Application application) {
    }
}
