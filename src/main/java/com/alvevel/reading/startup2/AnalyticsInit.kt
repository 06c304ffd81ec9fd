/*
 * Initialises the DiskCacheManager singleton with the application and the HTTP client from
 * AppGlobals; all work happens in execute, prepare is empty, and the task reports stage 3,
 * priority 2 and any thread.
 */
package com.alvevel.reading.startup2

import android.app.Application
import app.core.AppGlobals
import app.util.DiskCacheManager
import com.alvevel.reading.module.StartUpTask

/**
 * 缓存管理初始化
 *
 * 初始化内容:
 * 1. DiskCacheManager 客户端初始化
 */
class AnalyticsInit : StartUpTask {

    override fun getPriority(): Int = 2

    override fun getStage(): Int = 3

    override fun isEagerlyLoaded(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        DiskCacheManager.getInstance().init(application, AppGlobals.getHttpClient())
    }

    override fun prepare(application: Application) {
    }
}
