/*
 * Pushes user attributes (register time, VIP flag, phone versus tablet) to the A/B test manager
 * and sends them again when the VIP status changes. The singleton registers itself as a profile
 * listener when constructed. onProfileUpdated compares the profile's VIP flag with the last one
 * sent and reports only on a change. Each report stores the new flag, updates the parameters under
 * both the user id and the device id, then reinitialises all tests.
 */
package com.alvevel.reading.app;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.gray.abtest.ABTest;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppIdentity;
import com.obvalia.utils.Logger2;

import account.AccountManager;

import app.util.DeviceUtils;

import com.alvevel.business.util.abtest.ABTestManager;

import java.util.HashMap;
import java.util.Map;

public class AbTestReporter implements UserProfileManager.ProfileListener {
    private static class InstanceHolder {
        final static AbTestReporter INSTANCE = new AbTestReporter();
    }

    public static AbTestReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AbTestReporter() {
        UserProfileManager.getInstance().addListener(this);
    }

    /**
     * The last VIP flag sent starts false, so the first profile update for a VIP user triggers a
     * report even if none was made before.
     */
    private boolean isVip;

    @Override
    public void onProfileUpdated() {
        boolean currentVip = UserProfileManager.getInstance().isVip();
        if (currentVip != isVip) {
            reportUserAttributes();
        }
    }

    public void reportUserAttributes() {
        isVip = UserProfileManager.getInstance().isVip();
        long registerTime = AccountManager.getInstance().getRegTime();
        long schoolid = AppIdentity.user().getId();

        Map<String, String> userAttribute = new HashMap<>();
        userAttribute.put("register_time", String.valueOf(registerTime));
        userAttribute.put("isvip", isVip ? "true" : "false");
        userAttribute.put("isphone", String.valueOf(!DeviceUtils.isTablet(AppContext.getContext())));
        Logger2.log("yyyy:abtest:rt:" + registerTime);
        ABTestManager.getInstance().updateParams(String.valueOf(schoolid), userAttribute);

        ABTestManager.getInstance().updateParams(AppIdentity.device().getIdString(), userAttribute);
        ABTestManager.getInstance().initAll();
        ABTest.setReportStrategyImmediately(true);
    }
}
