/*
 * Stand-in for the vendor push SDK's client side (lib.push.vendor: the phone makers' push
 * channels; lib.vendor.push holds the rest), which no registry serves. No vendor channel is
 * available, so the app keeps to its own push connection.
 */
package lib.push.vendor;

public final class VendorPushSupport {

    private VendorPushSupport() {
    }

    /**
     * Whether a vendor push channel can be used on this device: never, in this build.
     */
    public static boolean isSupported() {
        return false;
    }
}
