/*
 * On the main thread, execute initialises FeatureConfigManager and then asks AbTestReporter to
 * report user attributes; prepare is empty.
 */
package com.alvevel.reading.startup2

import android.app.Application
import app.config.FeatureConfigManager
import com.alvevel.reading.app.AbTestReporter
import com.alvevel.reading.module.StartUpTask

/**
 * 应用核心组件初始化
 *
 * 初始化内容:
 * 1. FeatureConfigManager - 功能配置管理
 * 2. AbTestReporter - 用户属性上报
 */
class AppCoreInit : StartUpTask {

    override fun getPriority(): Int = 1

    override fun getStage(): Int = 3

    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = true

    override fun execute(application: Application) {
        FeatureConfigManager.getInstance().init(application)
        // The report comes after the config manager's init in the same call, so the two always run
        // in this fixed order.
        AbTestReporter.getInstance().reportUserAttributes()
    }

    override fun prepare(application: Application) {

    }
}
