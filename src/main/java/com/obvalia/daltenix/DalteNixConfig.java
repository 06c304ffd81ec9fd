/*
 * Reads and refreshes A/B test settings for the evaluate feature. updateConfig pushes parameters
 * before reinitialising all tests, and isLocalEvaluate combines the fetched variant with a login
 * check.
 */
package com.obvalia.daltenix;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.abtest.ABTestManager;
import com.obvalia.gop.GopManager;
import com.obvalia.utils.AppConfig;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import h.c.a.exchange.state.ReadyState;

import java.util.HashMap;
import java.util.Map;

public class DalteNixConfig {

    /**
     * True only for the variant evaluate_local plus a logged-in user; a null variant gives false
     * because equals is called on the literal.
     */
    public static boolean isLocalEvaluate() {
        String config = getEvaluateConfig();
        return "evaluate_local".equals(config) && isLoggedInUser();

    }

    public static String getEvaluateConfig() {
        String ret = ABTestManager.getInstance().fetchVariant("DALTENIX_READ_EVALUTE_2",
                String.valueOf(AppHolder.getInstance().getAccount().getUid()));
        return ret;
    }

    public static void updateConfig() {
        ScoreEngine.getInstance().useEnglish();
        ReadyState state = (ReadyState) ServiceLocator
                .getService("/app/daltenix/config");
        Map<String, String> params = new HashMap<>();
        // isvip is sent as the string true or false, taken from the ready state registered at
        // /app/daltenix/config.
        String ret = "false";
        if (state.isReady()) {
            ret = "true";
        }
        params.put("isvip", ret);
        int currentVersion = GopManager.getLatestModelVersion();
        params.put("model_version", currentVersion + "");
        long appId = AppConfig.getInstance().getAppId();
        // Params must be set under the app id before initAll so initialisation sees them.
        ABTestManager.getInstance().updateParams(String.valueOf(appId), params);
        ABTestManager.getInstance().initAll();
    }


    /**
     * A missing profile object and an invalid one both count as not logged in.
     */
    private static boolean isLoggedInUser() {
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        return null != flowerInfo && flowerInfo.isValid();
    }
}
