/*
 * Shows, finds and removes a full-screen progress overlay identified by a view id inside the root
 * activity's root view group. showProgress creates it through a factory only when no view with
 * that id exists, otherwise it just updates the hint; dismissProgress dismisses it and detaches it
 * from its parent. The id is the only shared state, so the same id must be used across calls.
 */
package app.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.dialog.BaseProgressDialogView;

import com.obvalia.utils.Logger2;

public class ProgressDialogs {
    public interface ProgressViewFactory {
        BaseProgressDialogView createView(Activity activity);
    }

    public static void dismissProgress(Activity activity, int dialogViewId) {
        if (activity == null) {
            return;
        }

        Activity topActivity = ViewUtils.getRootActivity(activity);
        // Any view under this id must be a BaseProgressDialogView, or the cast throws
        // ClassCastException.
        BaseProgressDialogView progressView = (BaseProgressDialogView) findDialogView(topActivity, dialogViewId);
        if (progressView == null) {
            return;
        }

        progressView.dismiss();
        ViewGroup parent = (ViewGroup) progressView.getParent();
        if (parent != null) {
            parent.removeView(progressView);
        }
    }

    private static View findDialogView(Activity activity, int dialogViewId) {
        return activity.findViewById(dialogViewId);
    }

    /**
     * Searches the activity as given, without climbing to the root activity as the other methods
     * do.
     */
    public static boolean hasProgressView(Activity topActivity, int dialogViewId) {
        return findDialogView(topActivity, dialogViewId) != null;
    }

    public static BaseProgressDialogView showProgress(Activity activity, int dialogViewId,
                                                      ProgressViewFactory viewFactory, String hint) {
        if (activity == null) {
            return null;
        }
        Activity topActivity = ViewUtils.getRootActivity(activity);
        ViewGroup rootView = ViewUtils.getRootViewGroup(topActivity);
        if (rootView == null) {
            Logger2.log("getRootView failed: " + topActivity.getLocalClassName());
            return null;
        }

        // reuse the view if we have already created it
        BaseProgressDialogView progressView = (BaseProgressDialogView) findDialogView(topActivity, dialogViewId);
        // An existing overlay only gets its new hint; show() is not called again.
        if (progressView != null) {
            progressView.setHint(hint);
            return progressView;
        }
        progressView = viewFactory.createView(topActivity);

        if (progressView == null) {
            return null;
        }
        progressView.setHint(hint);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        progressView.setLayoutParams(params);
        // The id lets later dismiss and lookup calls find this view.
        progressView.setId(dialogViewId);

        rootView.addView(progressView);
        progressView.show();
        return progressView;
    }
}
