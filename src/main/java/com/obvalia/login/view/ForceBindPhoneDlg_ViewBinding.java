/*
 * Binds ForceBindPhoneDlg's header image and its cancel and confirm views, and routes debounced
 * clicks to onCancel and onConfirm. unbind undoes all of this and can run only once.
 */
package com.obvalia.login.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.login.LoginResourceIds;

public class ForceBindPhoneDlg_ViewBinding implements Unbinder {
    private ForceBindPhoneDlg target;

    private View cancelView;

    private View confirmView;

    @UiThread
    public ForceBindPhoneDlg_ViewBinding(final ForceBindPhoneDlg target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is absent, and the message names the field or
        // method.
        target.imgHead = Utils.findRequiredViewAsType(source, LoginResourceIds.img_head, "field 'imgHead'", CornerImageView.class);
        View view;
        view = Utils.findRequiredView(source, LoginResourceIds.text_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "method 'onConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForceBindPhoneDlg target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgHead = null;

        // Removing the listeners stops the views from holding the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
