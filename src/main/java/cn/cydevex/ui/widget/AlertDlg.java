/*
 * Adapts the caller's listener to ConfirmDialog's OnConfirmListener and, in show, replaces any
 * alert already on the root activity with a new one.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;

/**
 * Another name of {@link ConfirmDialog}, with its own listener: onAlertDlgClicked gets true for
 * confirm and false for cancel or a tap outside.
 */
public class AlertDlg extends ConfirmDialog {

    public interface OnAlertDlgClickListener {
        void onAlertDlgClicked(boolean ok);
    }

    public AlertDlg(CharSequence title, CharSequence message, Activity activity, final OnAlertDlgClickListener listener) {
        // A null listener is passed on as null instead of being wrapped.
        super(title, message, activity, listener == null ? null : new OnConfirmListener() {
            @Override
            public void onResult(boolean confirm) {
                listener.onAlertDlgClicked(confirm);
            }
        });
    }

    public static AlertDlg show(CharSequence message, Activity activity, OnAlertDlgClickListener listener) {
        return show(null, message, activity, listener);
    }

    public static AlertDlg show(CharSequence title, CharSequence message, Activity activity, OnAlertDlgClickListener listener) {
        // Null when the root activity has no root view group; then nothing is shown and null is
        // returned.
        Activity root = prepareRoot(activity);
        if (root == null) {
            return null;
        }
        AlertDlg dialog = new AlertDlg(title, message, root, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Narrows the return type so chained setters keep an AlertDlg.
     */
    @Override
    public AlertDlg setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public AlertDlg setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }
}
