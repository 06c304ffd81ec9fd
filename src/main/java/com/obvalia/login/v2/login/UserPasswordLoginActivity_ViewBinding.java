/*
 * Attaches a UserPasswordLoginActivity to its inflated layout. Eight views are found by id and
 * written into the activity's fields, and the container gets a debounced click handler that calls
 * hideKeyboard. The activity installs its other listeners in registerListeners, so this binding
 * manages only that one handler. unbind() nulls the eight fields and removes the container
 * listener, and it can be called only once.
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
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;

public class UserPasswordLoginActivity_ViewBinding implements Unbinder {
    private UserPasswordLoginActivity target;

    /**
     * The only view this binding keeps itself, so that unbind() can detach the container's
     * listener.
     */
    private View viewContainer;

    @UiThread
    public UserPasswordLoginActivity_ViewBinding(final UserPasswordLoginActivity target,
                                                 View source) {
        this.target = target;

        View view;
        // A missing id or wrong view class throws IllegalStateException carrying the quoted field
        // name, so the layout must supply all eight views.
        target.viewRect = Utils.findRequiredView(source, LoginResourceIds.view_rect, "field 'viewRect'");
        target.textTeacherLogin = Utils.findRequiredViewAsType(source, LoginResourceIds.text_teacher_login, "field 'textTeacherLogin'", TextView.class);
        target.vgTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_title, "field 'vgTitle'", LoginTitleView.class);
        target.viewPhone = Utils.findRequiredViewAsType(source, LoginResourceIds.view_phone, "field 'viewPhone'", InputPhoneNumberViewV2.class);
        target.viewPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.view_password, "field 'viewPassword'", InputPasswordView.class);
        target.loginConfirmButton = Utils.findRequiredViewAsType(source, LoginResourceIds.text_confirm, "field 'loginConfirmButton'", LoginConfirmButton.class);
        target.privacyView = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_privacy, "field 'privacyView'", PrivacyView.class);
        target.textForgetPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.text_forget_password, "field 'textForgetPassword'", TextView.class);
        view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
        viewContainer = view;
        // Debounced, so rapid repeated taps on the background call hideKeyboard once rather than
        // once per tap.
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
        UserPasswordLoginActivity target = this.target;
        // A repeated call throws, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRect = null;
        target.textTeacherLogin = null;
        target.vgTitle = null;
        target.viewPhone = null;
        target.viewPassword = null;
        target.loginConfirmButton = null;
        target.privacyView = null;
        target.textForgetPassword = null;

        // Detaching the listener stops the container from keeping the activity reachable through
        // the handler's captured reference.
        viewContainer.setOnClickListener(null);
        viewContainer = null;
    }
}
