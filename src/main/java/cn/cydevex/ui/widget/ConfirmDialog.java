package cn.cydevex.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvalia.utils.Logger2;

import app.base.res.IdRes2;
import app.widget.ViewUtils;

/**
 * 确认对话框
 *
 * A {@link SDAlertDlg} (message, optional title, confirm and cancel buttons) shown over the root
 * activity; the listener gets true for confirm and false for cancel or a tap outside.
 */
public class ConfirmDialog extends SDAlertDlg {

    public interface OnConfirmListener extends ResultCallback {
    }

    /** Implement either onConfirm or onResult: both receive the same answer. */
    public interface ConfirmListener extends OnConfirmListener {
        @Override
        default void onResult(boolean confirm) {
            onConfirm(confirm);
        }

        default void onConfirm(boolean confirm) {
        }
    }

    public ConfirmDialog(CharSequence title, CharSequence message, Activity activity, OnConfirmListener listener) {
        super(title, message, activity, listener);
    }

    public static ConfirmDialog show(CharSequence message, Activity activity, OnConfirmListener listener) {
        return show(null, message, activity, listener);
    }

    /**
     * A dialog already showing on the root activity is removed first, without its callback.
     *
     * @return the dialog, or null when the activity has no root view to show it in
     */
    public static ConfirmDialog show(CharSequence title, CharSequence message, Activity activity, OnConfirmListener listener) {
        Activity root = prepareRoot(activity);
        if (root == null) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(title, message, root, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Resolves the root activity and removes the alert dialog it shows, if any.
     *
     * @return the root activity, or null when it has no root view group
     */
    static Activity prepareRoot(Activity activity) {
        Activity root = ViewUtils.getRootActivity(activity);
        ViewGroup rootView = ViewUtils.getRootViewGroup(root);
        if (rootView == null) {
            Logger2.error("getRootView failed: " + root.getLocalClassName());
            return null;
        }
        View previous = rootView.findViewById(IdRes2.view_alert_dlg);
        if (previous instanceof SDAlertDlg) {
            ((SDAlertDlg) previous).dismiss();
        }
        return root;
    }

    /** Shows the cancel button (and the line between the buttons) again. */
    public ConfirmDialog showCancelButton() {
        findViewById(IdRes2.bnCancel).setVisibility(VISIBLE);
        findViewById(IdRes2.viewButtonDivider).setVisibility(VISIBLE);
        return this;
    }

    /** Lays the dialog out again after its texts have changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void update() {
        refresh();
    }

    @Override
    public ConfirmDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public ConfirmDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }
}
