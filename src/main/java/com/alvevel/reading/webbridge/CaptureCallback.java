/*
 * Passes a finished screenshot, together with the bridge's web view and helper, to
 * ScreenshotHelper.composeAndUpload, which crops, watermarks and uploads it and answers the page
 * through the callback.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.cydevex.web.WebBridge;

import app.widget.ViewUtils;

class CaptureCallback implements ViewUtils.ScreenshotCallback {

    final CaptureBridge bridge;

    final Activity activity;

    final WebBridge.ResultCallback callback;

    CaptureCallback(CaptureBridge bridge, Activity activity, WebBridge.ResultCallback callback) {
        this.bridge = bridge;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        bridge.helper.composeAndUpload(activity, bridge.webView, bitmap, callback);
    }

    @Override
    public void onFailure() {
    }
}
