/*
 * Invokes four route registrars in a fixed order: account, DalteNix router, Weixin, then video.
 * Each is a new instance, called once.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import com.alvevel.reading.productaudioplay.video.VideoRouteInitializer
import com.alvevel.reading.route.WeixinRouteRegistrar
import com.obvalia.login.route.AccountRouteRegistry
import com.obvalia.daltenix.base.action.DalteNixRouter

class DalteNixInitializer : StartUpTask {

    /**
     * The application argument is not used here; this call order is the only ordering among the
     * four.
     */
    override fun execute(application: Application) {
        AccountRouteRegistry().invoke()
        DalteNixRouter().invoke()
        WeixinRouteRegistrar().invoke()
        VideoRouteInitializer().invoke()
    }

    /**
     * Priority 2 and type 2, neither exclusive nor main-thread only.
     */
    override fun getPriority(): Int = 2

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false
}
