/*
 * Invokes the web, share, guest and user route registrars in that order at priority 2, type 2; the
 * application argument is not used.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import app.router.UserRouteRegistrar
import app.router.WebRouteHandler
import com.alvevel.business.share.RendaVelShareRouter as ShareRouteRegistrar
import com.alvevel.reading.module.StartUpTask
import com.obvalia.login.v2.login.config.GuestRouteRegistrar

class ShareAndLoginInitializer : StartUpTask {

    override fun execute(application: Application) {
        WebRouteHandler().invoke()
        // ShareRouteRegistrar is an import alias for RendaVelShareRouter, and GuestRouteRegistrar
        // comes from the login config package.
        ShareRouteRegistrar().invoke()
        GuestRouteRegistrar().invoke()
        UserRouteRegistrar().invoke()
    }

    override fun getPriority(): Int = 2

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false
}
