/*
 * A startup task whose prepare and execute are both empty, so running it does nothing; it only
 * declares priority 2, type 4, not exclusive and main-thread only.
 */
package com.alvevel.reading.init

import android.app.Application
import com.alvevel.reading.module.StartUpTask

class DefaultInitializer : StartUpTask {
    override fun execute(application: Application) {
    }

    override fun getPriority(): Int = 2

    override fun getType(): Int = 4

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true
}
