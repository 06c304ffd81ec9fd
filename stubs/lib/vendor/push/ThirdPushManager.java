/*
 * Stand-in for the vendor push SDK (lib.vendor.push: the phone makers' push channels), which no
 * registry serves. Only the members the app calls: registering is not supported, so it does nothing
 * and no token is ever delivered.
 */
package lib.vendor.push;

public final class ThirdPushManager {

    private static final ThirdPushManager INSTANCE = new ThirdPushManager();

    private ThirdPushManager() {
    }

    public static ThirdPushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
    }
}
