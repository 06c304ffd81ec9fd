package com.alvevel.reading.init.startup

import android.app.Application
import apm.log.ApmLogger
import com.alvevel.reading.module.StartUpTask
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash reporting (Bugly) and the APM log. Both collect device data, so they start in execute
 * only, once the user has agreed to the privacy terms. The user id is attached later, after login
 * (ServicesInit, LoginCallbackImpl).
 */
class CrashReportModule : StartUpTask {

    override fun getPriority(): Int = 4

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isBlocking(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        ApmLogger.ApmConfigBuilder("YOUR_APM_APP_KEY", application)
            .setDebug(false)
            .init()
    }
}
