package com.alvevel.reading.init.startup

import android.app.Application
import app.core.AppController
import app.core.AutoSizeAdaptListener
import com.alvevel.reading.module.StartUpTask
import me.jessyan.autosize.AutoSizeConfig

/**
 * Screen adaptation: before each activity is adapted, the listener hands AutoSize the current
 * screen size (with a fallback when the first lookup reports zero). Runs in the foreground list,
 * before any activity is created.
 */
class AutoSizeModule : StartUpTask {

    override fun getPriority(): Int = 3

    override fun getType(): Int = 1

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        AutoSizeConfig.getInstance().setOnAdaptListener(AutoSizeAdaptListener(AppController.getInstance()))
    }
}
