package com.alvevel.reading.init.startup

import android.app.Application
import cn.cydevex.splash.SplashManager
import com.alvevel.reading.module.StartUpTask

/**
 * Sets up the splash manager before the launch screen opens: it reads the splash cached for the
 * current user on its own thread, so SplashView finds it (or is told when parsing completes).
 * Runs in the foreground list, after the basic tasks that set up the storage paths and the
 * account.
 */
class SplashModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 1

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        // A second init is ignored by the manager.
        SplashManager.getInstance().init(application, SPLASH_AD_PLAN_ID)
    }

    companion object {
        /**
         * The splash ad position the manager requests (requestSplash). The tree holds no value for
         * it: 0 names no position.
         */
        const val SPLASH_AD_PLAN_ID = 0L
    }
}
