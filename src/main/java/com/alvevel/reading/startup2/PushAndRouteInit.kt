/*
 * Sets up notifications, routing and push: prepare creates the notification channels, and execute
 * first passes route and install-id URLs built by ApiClient to PushManager. It then chooses a push
 * mode, registers receivers and listeners, starts PushNotifier, and either uses vendor push or
 * resets the forbidden state. The vendor check is shared by the mode choice and the third-party
 * binder.
 */
package com.alvevel.reading.startup2

import android.app.Application
import app.core.AppController
import app.notify.NotificationHelper
import app.push.control.PushManager
import app.push.message.PushNotifier
import cn.obvalia.talk.push.PushBinder
import cn.obvalia.talk.push.PushReceiver
import cn.obvalia.talk.push.PushSwitch
import cn.obvalia.talk.push.ThirdPushBinder
import com.alvevel.business.util.mode.AppModeManager
import com.alvevel.reading.app.homev2.main.MainActivityV2
import com.alvevel.reading.module.StartUpTask
import com.umeng.umzid.R
import com.obvalia.utils.AppConfig
import com.obvalia.utils.AppVersionUtil
import app.net.ApiClient
import lib.push.vendor.VendorPushClient
import lib.push.vendor.VendorPushDispatcher
import lib.push.vendor.VendorPushSupport

/**
 * 推送和路由初始化
 *
 * 初始化内容:
 * 1. NotificationHelper 通知频道创建
 * 2. 路由初始化 (ApiClient, InstallId, PushManager)
 * 3. 推送初始化 (PushReceiver, PushBinder, PushNotifier, ThirdPushBinder)
 */
class PushAndRouteInit : StartUpTask {

    /**
     * The comparison is exact and case-sensitive, so a null vendor or any other vendor string
     * yields false.
     */
    private fun isSpecialVendor(): Boolean {
        val vendor = AppConfig.getInstance().vendor
        return "oppo" == vendor || "vivo" == vendor || "xiaomi" == vendor
    }

    override fun getPriority(): Int = 4

    override fun getStage(): Int = 3

    override fun isEagerlyLoaded(): Boolean = true

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
        // The channel id "daltenix" is fixed; only the visible channel name comes from the
        // string resource.
        val appName = application.resources.getString(R.string.pic_book)
        NotificationHelper.createNotificationChannels(
            application, "daltenix", appName
        )
    }

    override fun execute(application: Application) {
        initRoute(application)
        initPush(application)
    }

    /**
     * Both URLs come from ApiClient.buildUrl, so they use whatever base ApiClient holds;
     * PushManager is enabled only after its init.
     */
    fun initRoute(application: Application) {
        val routeUrl = ApiClient.buildUrl("/route/route")
        val installIdUrl = ApiClient.buildUrl("/route/installid")

        PushManager.init(
            application,
            application.packageName,
            AppVersionUtil.getAppVersion(application),
            routeUrl,
            installIdUrl
        )
        PushManager.enabled = true
    }

    fun initPush(application: Application) {
        // This value is read once, and both later branches test the same snapshot.
        val isForbidden = PushSwitch.getInstance().isForbidden

        val modeManager = AppModeManager.getInstance()
        // 推送模式: 特定厂商为 1, 其余为 0
        if (modeManager.isStudyApp) {
            PushSwitch.getInstance().setPushMode(0)
        } else if (isForbidden) {
            PushSwitch.getInstance().setPushMode(if (isSpecialVendor()) 1 else 0)
        }

        PushReceiver.registerDynamicReceiver(application)
        PushBinder.getInstance().registerListeners()

        PushNotifier.init(
            MainActivityV2.getHomeActivityClass(),
            AppController.getInstance().notificationId,
            application.getString(R.string.app_name)
        )

        // With vendor push, the binder is set up and made the dispatcher's listener before the
        // client starts; without it, a forbidden switch is refreshed and then cleared.
        if (VendorPushSupport.isSupported()) {
            ThirdPushBinder.getInstance().init(if (isSpecialVendor()) 1 else 0)
            VendorPushDispatcher.getInstance().setListener(ThirdPushBinder.getInstance())
            VendorPushClient.init(application)
        } else if (isForbidden) {
            PushSwitch.getInstance().refreshPushState()
            PushSwitch.getInstance().setForbidden(false)
        }
    }
}
