/*
 * Stand-in for the vendor push SDK (lib.vendor.push: the phone makers' push channels), which no
 * registry serves. Only the members the app calls: no vendor channel is available on any device,
 * so no vendor token is ever stored under the keys below.
 */
package lib.vendor.push;

public final class ThirdPushChannel {

    private ThirdPushChannel() {
    }

    /**
     * Whether a vendor push channel can be used on this device: not supported in this build.
     */
    public static boolean isAvailable() {
        return false;
    }

    /**
     * The preference key the vendor token is kept under.
     */
    public static String getTokenPrefKey() {
        return "third_push_token";
    }

    /**
     * The request field the vendor token is sent in.
     */
    public static String getTokenJsonKey() {
        return "thirdPushToken";
    }
}
