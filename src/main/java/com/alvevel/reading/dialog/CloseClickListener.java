/*
 * Handles the image dialog's close control. It tells the builder's callback through onClose, when
 * a callback is set, and then dismisses the dialog it was created for.
 */
package com.alvevel.reading.dialog;

import android.view.View;

import com.obvalia.utils.dialog.base.DialogHost;

class CloseClickListener implements View.OnClickListener {
    final ImageDialogViewBuilder builder;

    final DialogHost dialog;

    CloseClickListener(ImageDialogViewBuilder builder, DialogHost dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.callback != null) {
            builder.callback.onClose();
        }

        dialog.dismiss();
    }
}
