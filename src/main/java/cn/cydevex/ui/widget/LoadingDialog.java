package cn.cydevex.ui.widget;

import android.app.Activity;

import app.widget.ViewUtils;

/**
 * 加载中提示
 *
 * The full-screen loading overlay of an activity under the name the screens use: the work is done
 * by {@link XCProgressHUD}, so each activity (its root activity, for an embedded one) shows at most
 * one, and it blocks touches until dismissed.
 */
public class LoadingDialog {

    protected LoadingDialog() {
    }

    public static void show(Activity activity) {
        XCProgressHUD.show(activity);
    }

    public static void show(Activity activity, String message) {
        XCProgressHUD.show(activity, message);
    }

    /** A transparent overlay: no panel is drawn, but touches are still blocked. */
    public static void show(Activity activity, boolean transparent) {
        XCProgressHUD.show(activity, transparent);
    }

    public static void showWithMessage(Activity activity, String message) {
        XCProgressHUD.show(activity, message);
    }

    public static void showLoading(Activity activity) {
        XCProgressHUD.show(activity);
    }

    public static void dismiss(Activity activity) {
        XCProgressHUD.dismiss(activity);
    }

    public static void dismissLoading(Activity activity) {
        XCProgressHUD.dismiss(activity);
    }

    public static void hide(Activity activity) {
        XCProgressHUD.dismiss(activity);
    }

    public static boolean isShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        return XCProgressHUD.isShowing(ViewUtils.getRootActivity(activity));
    }

    /**
     * Dismisses the loading overlay when one is showing.
     *
     * @return true when one was showing (and is now gone)
     */
    public static boolean dismissIfShowing(Activity activity) {
        if (!isShowing(activity)) {
            return false;
        }
        XCProgressHUD.dismiss(activity);
        return true;
    }
}
