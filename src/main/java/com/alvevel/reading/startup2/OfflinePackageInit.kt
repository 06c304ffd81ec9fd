/*
 * Prepares web and offline content in execute: it initialises the X5 web environment, sets up
 * OfflinePackageManager with the release flag and WebPackageManager with a new
 * PackageConfigLoader, then subscribes to offline-package push messages.
 */
package com.alvevel.reading.startup2

import android.app.Application
import app.offline.OfflinePackageManager
import app.packageconfig.PackageConfigLoader
import cn.cydevex.web.WebPackageManager
import app.push.message.PushNotifier
import com.alvevel.reading.module.StartUpTask
import app.network.WebEnvironment
import app.net.ApiClient
import org.json.JSONObject

/**
 * 离线包初始化
 *
 * 初始化内容:
 * 1. Web 环境初始化
 * 2. 离线包管理器初始化
 * 3. 推送消息监听注册
 */
class OfflinePackageInit : StartUpTask {

    override fun getPriority(): Int = 4

    override fun getStage(): Int = 3

    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        WebEnvironment.initX5Environment(application)

        // The flag comes from ApiClient, so it follows whatever environment ApiClient was
        // configured with.
        val isProduction = ApiClient.isReleaseEnv()
        OfflinePackageManager.init(isProduction)
        WebPackageManager.init(application, PackageConfigLoader.create())
        // From here on the web packages are kept current (the route's local paths need its root dir).
        WebPackageManager.getInstance()

        // The listener is registered last, after both managers have been initialised, so forwarded
        // messages reach OfflinePackageManager only after its init.
        PushNotifier.addListener("offline_package", OfflineEventListener)
    }

    /**
     * 离线事件监听器
     */
    private object OfflineEventListener : PushNotifier.DataListener {
        /**
         * Passes type and data through unchanged, including a null data object.
         */
        override fun onData(type: Int, data: JSONObject?) {
            OfflinePackageManager.onPushMessage(type, data)
        }
    }
}
