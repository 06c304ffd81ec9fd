/*
 * Loads two app classes by name off the main thread, so their class loading and static
 * initialisation happen early; prepare is empty.
 */
package com.alvevel.reading.startup2

import android.app.Application
import com.alvevel.reading.module.StartUpTask

/**
 * 类预加载初始化
 *
 * 初始化内容:
 * 1. 反射预加载 SplashActivity 和 LottieNameView 类
 */
class PreloadClassesInit : StartUpTask {

    override fun getPriority(): Int = 1

    override fun getStage(): Int = 3

    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        // Both lookups share one try, so if the first class is missing the second is not loaded;
        // the exception is only printed, and startup continues.
        try {
            Class.forName("com.alvevel.reading.app.SplashActivity")
            Class.forName("com.alvevel.reading.app.home.ui.LottieNameView")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun prepare(application: Application) {
    }
}
