/*
 * WebViewActivity subclass that adds no members or behaviour of its own.
 */
package cn.cydevex.webview;

public class WebViewPortActivity extends WebViewActivity {

}
