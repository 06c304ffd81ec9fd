package com.alvevel.reading.startup2

import android.app.Application
import app.core.AppGlobals
import com.alvevel.business.util.notify.FunctionNotifyManager
import com.alvevel.reading.module.StartUpTask
import com.tencent.bugly.crashreport.CrashReport
import account.NonceAuthTask
import apm.log.ApmLogger

/**
 * 远程服务初始化
 *
 * 初始化内容:
 * 1. 日志和崩溃上报的用户 ID 绑定
 * 2. StorageManager 初始化
 * 3. MessageManager 初始化
 * 4. PlatformInfo 拉取
 * 5. FunctionNotifyManager 加载
 */
class ServicesInit : StartUpTask {

    override fun getPriority(): Int = 2

    override fun getStage(): Int = 3

    // Its services send requests, which need the base URL that NetworkInit sets once the user has
    // agreed to the privacy terms: like NetworkInit it waits for the agreement (no early pass), and
    // runs in its stage, after NetworkInit.
    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun execute(application: Application) {
        // Registered before the other services start. The same listener object is added each time
        // execute runs.
        AppGlobals.getLoginManager().addStatusListener(CrashUserIdListener)
        AppGlobals.getStorageManager().init()
        AppGlobals.getMessageManager().init()
        AppGlobals.getReloadListener().registerReloader()
        AppGlobals.getPlatformInfo().fetch()
        FunctionNotifyManager.getInstance().fetchRemote()
    }

    override fun prepare(application: Application) {
    }

    /**
     * Tags crash reports and the APM log with the user ID only when the nonce auth succeeds. A
     * failed result leaves any earlier ID in place.
     */
    private object CrashUserIdListener : NonceAuthTask.NonceAuthCallback {
        override fun onResult(success: Boolean, message: String?) {
            if (success) {
                val userId = AppGlobals.getLoginManager().userId.toString()
                ApmLogger.logError(userId)
                CrashReport.setUserId(userId)
            }
        }
    }
}
