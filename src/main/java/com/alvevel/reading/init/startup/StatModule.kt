package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import h.c.a.analytics.EventKeys

/**
 * The conversion statistics (purchase, login and register events tracked through
 * h.c.a.analytics.Analytics). Started once the user has agreed to the privacy terms.
 */
class StatModule : StartUpTask {

    override fun getPriority(): Int = 2

    override fun getType(): Int = 4

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun prepare(application: Application) {
    }

    override fun execute(application: Application) {
        EventKeys.init(application)
    }
}
