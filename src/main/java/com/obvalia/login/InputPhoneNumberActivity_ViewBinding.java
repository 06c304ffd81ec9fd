/*
 * Butterknife binder for InputPhoneNumberActivity: the constructor looks up the phone input, the
 * confirm text and the third-party login group in the given root view. It sets debouncing click
 * listeners on the confirm, QQ and WeChat views, and each one calls the activity's onClick. The
 * clickable views are kept so unbind can detach their listeners and clear the activity's fields.
 * unbind works once and throws on a second call.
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

public class InputPhoneNumberActivity_ViewBinding implements Unbinder {
    private InputPhoneNumberActivity target;

    /**
     * Kept only so unbind can remove the listeners.
     */
    private View viewImgQq;
    private View viewTextConfirm;
    private View viewImgWx;

    @UiThread
    public InputPhoneNumberActivity_ViewBinding(final InputPhoneNumberActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn before being stored in its own field.
        View view;
        // The required lookups throw when the id is missing and use the given text to name the
        // field or method.
        target.vInputPhoneNumber = Utils.findRequiredViewAsType(source, LoginResourceIds.input_phone, "field 'vInputPhoneNumber'", InputPhoneNumberView.class);
        view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "field 'textConfirm' and method 'onClick'");
        target.textConfirm = Utils.castView(view, LoginResourceIds.text_confirm, "field 'textConfirm'", TextView.class);
        viewTextConfirm = view;
        // DebouncingOnClickListener filters rapid repeated taps before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vgThirdLogin = Utils.findRequiredView(source, LoginResourceIds.vg_third_login, "field 'vgThirdLogin'");
        view = Utils.findRequiredView(source, LoginResourceIds.img_qq, "method 'onClick'");
        viewImgQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, LoginResourceIds.img_wx, "method 'onClick'");
        viewImgWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InputPhoneNumberActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.vInputPhoneNumber = null;
        target.textConfirm = null;
        target.vgThirdLogin = null;

        // Removing the listeners drops the references to the activity that the anonymous classes
        // hold.
        viewTextConfirm.setOnClickListener(null);
        viewTextConfirm = null;
        viewImgQq.setOnClickListener(null);
        viewImgQq = null;
        viewImgWx.setOnClickListener(null);
        viewImgWx = null;
    }
}
