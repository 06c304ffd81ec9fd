/*
 * Connects FindPasswordActivity to its inflated layout. The constructor looks up each view by a
 * LoginResourceIds id, stores it in the activity's fields, and routes clicks on the page container
 * to hideKeyboard. unbind undoes both steps and may be called only once.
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
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;

public class FindPasswordActivity_ViewBinding implements Unbinder {
    private FindPasswordActivity target;

    /**
     * Kept so that unbind can detach the click listener installed here.
     */
    private View containerView;

    @UiThread
    public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent and names the field in its message, so a
        // layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, LoginResourceIds.view_rect, "field 'viewRect'");
        target.viewRect = view;
        target.vgTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_title, "field 'vgTitle'", LoginTitleView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.text_desc, "field 'textDesc'", TextView.class);
        target.viewPhone = Utils.findRequiredViewAsType(source, LoginResourceIds.view_phone, "field 'viewPhone'", InputPhoneNumberViewV2.class);
        target.viewVerify = Utils.findRequiredViewAsType(source, LoginResourceIds.view_verifycode, "field 'viewVerify'", InputVerifyCodeView.class);
        target.viewImageCode = Utils.findRequiredViewAsType(source, LoginResourceIds.view_imagecode, "field 'viewImageCode'", InputImageVerifyCodeView.class);
        target.loginConfirmButton = Utils.findRequiredViewAsType(source, LoginResourceIds.text_confirm, "field 'loginConfirmButton'", LoginConfirmButton.class);
        view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
        containerView = view;
        // The debouncing listener ignores further clicks until the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideKeyboard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPasswordActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call fails fast.
        this.target = null;

        target.viewRect = null;
        target.vgTitle = null;
        target.textDesc = null;
        target.viewPhone = null;
        target.viewVerify = null;

        target.viewImageCode = null;

        target.loginConfirmButton = null;

        // Removing the listener means the container view no longer refers to the activity after
        // unbinding.
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
