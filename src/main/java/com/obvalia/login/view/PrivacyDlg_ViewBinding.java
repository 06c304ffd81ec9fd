/*
 * Binds a PrivacyDlg to its views. It stores the description TextView on the dialog and routes
 * clicks on the cancel and confirm views to onCancel and onConfirm through debouncing click
 * listeners, which ignore rapid repeat clicks. The clicked views are kept so unbind can remove
 * their listeners. unbind also nulls the dialog's field and its own target, so a second call
 * throws IllegalStateException.
 */
package com.obvalia.login.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class PrivacyDlg_ViewBinding implements Unbinder {
    private PrivacyDlg target;

    private android.view.View cancelView;

    private android.view.View confirmView;

    @UiThread
    public PrivacyDlg_ViewBinding(final PrivacyDlg target, View source) {
        this.target = target;

        target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.textDesc, "field 'textDesc'", TextView.class);
        // Unlike textDesc, the button views are not stored on the dialog. Only this binding holds
        // them, so unbind can reach them.
        View view = Utils.findRequiredView(source, LoginResourceIds.textCancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, LoginResourceIds.textConfirm, "method 'onConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyDlg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textDesc = null;

        // Clearing the listeners stops late clicks from calling into a dialog whose bindings are
        // gone.
        cancelView.setOnClickListener(null);
        cancelView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
