/*
 * Hosts the VIP tab as a web page inside WebViewActivity. Before the base onCreate runs, the page
 * URL is read from config (falling back to an offline-package URL), resolved through
 * OfflinePackageManager and placed in the intent as the web view parameter. After each page load
 * the back button follows the web view history, and a 64dp bottom padding is added once. Back
 * presses close the activity only when two come within two seconds.
 */
package com.obvalia.daltenix.vip.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;
import cn.cydevex.webview.WebViewParam;

import com.alvevel.business.util.config.AppConfig;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.toast.ToastUtils;

import app.offline.OfflinePackageManager;

public class VipTabActivity extends WebViewActivity {
    private static final Long EXIT_INTERVAL_MS = 2000L;
    private WebViewFragment webViewFragment;
    private boolean paddingApplied = true;
    private int bottomPadding = 0;
    private long lastBackPressTime = -1L;

    /**
     * An empty config value is passed on unresolved, and the parameter is still set.
     */
    private void initWebParam() {
        String rawUrl = AppConfig.getInstance().getStringOrDefault("vip_tab_url_offline", "appoffline://daltenix_viptab/pay/vip.html?app_fullscreen=0&set_orientation=2&app_immersive=1");
        String resolvedUrl = rawUrl;
        if (!TextUtils.isEmpty(rawUrl)) {
            resolvedUrl = OfflinePackageManager.resolveUrl(rawUrl);
        }

        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setUrl(resolvedUrl);
        webViewParam.setTranslucent(true);
        this.getIntent().putExtra("ext_webview_param", webViewParam);
    }

    // Exits only on a second back press within the interval.
    @Override
    public void onBackPressed() {
        // Presses at 0ms and 1500ms finish the activity. Presses at 0ms and 2500ms show the prompt
        // again, and 2500ms becomes the new start.
        if (this.lastBackPressTime == -1L) {
            this.lastBackPressTime = SystemClock.uptimeMillis();
            ToastUtils.show("再点击一次退出");
        } else if (SystemClock.uptimeMillis() - this.lastBackPressTime > EXIT_INTERVAL_MS) {
            this.lastBackPressTime = SystemClock.uptimeMillis();
            ToastUtils.show("再点击一次退出");
        } else {
            this.finish();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Runs before super.onCreate, so the parameter is already in the intent when
        // WebViewActivity's onCreate runs.
        this.initWebParam();
        super.onCreate(bundle);
        this.bottomPadding = DisplayUtils.dpToPx(64.0F, this);
        this.webViewFragment = this.getFragment();
        if (this.webViewFragment != null) {
            this.webViewFragment.setLoadFinishedListener(new WebViewFragment.LoadFinishedListener() {
                @Override
                public void onLoadFinished() {
                    if (webViewFragment != null && webViewFragment.webView != null) {
                        webViewFragment.setBackButtonVisible(webViewFragment.webView.canGoBack());
                        // The flag starts true and is cleared on the first load, so the padding
                        // (192px at density 3) is applied only once, while the back button is
                        // updated on every load.
                        if (paddingApplied) {
                            paddingApplied = false;
                            webViewFragment.webView.setPadding(0, 0, 0, bottomPadding);
                        }

                    }
                }
            });
        }

    }
}
