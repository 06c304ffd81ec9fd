/*
 * Wires SetPasswordActivity's password field, title, tips and back image from the inflated layout.
 * It attaches debounced clicks that call onBack and onSubmit. Unbind reverses all of this once and
 * throws if called again.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetPasswordActivity_ViewBinding implements Unbinder {

    private SetPasswordActivity target;

    /**
     * Holds the back image so unbind can remove its click listener.
     */
    private View view;

    /**
     * Holds the confirm view, which is bound only for its click and not stored on the target.
     */
    private View view2;

    @UiThread
    public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
        this.target = target;

        target.etPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.et_password, "field 'etPassword'", EditText.class);
        target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
        target.textTips = Utils.findRequiredViewAsType(source, LoginResourceIds.text_tips, "field 'textTips'", TextView.class);
        // A single lookup feeds both the backImg field and the onBack click.
        view = Utils.findRequiredView(source, LoginResourceIds.img_back, "field 'backImg' and method 'onBack'");
        // Throws if the back view is not an ImageView, so the layout must use that type.
        target.backImg = Utils.castView(view, LoginResourceIds.img_back, "field 'backImg'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // Unlike the password screen's binding, the click passes the tapped view to onSubmit.
        view2 = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "method 'onSubmit'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SetPasswordActivity target = this.target;
        // Reading target into a local and nulling the field makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.textTitle = null;
        target.textTips = null;
        target.backImg = null;

        // Both listeners capture the activity, so removing them frees it from these views.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
