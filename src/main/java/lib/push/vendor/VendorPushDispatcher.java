/*
 * Stand-in for the vendor push library (lib.push.vendor), which no registry serves; see
 * VendorPushSupport. It keeps the listener it is given; with no vendor channel available nothing
 * is ever dispatched to it.
 */
package lib.push.vendor;

import lib.vendor.push.ThirdPushListener;

public final class VendorPushDispatcher {

    private static final VendorPushDispatcher INSTANCE = new VendorPushDispatcher();

    private ThirdPushListener listener;

    private VendorPushDispatcher() {
    }

    public static VendorPushDispatcher getInstance() {
        return INSTANCE;
    }

    public void setListener(ThirdPushListener listener) {
        this.listener = listener;
    }
}
