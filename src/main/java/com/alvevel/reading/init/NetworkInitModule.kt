/*
 * Startup task that, deferred and on the main thread, initialises the network host manager and
 * then the host switcher with the application, at priority 1, the lowest value among the init
 * modules shown.
 */
package com.alvevel.reading.init

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import com.obvalia.network.HostSwitcher
import com.obvalia.network.NetworkHostManager

class NetworkInitModule : StartUpTask {
    override fun execute(application: Application) {
        NetworkHostManager.getInstance().init(application)
        HostSwitcher.getInstance().init(application)
    }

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
        return 1
    }

    override fun prepare(application: Application) {
    }
}
