/*
 * Hosts the AI course tab as a web page. Before the base WebViewActivity is created, it writes the
 * page URL into the intent, preferring an offline-package URL from app config and falling back to
 * the online config value or a built-in default. After each page load it syncs the back button
 * with the web history and adds bottom padding once. Exiting needs a second back press within two
 * seconds.
 */
package com.alvevel.reading.app.home.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.util.config.AppConfig;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastManager;

import app.offline.OfflinePackageManager;

@GuestDia(isMain = true, isClose = false)
public class AiTabWebViewActivity extends WebViewActivity {

    private WebViewFragment webHelper;

    private boolean firstLayout = true;

    private int bottomPadding = 0;

    private long lastBackPressTime = -1;

    private static final Long exitIntervalMs = 2000L;


    /**
     * An empty offline config value skips resolution; an empty resolved URL also falls back to the
     * online URL.
     */
    private void applyTabUrlParam() {
        String offlineUrl =  AppConfig.getInstance().getString("ai_course_tab_url_offline");
        if(!TextUtils.isEmpty(offlineUrl)){
            offlineUrl = OfflinePackageManager.resolveUrl(offlineUrl);
        }
        String url = TextUtils.isEmpty(offlineUrl) ?  AppConfig.getInstance().getStringOrDefault(
                "ai_course_tab_url", "https://www.app.example/wechat_course/main/common-transit.html?channel=999&apptabbar=yes") : offlineUrl;

        WebViewParam param = new WebViewParam();
        param.setUrl(url);
        param.setTranslucent(true);
        getIntent().putExtra("ext_webview_param", param);
    }

    @Override
    public void onBackPressed() {
        if(lastBackPressTime == -1){
            lastBackPressTime = SystemClock.uptimeMillis();
            ToastManager.showShort("再点击一次退出");
            return;
        }

        // Example: presses at 1000 ms and 2500 ms finish, since the gap of 1500 is not over 2000;
        // presses at 1000 ms and 3500 ms show the toast again, with 3500 as the new start.
        if(SystemClock.uptimeMillis() - lastBackPressTime > exitIntervalMs){
            lastBackPressTime = SystemClock.uptimeMillis();
            ToastManager.showShort("再点击一次退出");
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        // Must precede super.onCreate so the webview param extra is already on the intent when the
        // base onCreate runs.
        applyTabUrlParam();
        super.onCreate( savedInstanceState );
        bottomPadding = DisplayUtils.dpToPx(64.0F, this);
        webHelper = getFragment();
        if (webHelper != null) {
            webHelper.setLoadFinishedListener(new WebViewFragment.LoadFinishedListener() {
                @Override
                public void onLoadFinished() {
                    if (webHelper != null && webHelper.webView != null) {
                        webHelper.setBackButtonVisible(webHelper.webView.canGoBack());
                        if(firstLayout){
                            firstLayout = false;
                            webHelper.webView.setPadding(0, 0, 0, bottomPadding);
                        }
                    }
                }
            });
        }
    }
}
