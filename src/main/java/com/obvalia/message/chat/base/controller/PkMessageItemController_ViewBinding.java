/*
 * Connects a PK controller's image and caption fields to views in its row and clears them again on
 * unbind.
 */
package com.obvalia.message.chat.base.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import platform.module.message.R;

public class PkMessageItemController_ViewBinding implements Unbinder {
    private PkMessageItemController target;

    @UiThread
    public PkMessageItemController_ViewBinding(PkMessageItemController target, View source) {
        this.target = target;

        // Both lookups are required: a missing view or a wrong type makes binding fail instead of
        // leaving a field null.
        target.imgPk = Utils.findRequiredViewAsType(source, R.id.img_pk, "field 'imgPk'", ImageView.class);
        target.textPk = Utils.findRequiredViewAsType(source, R.id.text_pk, "field 'textPk'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PkMessageItemController target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPk = null;
        target.textPk = null;
    }
}
