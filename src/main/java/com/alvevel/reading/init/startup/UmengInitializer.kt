/*
 * Sets up analytics in two phases. prepare turns off the agent's uncaught-exception capture and
 * pre-initializes with the app key and channel. execute then completes the setup with the same key
 * and channel, for the phone device type.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import com.alvevel.reading.module.StartUpTask
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.obvalia.utils.DisplayUtils as ChannelUtil

/**
 * 友盟统计初始化。
 */
class UmengInitializer : StartUpTask {

    override fun isMainThreadOnly(): Boolean = true

    override fun getPriority(): Int = 4

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    /**
     * The only task in this set that overrides isBlocking; it returns false.
     */
    override fun isBlocking(): Boolean = false

    override fun prepare(application: Application) {
        MobclickAgent.setCatchUncaughtExceptions(false)
        // ChannelUtil is an import alias for DisplayUtils; its getChannel result goes to both
        // preInit and init.
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(application))
    }

    override fun execute(application: Application) {
        UMConfigure.init(
            application,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(application),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
    }
}
