/*
 * Stand-in for the push SDK's settings (cn.telnevia.push.common), which no registry serves. Only
 * the members PushService calls: no push server is configured in this build, so push is never on,
 * and the SDK's broadcasts go nowhere.
 */
package cn.telnevia.push.common;

import android.content.Intent;

public final class PushSettings {

    /**
     * Where the SDK sends its start and end broadcasts: no receiver is registered, so they are
     * dropped.
     */
    public static final Broadcasts broadcastManager = new Broadcasts();

    private PushSettings() {
    }

    /**
     * Whether push was switched on for this app: not supported, so never.
     */
    public static boolean isPushOn() {
        return false;
    }

    public static String getStartAction() {
        return "cn.telnevia.push.start";
    }

    public static String getEndAction() {
        return "cn.telnevia.push.end";
    }

    /**
     * The app id given by the push server: none, as no server is configured.
     */
    public static long getAppId() {
        return 0L;
    }

    public static final class Broadcasts {

        private Broadcasts() {
        }

        /**
         * Not supported: nothing is delivered, so it answers false.
         */
        public boolean sendBroadcast(Intent intent) {
            return false;
        }
    }
}
