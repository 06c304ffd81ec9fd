/*
 * Answers channel and account questions for the running app. School detection reads the
 * controller's package name after ensureInitialized. Google Play detection compares the stored
 * channel string, and the general channel is neither of these. VIP and login status come from the
 * shared login manager, and getSchoolFlag turns the school check into 1 or 0.
 */
package com.alvevel.reading.channel;

import app.core.AppController;
import app.core.AppGlobals;

public class ChannelInfo extends ChannelConfig {
    public boolean isSchoolApp() {
        AppController controller = AppController.getInstance();
        controller.ensureInitialized();
        return "com.alvevel.reading.school".equals(controller.getPackageName());
    }

    public boolean isGooglePlayChannel() {
        return "googleplay".equals(AppGlobals.getPrefsHolder().getChannel());
    }

    public boolean isGeneralChannel() {
        return !isSchoolApp() && !isGooglePlayChannel();
    }

    /**
     * Whether the signed-in account is a VIP.
     */
    public boolean isVip() {
        return AppGlobals.getLoginManager().isVip();
    }

    /**
     * Whether a registered user is signed in (not a guest).
     */
    public boolean isLoggedIn() {
        return AppGlobals.getLoginManager().isLogin();
    }

    public int getSchoolFlag() {
        if (isSchoolApp()) {
            return 1;
        } else {
            return 0;
        }
    }
}
