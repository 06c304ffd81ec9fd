/*
 * Sets up app-wide state once: stores the Application in AppHolder, gives the HandlerProvider to
 * HandlerHolder, then starts Koin with that context and the shared modules list.
 */
package com.alvevel.phonics.base.view

import android.app.Application
import app.core2.AppHolder
import app.core2.HandlerHolder
import app.core2.HandlerProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

object AppInitializer {
    private fun initLibrary(app: Application) {
        startKoin {
            androidContext(app)
            modules(modules)
        }
    }

    fun init(app: Application, ctl: HandlerProvider) {
        AppHolder.app = app
        HandlerHolder.init(ctl)

        initLibrary(app)
    }
}
