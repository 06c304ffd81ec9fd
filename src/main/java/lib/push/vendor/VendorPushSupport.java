/*
 * Stand-in for the vendor push library (lib.push.vendor: the phone makers' push channels), which
 * no registry serves. Kept beside the app's sources rather than under stubs/ because its
 * dispatcher takes the app's lib.vendor.push.ThirdPushListener. No vendor channel is available, so
 * the app keeps to its own push connection.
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
