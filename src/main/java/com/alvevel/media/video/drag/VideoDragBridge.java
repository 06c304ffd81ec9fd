/*
 * Connects a web page to a single native DragView by registering handlers in the video namespace
 * on a BaseWebView. The play handler creates the DragView once, from a url and a position
 * rectangle parsed from JSON. The pause, resume, getVideoCurrentTime and setProperty handlers
 * forward to it only after it exists. The onVideoEvent handler may arrive before or after play, so
 * its callback is kept in a field and attached whichever comes second. Handlers share the
 * activity, the DragView and the last parsed rectangle through instance fields, so
 * registerVideoHandlers must run before the page calls them.
 */
package com.alvevel.media.video.drag;

import android.app.Activity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import app.widget.ViewUtils;

import analytics.report.JsonMap;

import org.json.JSONObject;

public class VideoDragBridge {

    /**
     * Resolved from the web view once at registration and passed to the DragView that play
     * creates.
     */
    private Activity activity;
    private BaseWebView webView;
    /**
     * One DragView per bridge. While it is null, every handler except play and onVideoEvent does
     * nothing.
     */
    private DragView dragView;
    private int width = 0;
    private int height = 0;
    /**
     * Last parsed rectangle, starting at 0. These values persist across play calls.
     */
    private int positionX = 0;
    private int positionY = 0;

    /**
     * Latest callback from onVideoEvent, kept so that a DragView created later by play still
     * receives it.
     */
    public WebBridge.ResultCallback eventCallback;

    /**
     * A null view leaves the bridge unregistered and its fields unchanged. Otherwise the view and
     * its activity are stored before the handlers that use them are added.
     */
    public void registerVideoHandlers(BaseWebView view) {
        if (view == null) {
            return;
        }
        webView = view;
        activity = ViewUtils.getActivity(webView);
        webView.addJsHandler("video", "play", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                // Only the first play creates a view. While a DragView exists, later play calls
                // are ignored, including ones with a new url or position.
                if (dragView == null) {
                    String position = params.getString("position");
                    if (position != null) {
                        // Keys are read in order, and parsing stops at the first bad one while
                        // earlier fields keep their new values. For example, with {"x":10,"y":20}
                        // and no width, x becomes 10 and y becomes 20, while width and height keep
                        // their previous values.
                        try {
                            JSONObject pos = new JSONObject(position);
                            positionX = pos.getInt("x");
                            positionY = pos.getInt("y");
                            width = pos.getInt("width");
                            height = pos.getInt("height");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a position string, the previous rectangle is used, or zeros on first
                    // use.
                    dragView = new DragView(activity, params.getString("url"), positionX, positionY, width,
                            height);
                    // A callback that onVideoEvent registered before play is attached here.
                    if (eventCallback != null) {
                        dragView.setVideoEventCallBack(eventCallback);
                    }
                }
                return false;
            }
        });

        webView.addJsHandler("video", "pause", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, WebBridge.ResultCallback callback) {
                if (dragView != null) {
                    dragView.pauseVideo();
                }
                return false;
            }
        });

        webView.addJsHandler("video", "resume", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap paramJsonMap, WebBridge.ResultCallback callback) {
                if (dragView != null) {
                    dragView.resumeVideo();
                }
                return false;
            }
        });

        webView.addJsHandler("video", "getVideoCurrentTime", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback callback) {
                if (dragView != null) {
                    // With no DragView or no callback, nothing is sent back to the page.
                    if (callback != null) {
                        callback.onSuccess(dragView.getCallBackTime());
                    }
                }
                return false;
            }
        });

        webView.addJsHandler("video", "setProperty", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback callback) {
                if (jsonMap != null && dragView != null) {
                    // fullScreen is applied only when present as a boolean.
                    Object fullScreen = jsonMap.getObject("fullScreen");
                    if (fullScreen instanceof Boolean) {
                        boolean active = (Boolean) fullScreen;
                        dragView.setFullScreen(active);
                    }
                }
                return false;
            }
        });

        webView.addJsHandler("video", "onVideoEvent", new WebBridge.BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, WebBridge.ResultCallback callback) {
                // The callback is stored even when no DragView exists yet, and it is handed to the
                // DragView now if one exists, or when play creates it.
                eventCallback = callback;
                if (dragView != null) {
                    dragView.setVideoEventCallBack(callback);
                }
                return false;
            }
        });
    }
}
