/*
 * Closes the payment screen when the QR code dialog is cancelled, reaching the activity through
 * the QrPayCallback's button listener.
 */
package com.lenovo.intermodal.ui;

import android.content.DialogInterface;

public class QrDialogCancelListener implements DialogInterface.OnCancelListener {

    public final QrPayCallback qrPayCallback;

    public QrDialogCancelListener(QrPayCallback qrPayCallback) {
        this.qrPayCallback = qrPayCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.qrPayCallback.buttonListener.activity.finish();
    }
}
