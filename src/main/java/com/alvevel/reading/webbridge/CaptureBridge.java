/*
 * Handles a captureScreen call from the web page by copying the page's url, QR size, upload type
 * and full-screen flag into the shared ScreenshotHelper and then starting a capture. On Android O
 * and later it takes the screenshot directly and hands it to CaptureCallback. Below O it asks the
 * user for screen-projection permission, and ScreenshotHelper.onScreenCaptureResult handles a
 * granted result using the stored fields.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.business.app.BaseActivity;

import analytics.report.JsonMap;

import app.widget.ViewUtils;
import app.util.DeviceUtils;

import com.obvalia.utils.AppContext;

class CaptureBridge implements WebBridge.BridgeHandler {

    final BaseWebView webView;

    final ScreenshotHelper helper;

    CaptureBridge(ScreenshotHelper helper, BaseWebView webView) {
        this.helper = helper;
        this.webView = webView;
    }

    @Override
    public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
        final Activity activity = ViewUtils.getActivity(webView);
        helper.sourceUrl = params.getString("url");
        // QR code side in pixels, defaulting to 40dp converted for this device, for example 120 px
        // at a density of 3.
        helper.size = params.getIntOr("size",
                DeviceUtils.dpToPx(40.0F, AppContext.get()));
        helper.busType = params.getStringOr("busstype", "rendavel_im_img");
        helper.fullScreen = params.getBooleanOr("isFullScreen", false);
        // The callback is stored here because the projection path below returns before any image
        // exists and replies later through helper.callback.
        helper.callback = callback;
        // With a destroyed activity nothing is captured and the callback is not called here, yet
        // true is still returned.
        if (!BaseActivity.isDestroy(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ViewUtils.captureScreenshot(activity,
                        new CaptureCallback(this, activity, callback));
            } else {
                MediaProjectionManager mProjectionManager = (MediaProjectionManager)
                        activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                activity.startActivityForResult(mProjectionManager.createScreenCaptureIntent(),
                        1002);
            }
        }
        return true;
    }
}
