/*
 * Lazily created singleton that holds the current account's ReadUserProfile. refreshProfile
 * fetches the profile for the session uid. On success it stores the profile, pushes its experience
 * into AchievementManager, notifies listeners and the service at "/profile/user", and copies
 * profile URLs and a first registration time into AccountManager. The VIP and teacher queries
 * return false or 0 and start a refresh while no profile has loaded, so the first call after
 * startup gives a default and later calls see loaded data.
 */
package com.alvevel.reading.profile.user;

import java.util.ArrayList;

import app.service.EventService;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;

import account.AccountManager;
import account.AccountService;

import com.alvevel.business.app.AppHolder;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.obvalia.utils.Account;

public class UserProfileManager implements Account.ChangeListener {

    /**
     * Created on the first getInstance call, which also registers it as an account listener.
     */
    private static UserProfileManager instance;
    private final ArrayList<ProfileListener> listeners = new ArrayList<>();
    private final AccountService session;

    private ReadUserProfile profile;

    private UserProfileManager() {
        session = AppHolder.getInstance().getAccountService();
        session.addAccountListener(this);
    }

    public static UserProfileManager getInstance() {
        if (instance == null) {
            instance = new UserProfileManager();
        }
        return instance;
    }

    public interface ProfileListener {
        void onProfileUpdated();
    }

    private void notifyProfileUpdated() {
        for (ProfileListener listener : listeners) {
            listener.onProfileUpdated();
        }
        // The service routed at "/profile/user" is UserProfileService. Its clearEvents posts a new
        // value to its refresh observers.
        EventService serviceVip = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (null != serviceVip) {
            serviceVip.clearEvents();
        }
    }

    public void addListener(ProfileListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProfileListener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取完整的UserProfile信息
     */
    public ReadUserProfile getProfile() {
        return profile;
    }

    public int getVipLevel() {
        // Returns level 0 until a profile has loaded.
        if (profile == null) {
            refreshProfile();
            return 0;
        }
        return profile.getVipInfo().getVipLevel();
    }

    /**
     * 刷新用户个人信息
     */
    public void refreshProfile() {
        UserProfileApi.fetchProfile(session.getUid(), new UserProfileApi.ProfileCallback() {
            @Override
            public void onProfileLoaded(ReadUserProfile profile) {
                // Replaces the whole profile. onLoadFailed does nothing, so a failed refresh keeps
                // the previous profile.
                UserProfileManager.this.profile = profile;
                AchievementManager.getInstance().updateExpInfo(UserProfileManager.this.profile.getExp());
                notifyProfileUpdated();
                AccountManager.getInstance().setDynamicUrl(profile.getDynamicurl());

                AccountManager.getInstance().setPendantUrl(profile.getPendanturl());

                // The registration time is copied and saved only while AccountManager still holds
                // 0, so a time already set is never overwritten.
                if (AccountManager.getInstance().getRegTime() == 0) {
                    AccountManager.getInstance().setRegTime(UserProfileManager.this.profile.getRt());
                    AccountManager.getInstance().saveToPrefs();
                }
            }

            @Override
            public void onLoadFailed(String reason) {

            }
        });
    }

    public boolean hasVipPrivilege() {
        if (this.profile == null) {
            refreshProfile();
            return false;
        }
        // Privilege here means a permanent VIP, not just any active VIP.
        return profile.getVipInfo().isForeverVip();
    }

    public boolean isSchoolTeacher() {
        if (this.profile == null) {
            refreshProfile();
            return false;
        }
        return profile.getIsSchoolTeacher();
    }

    @Override
    public void onAccountChanged() {
        // A refresh starts only when the session reports not logged in.
        if (!session.isLoggedIn()) {
            refreshProfile();
        }
    }

    public boolean isVip() {
        if (this.profile == null) {
            refreshProfile();
            return false;
        }
        return profile.getVipInfo().isVip();
    }
}
