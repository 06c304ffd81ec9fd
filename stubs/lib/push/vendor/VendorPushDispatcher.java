/*
 * Stand-in for the vendor push SDK's dispatcher (lib.push.vendor), which no registry serves; see
 * VendorPushSupport. With no vendor channel available nothing is ever dispatched to the listener.
 */
package lib.push.vendor;

import lib.vendor.push.ThirdPushListener;

public final class VendorPushDispatcher {

    private static final VendorPushDispatcher INSTANCE = new VendorPushDispatcher();

    private VendorPushDispatcher() {
    }

    public static VendorPushDispatcher getInstance() {
        return INSTANCE;
    }

    public void setListener(ThirdPushListener listener) {
    }
}
