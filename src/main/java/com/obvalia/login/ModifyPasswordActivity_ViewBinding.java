/*
 * Wires ModifyPasswordActivity's views and click handlers from an inflated view tree, and undoes
 * that wiring in unbind. The constructor fills three fields of the target and attaches debounced
 * listeners to the back image and the confirm text. Unbind nulls those fields and listeners and
 * can run only once.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {

    private ModifyPasswordActivity target;

    /**
     * Kept so unbind can detach the back button's listener, which holds a reference to the target.
     */
    private View view;

    /**
     * Same role for the confirm view, whose listener calls trySubmit.
     */
    private View view2;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        target.etPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.et_password, "field 'etPassword'", EditText.class);
        target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.text_tips, "field 'textDesc'", TextView.class);
        // The lookup throws if the view is absent, so the layout must contain both the back image
        // and the confirm text.
        view = Utils.findRequiredView(source, LoginResourceIds.img_back, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view2 = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "method 'trySubmit'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trySubmit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A second unbind fails here because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.textTitle = null;
        target.textDesc = null;

        // Removing listeners drops the anonymous classes that capture the activity, so the views
        // no longer reach it.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
