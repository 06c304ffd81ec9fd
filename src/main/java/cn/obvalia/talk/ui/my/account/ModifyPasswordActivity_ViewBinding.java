/*
 * Binds ModifyPasswordActivity's three text fields from the layout root. Clicks on img_back go to
 * onBack and clicks on text_confirm go to trySubmit, both through debouncing listeners. unbind may
 * run once; it nulls those fields and removes both listeners, and it throws if the binding was
 * already cleared.
 */
package cn.obvalia.talk.ui.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * The activity has no field for img_back or text_confirm, so they are held here for unbind to
     * clear.
     */
    private View viewImgBack;

    private View viewTextConfirm;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBack'");
        viewImgBack = view;
        // Debouncing stops a fast double tap from calling onBack, or trySubmit below, twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_confirm, "method 'trySubmit'");
        viewTextConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trySubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etPassword = null;
        target.textTitle = null;
        target.textDesc = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTextConfirm.setOnClickListener(null);
        viewTextConfirm = null;
    }
}
