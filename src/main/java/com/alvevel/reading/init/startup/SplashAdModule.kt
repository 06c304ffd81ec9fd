package com.alvevel.reading.init.startup

import android.app.Application
import cn.cydevex.splash.SplashManager
import com.alvevel.reading.module.StartUpTask

/**
 * Loads the pictures of the last splash ad (background and logo, remembered in the "sp_splash"
 * preferences) through the picture cache, off the main thread, so the launch screen can show
 * them without waiting. Nothing is loaded when no splash ad was saved.
 */
class SplashAdModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isBlocking(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        SplashManager.getInstance().clearOldPictures(application)
    }
}
