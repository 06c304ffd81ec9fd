/*
 * Plugin contract whose registered instance WebViewManager uses as a factory for an activity and
 * web view; other methods cover lifecycle, URL overriding, messages and resources.
 */
package cn.cydevex.webview;

import android.app.Activity;

import analytics.report.JsonMap;
import com.alvevel.business.share.ShareConfig;

import cn.cydevex.web.WebBridge;

import java.io.Serializable;

public interface WebViewPlugin {
    WebViewPlugin createPlugin(Activity host, BaseWebView webView);
    String getName();
    void release();
    void onResume();
    void onPause();
    boolean shouldOverrideUrl(String url);
    boolean isEnabled();

    boolean isReady();
    void handleMessage(Serializable msg);


    void loadResource(JsonMap jsonMap, WebBridge.ShareCallback shareCallback, ShareConfig.ShareChannel shareChannel);
}
