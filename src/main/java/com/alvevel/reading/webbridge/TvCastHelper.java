/*
 * Implements video casting for the web bridge. Each cast call configures the shared TvCastEngine
 * with reporting and the page's cast info, installs a status listener and then shows the cast
 * dialog. The listener turns every status into a reply: an empty message means success carrying
 * the status number, otherwise the page gets an error under Cast with the engine's message and
 * code.
 */
package com.alvevel.reading.webbridge;

import android.content.Context;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.rendavel.tvcast.TvCastEngine;
import com.rendavel.tvcast.listener.StatusLisnter;
import com.rendavel.tvcast.ui.CastDialog;

import analytics.report.JsonMap;

public class TvCastHelper implements WebBridge.VideoCastHandler {
    private Context context = null;

    public TvCastHelper(Context context) {
        this.context = context;
    }

    @Override
    public void cast(String castInfo, final WebBridge.ResultCallback callback) {
        TvCastEngine.getInstance().setReport(true);
        TvCastEngine.getInstance().setCastInfo(castInfo);
        TvCastEngine.getInstance().setStatusListener(new StatusLisnter() {
            @Override
            public void status(int status, String message, int errorCode) {
                if (TextUtils.isEmpty(message)) {
                    JsonMap map = new JsonMap();
                    map.put("status", status);
                    callback.onSuccess(map);
                } else {
                    WebBridge.BridgeError error = new WebBridge.BridgeError("Cast", message, errorCode);
                    callback.onError(error);
                }
            }
        });
        new CastDialog(context).show();
    }
}
