/*
 * Receives the outcome of the trade request started by PayButtonClickListener, calling the
 * PayPlusCallBack version first in each handler. For a QR code it shows the code in a dialog,
 * starts result polling and closes the loading message. On failure it closes dialogs and shows an
 * error toast, and on success it only closes dialogs.
 */
package com.lenovo.intermodal.ui;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lenovo.intermodal.api.PayPlusCallBack;

import lsf.resources.StringIds;

import app.pay.PayHelper;
import app.pay.view.QrCodeDialog;

public class QrPayCallback extends PayPlusCallBack {

    /**
     * The only route to the activity for this callback and the dialog listeners it creates.
     */
    public final PayButtonClickListener buttonListener;

    public QrPayCallback(PayButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onBackQR(String code, Bitmap bitmap) {

        super.onBackQR(code, bitmap);
        QrCodeDialog qrCodeDialog = new QrCodeDialog(this.buttonListener.activity, bitmap,
                new QrDialogListener(this));
        qrCodeDialog.show();
        // Polling starts as soon as the dialog is visible, so a payment made by scanning is found
        // while the code is on screen.
        this.buttonListener.activity.queryPayResult(this.buttonListener.activity.payRequest);
        PayHelper.INIT.dismissDialogs();
        // Cancelling the dialog finishes the activity, whose onDestroy then stops the polling
        // started above.
        qrCodeDialog.setOnCancelListener(new QrDialogCancelListener(this));
    }

    @Override
    public void onFailed(String code, String type, String message) {
        super.onFailed(code, type, message);
        PayHelper.INIT.dismissDialogs();
        Toast.makeText(this.buttonListener.activity, StringIds.com_lenovo_lsf_pay_charge_error, Toast.LENGTH_LONG).show();
    }

    // 继承父类接口
    @Override
    public void onSucess(String trxid, String mchOrder, String money) {
        super.onSucess(trxid, mchOrder, money);
        PayHelper.INIT.dismissDialogs();
    }


}
