package com.alvevel.reading.channel;

import android.content.Context;

import app.core.AppController;
import app.core.AppGlobals;

import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.UserProfileManager;

/**
 * What the current install and user may see: the channel checks come from the subclass
 * (ChannelInfo), the user's state from the account service (AppGlobals.getLoginManager()) and the
 * fetched profile (UserProfileManager), and switches from the online config.
 */
public abstract class ChannelConfig {

    public abstract boolean isGooglePlayChannel();

    public abstract boolean isGeneralChannel();

    /**
     * Returns 1 for the school package, 0 otherwise.
     */
    public abstract int getSchoolFlag();

    /**
     * A registered user is signed in (not a guest account).
     */
    public boolean isLoggedIn() {
        return AppGlobals.getLoginManager().isLogin();
    }

    /**
     * The VIP flag of the fetched profile. Before the first fetch completes this starts a fetch
     * and answers false.
     */
    public boolean isVip() {
        return UserProfileManager.getInstance().isVip();
    }

    /**
     * The user holds a VIP membership (the same source as isVip): such users renew, so the pay
     * screens default them to a single purchase and hide the month plan.
     */
    public boolean isSubscriber() {
        return isVip();
    }

    /**
     * A signed-in user who does not hold VIP yet; whether a new-user coupon exists is decided by
     * the server when it is fetched.
     */
    public boolean isNewUser() {
        return isLoggedIn() && !isVip();
    }

    /**
     * The install is a learning device's (a study app channel), where the child reads on its own:
     * the listen-and-read screen starts there with manual page turning.
     */
    public boolean isSelfPaced() {
        return AppModeManager.getInstance().isStudyApp();
    }

    /**
     * The profile says the user is a school teacher. Before the first fetch completes this
     * starts a fetch and answers false.
     */
    public boolean isTeacher() {
        return UserProfileManager.getInstance().isSchoolTeacher();
    }

    /**
     * The user's profile carries the teacher mark (bit 16 of the gov flags), which the server
     * sets once the teacher is certified. Before the first fetch completes this starts a fetch
     * and answers false.
     */
    public boolean isAuthenticated() {
        UserProfileManager manager = UserProfileManager.getInstance();
        ReadUserProfile profile = manager.getProfile();
        if (profile == null) {
            manager.refreshProfile();
            return false;
        }
        return profile.isRendavelTeacher();
    }

    /**
     * Installs from the Google Play channel are updated through the store, not by a download.
     */
    public boolean isOfficialUser() {
        return isGooglePlayChannel();
    }

    /**
     * The h_sub_src value of web and share URLs: 1 for the school package, 0 otherwise.
     */
    public int getSubSource() {
        return getSchoolFlag();
    }

    /**
     * VIP badges show on every channel except Google Play (as ChannelConfigService.isLogEnabled).
     */
    public boolean isVipEnabled() {
        return !isGooglePlayChannel();
    }

    /**
     * The VIP pages may open: VIP is enabled on this channel and this channel and version are not
     * listed as a safe (review) version in the online config.
     */
    public boolean canShowVip() {
        return isVipEnabled() && !AppConfig.getInstance().isSafeVersion();
    }

    /**
     * WeChat pay is hidden when WeChat is not installed, since the payment opens in WeChat.
     */
    public boolean isWeChatPayHidden() {
        Context context = AppController.getInstance().getAppContext();
        return context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null;
    }

    /**
     * Auto-renew is paid through WeChat, so it is hidden whenever WeChat pay is.
     */
    public boolean isRenewHidden() {
        return isWeChatPayHidden();
    }
}
