/*
 * Builds a WebViewManager config and hands it to the WebViewManager singleton along with two
 * bridge objects. The config shows the title bar and progress, and sets back and share icons. Its
 * back-icon tint and background color are resolved from the application's resources.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import androidx.core.content.ContextCompat
import app.util.DeviceUtils
import cn.cydevex.webview.WebViewManager
import com.alvevel.reading.module.StartUpTask
import com.alvevel.reading.webbridge.ReciteWebBridge
import com.alvevel.reading.webbridge.WebViewBridge
import com.rendavel.tvcast.R

class WebViewInitializer : StartUpTask {

    override fun getPriority(): Int = 2

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        val webViewConfig = WebViewManager.WebViewConfig()
        webViewConfig.showTitleBar = true
        webViewConfig.setBackIcon(R.drawable.icon_back_mainpage)
        webViewConfig.setShareIcon(R.drawable.icon_share)
        // ContextCompat.getColor turns the color resources into ARGB ints against the application
        // context, so the tint and background setters get colors, not resource ids.
        webViewConfig.setBackIconTint(ContextCompat.getColor(application, R.color.blue_new))
        webViewConfig.setBackgroundColor(ContextCompat.getColor(application, R.color.white))
        DeviceUtils.dpToPx(12f, application)
        webViewConfig.showProgress = true
        // Every setting is applied before the config is passed to init, and ReciteWebBridge is
        // built with both constructor arguments null.
        WebViewManager.getInstance().init(WebViewBridge(), ReciteWebBridge(null, null), webViewConfig)
    }
}
