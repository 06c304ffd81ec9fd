/*
 * Wires ModifyPhoneNumberActivity's confirm button, both input views and both text views, and
 * attaches a debounced submit handler. Unbind clears them once, throwing on a second call.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.PasswordInputView;

public class ModifyPhoneNumberActivity_ViewBinding implements Unbinder {

    private ModifyPhoneNumberActivity target;

    /**
     * Holds the confirm view so unbind can remove its click listener.
     */
    private View view;

    @UiThread
    public ModifyPhoneNumberActivity_ViewBinding(final ModifyPhoneNumberActivity target, View source) {
        this.target = target;

        // One lookup serves both the textConfirm field and the submit click, so a single view
        // carries both.
        view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "field 'textConfirm' and method 'submit'");
        // castView fails if the confirm view is not a TextView, before the listener is set.
        target.textConfirm = Utils.castView(view, LoginResourceIds.text_confirm, "field 'textConfirm'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        // Both custom input views must exist in the layout with these exact types, or binding
        // throws.
        target.vInputPhoneNumber = Utils.findRequiredViewAsType(source, LoginResourceIds.input_phone, "field 'vInputPhoneNumber'", InputPhoneNumberView.class);
        target.passwordInputView = Utils.findRequiredViewAsType(source, LoginResourceIds.input_password, "field 'passwordInputView'", PasswordInputView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.text_desc, "field 'textDesc'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPhoneNumberActivity target = this.target;
        // Guards against a double unbind because the target reference is cleared right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textConfirm = null;
        target.vInputPhoneNumber = null;
        target.passwordInputView = null;
        target.textDesc = null;
        target.textTitle = null;

        // Detaching the listener releases the captured activity from the confirm view.
        view.setOnClickListener(null);
        view = null;
    }
}
