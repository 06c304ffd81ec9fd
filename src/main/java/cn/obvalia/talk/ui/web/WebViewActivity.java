/*
 * Static helpers that open web pages in the cn.cydevex.webview screen; the class does not extend
 * Activity. The short open overloads fill in defaults and lead to the eight-argument open. That
 * method resolves an Activity from the context, records the URL-encoded address with Router under
 * this class's name, then calls openTruly. openTruly packs the URL, share data and optional
 * top-right action into a WebViewParam and starts the screen. openOfflineByRoute starts the screen
 * for a result without recording a route.
 */
package cn.obvalia.talk.ui.web;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.reading.dialog.ActivityResolver;

import app.router2.Router;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity {
    private static final String KEY_UTF8 = "utf-8";
    private static final String KEY_ONE = "1";

    public static void open(Context context, String url, boolean inApp) {
        // The null only fits the RightTopCornerClickData overload below, so this ends with
        // shareable true, an empty share URL and request code 0.
        open(context, url, null, inApp);
    }

    public static void open(Context context, String shareUrl, String url,
                     ShareInfo shareInfo) {
        // The share URL comes first in this overload's parameters but second in the call; sharing
        // is off and the request code is 0.
        open(context, url, shareUrl, false, null, shareInfo, 0, false);
    }


    public static void open(Context context, String url){
        open(context, url, false);
    }

    public static void open(Context context, String url, String shareUrl, boolean shareable,
                            RightTopCornerClickData cornerClickData, ShareInfo shareInfo,
                            int requestCode, boolean inApp){

        // When the context cannot be resolved to an Activity, nothing is recorded and no page
        // opens.
        Activity activity = ActivityResolver.getActivity(context);
        if (activity == null) {
            return;
        }

        String currentRoute;
        try {
            currentRoute = URLEncoder.encode(url, KEY_UTF8);
        } catch (UnsupportedEncodingException e) {
            currentRoute = url;
        }
        Router.getInstance().recordRoute(new Pair<>(cn.obvalia.talk.ui.web.WebViewActivity.class.getName(),
                currentRoute));

        openTruly(activity, url, shareUrl, shareable, cornerClickData, shareInfo, requestCode, inApp);
    }

    public static void openTruly(Activity activity,
                                 String url, String shareUrl, boolean shareable,
                                 Object cornerClickData, Object shareInfo,
                                 int requestCode, boolean inApp) {
        // cornerClickData must be a RightTopCornerClickData or null, and shareInfo must be
        // Serializable or null; any other type throws ClassCastException.
        RightTopCornerClickData data = (RightTopCornerClickData) cornerClickData;
        cn.cydevex.webview.WebViewFragment.ActionButton actionButton = null;
        // A top-right action button is built only when click data is supplied; otherwise the
        // callback stays null.
        if (data != null) {
            actionButton = new cn.cydevex.webview.WebViewFragment.ActionButton(
                    data.getResId(), data.getUrl());
        }

        cn.cydevex.webview.WebViewParam param = new cn.cydevex.webview.WebViewParam();
        param.setUrl(url);
        param.setShareUrl(shareUrl);
        param.setInRendavel(shareable);
        param.setCallback(actionButton);
        param.setExtra((Serializable) shareInfo);
        // The param always carries 1001, while the caller's requestCode is passed separately to
        // startWithParam.
        param.setRequestCode(1001);

        cn.cydevex.webview.WebViewActivity.startWithParam(activity, param, requestCode);
    }

    public static void openOfflineByRoute(Activity activity, String url, int reqCode, boolean inApp) {
        cn.cydevex.webview.WebViewActivity.startForResult(activity, url, reqCode);
    }

    public static void openWithResult(Activity activity, String url, int requestCode) {
        // Opens with sharing enabled, an empty share URL and no top-right action, so the result
        // comes back under requestCode.
        open(activity, url, "", true, null, null, requestCode, false);
    }

    public static void open(Context context, String url, RightTopCornerClickData cornerClickData, boolean inApp) {
        open(context, url, "", true, cornerClickData, null, 0, inApp);
    }

    /**
     * An immutable icon resource id and target URL; openTruly turns it into the screen's top-right
     * ActionButton.
     */
    public static class RightTopCornerClickData implements Serializable {

        private final int resId;
        private final String url;

        public RightTopCornerClickData(int resId, String url) {
            this.resId = resId;
            this.url = url;
        }

        public int getResId() {
            return resId;
        }

        public String getUrl() {
            return url;
        }
    }
}
