/*
 * Deferred main-thread startup task that registers the Weibo SDK. prepare only touches the
 * QQShareHelper instance, and execute installs WbSdk with the app context and an AuthInfo built
 * from an app key, a redirect URL and an empty scope.
 */
package com.alvevel.reading.init

import android.app.Application
import app.core.AppController
import com.alvevel.business.share.QQShareHelper
import com.alvevel.reading.module.StartUpTask
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo

class WeiboInitModule : StartUpTask {

    override fun getType(): Int {
        return 4
    }

    override fun isEagerlyLoaded(): Boolean {
        return false
    }

    override fun isMainThreadOnly(): Boolean {
        return true
    }

    override fun getPriority(): Int {
        // Priority 3, after NetworkInitModule at 1 and MeiqiaInitModule at 2.
        return 3
    }

    override fun prepare(application: Application) {
        QQShareHelper.getInstance()
    }

    override fun execute(application: Application) {
        val controller = AppController.instance()
        controller.appContext
        val controller2 = AppController.instance()
        controller2.appContext
        WbSdk.install(controller.getAppContext(),
                AuthInfo(
                        controller2.getAppContext(),
                        "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", ""))
    }

}
