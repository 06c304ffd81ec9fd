/*
 * Landscape variant of WebViewActivity, which getActivityClass picks for landscape params.
 */
package cn.cydevex.webview;

public class WebViewLandActivity extends WebViewActivity {
}
