/*
 * Connects PermissionHelper's rationale callbacks to a PermissionTipsDialog that shows the
 * subclass's text. showRationaleWithAction must come first because it creates and attaches the
 * dialog; until then, showRationale and dismiss do nothing.
 */
package com.alvevel.business.util.permission;

import android.app.Activity;
import android.view.View;

import com.obvalia.utils.media.PermissionHelper;

public abstract class PermissionTipsBase implements PermissionHelper.RationaleDialog {

    private PermissionTipsDialog tipsView;

    @Override
    public void showRationale(boolean isGoSetting, boolean reloadRational) {
        if (null != tipsView) {
            tipsView.updateState(isGoSetting, reloadRational);
        }
    }

    @Override
    public void showRationaleWithAction(Activity activity, View.OnClickListener listener) {
        tipsView = new PermissionTipsDialog(activity, getTipText(), listener);
    }

    @Override
    public void dismiss() {
        if (null != tipsView) {
            tipsView.removeView();
        }
    }

    public abstract String getTipText();
}
