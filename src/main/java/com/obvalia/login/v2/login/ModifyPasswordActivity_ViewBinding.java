/*
 * Wires a ModifyPasswordActivity to its inflated layout. The constructor looks up six views by
 * resource id and stores them in the activity's fields. It also attaches a debounced click handler
 * to the container that calls hideKeyboard. unbind() reverses this once: it nulls the fields and
 * detaches the handler, and a second call throws.
 */
package com.obvalia.login.v2.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.widget.InputPasswordView;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Kept only so unbind() can detach the container's click listener, because the activity has no
     * field for this view.
     */
    private View viewContainer;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from source. The AsType variants also fail if the view has another class, so a layout
        // lacking any of these views stops construction.
        target.viewRect = Utils.findRequiredView(source, LoginResourceIds.view_rect, "field 'viewRect'");
        target.vgTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_title, "field 'vgTitle'", LoginTitleView.class);
        target.viewPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.view_password, "field 'viewPassword'", InputPasswordView.class);
        target.loginConfirmButton = Utils.findRequiredViewAsType(source, LoginResourceIds.text_confirm, "field 'loginConfirmButton'", LoginConfirmButton.class);
        target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.text_desc, "field 'textDesc'", TextView.class);
        target.textPwdRule = Utils.findRequiredViewAsType(source, LoginResourceIds.text_pwd_rule, "field 'textPwdRule'", TextView.class);
        view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
        viewContainer = view;
        // The debouncing listener ignores rapid repeated taps, so a quick double tap calls
        // hideKeyboard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideKeyboard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // Guards against a second unbind: target is cleared on the first call, so repeating it
        // throws instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRect = null;
        target.vgTitle = null;
        target.viewPassword = null;
        target.loginConfirmButton = null;
        target.textDesc = null;
        target.textPwdRule = null;

        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
