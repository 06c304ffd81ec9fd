/*
 * Reads and initialises A/B test state for the current user. isOptimizedPlan asks ABTestManager
 * for the PERUSAL_OPTIMIZE variant keyed by the uid and is true only for "new_plan". initAbTest
 * pushes the uid into the manager, initialises all tests and turns on immediate reporting.
 */
package com.obvalia.daltenix;

import com.alvevel.business.util.abtest.ABTestManager;
import com.obvalia.gray.abtest.ABTest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

/**
 * Optimized plan switch
 * */
public class FeatureFlags {

    public static boolean isOptimizedPlan() {
        String result = ABTestManager.getInstance().fetchVariant("PERUSAL_OPTIMIZE", AppConfig.getInstance().getUid()+"");
        Logger2.log("result is " + result);
        String PLAN_NEW = "new_plan";
        return PLAN_NEW.equals(result);
    }

    public static void initAbTest() {
        long uid = AppConfig.getInstance().getUid();
        Logger2.log("uid is " + uid);
        ABTestManager.getInstance().updateParams(String.valueOf(uid), null);
        ABTestManager.getInstance().initAll();
        ABTest.setReportStrategyImmediately(true);
    }
}
