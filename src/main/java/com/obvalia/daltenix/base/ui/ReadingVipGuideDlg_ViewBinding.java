/*
 * Connects the confirm and cancel views found under a source view to the target's click method,
 * each through a debouncing listener. It keeps both views so that unbind can detach their
 * listeners, and unbind works only once because a second call finds the target already cleared and
 * throws.
 */
package com.obvalia.daltenix.base.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class ReadingVipGuideDlg_ViewBinding implements Unbinder {
    private ReadingVipGuideDlg target;

    private View confirmView;

    private View cancelView;

    @UiThread
    public ReadingVipGuideDlg_ViewBinding(ReadingVipGuideDlg target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, ViewIds.text_confirm, "method 'click'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.text_cancel, "method 'click'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listeners hold the constructor's target parameter, not the field, so
        // nulling the field alone would not release the target; removing the listeners does.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
