/*
 * Registers six route sets for reading-related modules, among them commodity, talent-show and
 * perusal routes, by creating each registrar and invoking it in turn. It runs at priority 3, type
 * 2, and does no prepare work.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.app.DalteNixRoutes
import com.alvevel.reading.module.StartUpTask
import com.obvalia.daltenix.base.action.PerusalRouter
import com.obvalia.daltenix.base.action.DalteNixRouteRegistrar
import com.obvalia.daltenix.base.action.TalentShowRouteRegistrar
import com.obvalia.daltenix.core.routes.PbChinaRoutes as CoreRouteRegistrar
import commodity.CommodityRouter

class ReadingModulesInitializer : StartUpTask {

    override fun execute(application: Application) {
        // The app-level DalteNixRoutes runs first, before the DalteNixRouteRegistrar from the
        // daltenix action package.
        DalteNixRoutes().invoke()
        CommodityRouter().invoke()
        DalteNixRouteRegistrar().invoke()
        TalentShowRouteRegistrar().invoke()
        PerusalRouter().invoke()
        // CoreRouteRegistrar is the import alias for PbChinaRoutes, so this line invokes that
        // class, last of the six.
        CoreRouteRegistrar().invoke()
    }

    override fun getPriority(): Int = 3

    override fun getType(): Int = 2

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false
}
