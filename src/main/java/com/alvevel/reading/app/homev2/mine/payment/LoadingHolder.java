package com.alvevel.reading.app.homev2.mine.payment;

import android.app.Activity;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.reading.dialog.ActivityResolver;

/**
 * The loading state of a page part (the "me" page's ads, the VIP purchase dialog): while loading,
 * the app's progress HUD shows over the activity that holds the root view. Nothing shows when the
 * root's context is no activity.
 */
public class LoadingHolder {

    private final View root;

    public LoadingHolder(View root) {
        this.root = root;
    }

    public void setLoading(boolean loading) {
        Activity activity = ActivityResolver.getActivity(root.getContext());
        if (activity == null) {
            return;
        }
        if (loading) {
            if (!XCProgressHUD.isShowing(activity)) {
                XCProgressHUD.show(activity);
            }
        } else {
            XCProgressHUD.dismiss(activity);
        }
    }
}
