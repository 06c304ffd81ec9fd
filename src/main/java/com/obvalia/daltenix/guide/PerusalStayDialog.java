/*
 * Wraps an A/B test keyed on the account uid: fetchStayDialogConfig registers the uid and
 * initializes the tests, and isNewPlanGroup reads the variant for "PERUSAL_STAY_DIALOG".
 */
package com.obvalia.daltenix.guide;

import com.alvevel.business.util.abtest.ABTestManager;
import com.obvalia.gray.abtest.ABTest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

public class PerusalStayDialog {

  public static boolean isNewPlanGroup() {
    String result = ABTestManager.getInstance().fetchVariant("PERUSAL_STAY_DIALOG",
        AppConfig.getInstance().getUid() + "");
    Logger2.log("result is " + result);
    // A null variant, or any other value, counts as not in the new plan.
    return "new_plan".equals(result);
  }

  public static void fetchStayDialogConfig() {
    long uid = AppConfig.getInstance().getUid();
    Logger2.log("uid is " + uid);
    ABTestManager.getInstance().updateParams(String.valueOf(uid), null);
    ABTestManager.getInstance().initAll();
    ABTest.setReportStrategyImmediately(true);
  }

}
