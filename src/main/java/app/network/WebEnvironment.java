/*
 * Prepares the QbSdk web engine and WebView settings: initCookies and initX5Environment act on the
 * Application, while configureWebView and setUniversalFileAccess edit one BaseWebView's settings.
 * Both of the latter write the two file-URL access flags, so the last call on a view decides them.
 */
package app.network;

import android.app.Application;
import android.os.Bundle;

import cn.cydevex.webview.BaseWebView;

import app.util.DeviceUtils;
import app.analytics.ReportUtils;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsPrivacyAccess;
import com.tencent.smtt.sdk.WebSettings;

public class WebEnvironment {
    public static void initCookies(Application application){
        CookieSyncManager.createInstance(application);
    }

    public static void initX5Environment(Application application){
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean status) {
                ReportUtils.reportTaggedDefault("QbSdk", "onViewInitFinished:" + status);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Init is requested before the privacy bundle below is configured.
        QbSdk.initX5Environment(application, callback);

        // Device info handed to the X5 privacy configuration
        final Bundle b = new Bundle();
        b.putString("android_id", DeviceUtils.getAndroidId(application));
        b.putString("model", DeviceUtils.getModel());
        TbsPrivacyAccess.configureAllPrivacy(application, b);
    }

    public static void configureWebView(BaseWebView wvWebView) {
        WebSettings ws = wvWebView.getSettings();
        ws.setPluginState(WebSettings.PluginState.ON);
        final boolean allowContentAccess = true;
        ws.setAllowContentAccess(allowContentAccess);
        // Scripts in file URLs may not read other files or other origins unless
        // setUniversalFileAccess later passes true.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
    }
    /**
     * Writes both flags with one value; a later configureWebView resets both to false.
     */
    public static void setUniversalFileAccess(BaseWebView wvWebView, boolean val) {
        WebSettings ws = wvWebView.getSettings();
        ws.setAllowUniversalAccessFromFileURLs(val);
        ws.setAllowFileAccessFromFileURLs(val);
    }
}
