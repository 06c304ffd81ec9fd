/*
 * Adapts an ActionCallback to the dialog host's close-listener type. A click is forwarded to
 * onClose, and a null callback makes the click a no-op.
 */
package com.alvevel.reading.dialog;

import android.view.View;

import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.dialog.base.DialogHost;

class ClickCallbackListener implements DialogHost.CloseListener {
    final ActionCallback callback;

    ClickCallbackListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }
}
