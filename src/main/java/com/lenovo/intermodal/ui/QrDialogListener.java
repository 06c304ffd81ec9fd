/*
 * Serves as QrCodeDialog's callback, declares no methods of its own, and only keeps the
 * QrPayCallback that created it.
 */
package com.lenovo.intermodal.ui;

import app.pay.callback.QrDialogCallback;

public class QrDialogListener implements QrDialogCallback {

    public final QrPayCallback qrPayCallback;

    public QrDialogListener(QrPayCallback qrPayCallback) {
        this.qrPayCallback = qrPayCallback;
    }
}
