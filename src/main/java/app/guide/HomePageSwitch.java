/*
 * Decides from the current user's Square_tab_test A/B variant whether the new home page shows. The
 * answer is cached in a static field until a caller asks for a refresh.
 */
package app.guide;

import android.text.TextUtils;

import app.analytics.ReportUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.abtest.ABTestManager;

/**
 * 首页改版开关
 */
public class HomePageSwitch {

    private static Boolean showNewHomePage;

    public static boolean isNewHomePage(boolean refresh) {
        // Variant "before" gives false and "update" gives true, and each reports which page is
        // shown. Any other variant, including none, gives false with no report.
        if (showNewHomePage == null || refresh) {
            String variant = ABTestManager.getInstance()
                    .fetchVariant("Square_tab_test", String.valueOf(AppHolder.getInstance().getAccount().getUserId()));
            if (TextUtils.equals(variant, "before")) {
                showNewHomePage = false;
                ReportUtils.reportTaggedDefault("Home_page", "展示旧版页面");
            } else if (TextUtils.equals(variant, "update")) {
                showNewHomePage = true;
                ReportUtils.reportTaggedDefault("Home_page", "展示新版页面");
            } else {
                showNewHomePage = false;
            }
        }
        // Never null here, since every branch above assigns it before the unboxing return.
        return showNewHomePage;
    }
    /**
     * Whether the new home page is on; the same as isNewHomePage(false).
     */
    public static boolean isEnabled() {
        return isNewHomePage(false);
    }

    /**
     * The same as isEnabled.
     */
    public static boolean isShow() {
        return isEnabled();
    }

    public static boolean alwaysTrue() {
        return true;
    }
}
