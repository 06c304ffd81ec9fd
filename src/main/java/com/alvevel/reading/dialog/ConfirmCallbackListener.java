/*
 * Forwards the dialog host's show event to the callback's onShow and does nothing when no callback
 * was given. showImageDialog installs it as the show listener.
 */
package com.alvevel.reading.dialog;

import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.dialog.base.DialogHost;

class ConfirmCallbackListener implements DialogHost.ShowListener {
    final ActionCallback callback;

    ConfirmCallbackListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogHost dialog) {
        if (callback != null) {
            callback.onShow();
        }
    }
}
