/*
 * Forwards the dialog host's dismiss event to the callback's onDismiss and ignores it when the
 * callback is null. showImageDialog installs it as the dismiss listener.
 */
package com.alvevel.reading.dialog;

import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.dialog.base.DialogHost;

class DismissCallbackListener implements DialogHost.DismissListener {
    final ActionCallback callback;

    DismissCallbackListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogHost dialog) {
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
