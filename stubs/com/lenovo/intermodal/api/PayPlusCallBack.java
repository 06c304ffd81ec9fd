/*
 * Stand-in for part of the Lenovo pay SDK (com.lenovo.intermodal), which no registry serves. Only
 * the members this app calls. Told how a payment goes; subclasses override what they need.
 */
package com.lenovo.intermodal.api;

import android.graphics.Bitmap;

public abstract class PayPlusCallBack {

    /** A QR code to scan for the payment was made. */
    public void onBackQR(String code, Bitmap bitmap) {
    }

    public void onFailed(String code, String type, String message) {
    }

    public void onSucess(String trxid, String mchOrder, String money) {
    }
}
