/*
 * Decides which bottom tabs show a red point and reacts to tab taps by clearing what triggered
 * them. bindTo registers a listener on the navigation view, then sets badges for indices 1 to 3
 * from preferences, a login-scoped click time and notification managers. shouldShowGrowUpRedDot
 * rewrites the course key with the current uid, so it must run before shouldShowCourseRedDot, and
 * bindTo keeps that order.
 */
package com.alvevel.reading.app.homev2.main;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.notify.FunctionNotifyManager;
import com.alvevel.reading.app.ybook.HomeYearEvent;
import com.obvalia.utils.EventMessage;

import app.core.AppGlobals;
import app.guide.UpdateManager;
import event.bus.core.EventDispatcher;

/**
 * 底部导航红点逻辑
 */
public class HomeRedDotManager {

    /**
     * Starts without a uid. After shouldShowGrowUpRedDot it is the base key plus the user id, and
     * both the check and the save then use that form.
     */
    private String aiCourseClickKey = "sp_ai_course_click_time";
    /**
     * Cached result of the last course check. saveAiCourseClickTime writes only while it is true,
     * so repeat taps keep the first stored time.
     */
    private boolean courseRedDotVisible = false;

    private final String growUpRedDotKey = "growup_red_dot";

    private long getAiCourseClickTime() {
        return AppGlobals.getPrefsHolder().getSharedPreferences().getLong(aiCourseClickKey, 0);
    }

    private boolean shouldShowCourseRedDot() {
        if (AppGlobals.getPrefsHolder().getSharedPreferences().contains(aiCourseClickKey)) {
            long d = System.currentTimeMillis() - getAiCourseClickTime();
            // 14 days is 1,209,600,000 ms, which fits in an int, so the product does not overflow.
            // The dot comes back once that long has passed since the last save.
            courseRedDotVisible = d > (14 * 24 * 3600 * 1000);
        } else {
            courseRedDotVisible = true;
        }
        return courseRedDotVisible;
    }

    private boolean shouldShowGrowUpRedDot() {
        long uid = AppGlobals.getLoginManager().getUid();
        aiCourseClickKey = "sp_ai_course_click_time" + uid;
        return AppHolder.getInstance().getSharedPreferences().getBoolean(growUpRedDotKey, true);
    }

    private boolean shouldShowMineRedDot() {
        return FunctionNotifyManager.getInstance().hasUpdate("me") || UpdateManager.getInstance().hasBadge();
    }

    private void onSquareTabClicked() {
        saveAiCourseClickTime();
    }

    private void onHomeTabClicked() {
        EventMessage eventMessage = new EventMessage(HomeYearEvent.HOMEYEAR_CLICK);
        EventDispatcher.getDefault().post(eventMessage);
    }

    private void onMineTabClicked() {
        FunctionNotifyManager.getInstance().markUpdated("me");
    }

    private void saveAiCourseClickTime() {
        if (courseRedDotVisible) {
            courseRedDotVisible = false;
            AppGlobals.getPrefsHolder().getSharedPreferences()
                    .edit()
                    .putLong(aiCourseClickKey, System.currentTimeMillis())
                    .apply();
        }
    }

    public void bindTo(CusBottomNavigationView view) {

        view.addTabSelectedListener(position -> {
            // Positions here are list indices of the navigation view, so which tab each case means
            // depends on the mode; any other position does nothing.
            switch (position) {
                case 0:
                    onHomeTabClicked();
                    break;
                case 1:
                    onSquareTabClicked();
                    break;
                case 2:
                    onMineTabClicked();
                    break;
            }
        });

        view.setRedPointVisible(1, shouldShowGrowUpRedDot());
        view.setRedPointVisible(2, shouldShowCourseRedDot());
        view.setRedPointVisible(3, shouldShowMineRedDot());
    }
}
