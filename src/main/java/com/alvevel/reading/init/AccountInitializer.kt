/*
 * Hands the current account's user id and token2, together with the channel scene type, to the IM
 * session singleton, so the session holds the logged-in identity.
 */
package com.alvevel.reading.init

import android.app.Application
import cn.obvalia.talk.common.AppInstances
import com.alvevel.reading.module.StartUpTask
import com.obvalia.utils.device.ChannelInfo
import module.im.session.ImSession

class AccountInitializer : StartUpTask {
    /**
     * Main-thread only, unlike the other two type-4 tasks that do work, ActionRouteInitializer and
     * PlayerInitializer.
     */
    override fun isMainThreadOnly(): Boolean = true

    override fun getPriority(): Int = 3

    override fun getType(): Int = 4

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun execute(application: Application) {
        ImSession.getInstance().setAccount(
            AppInstances.getAccount().userId,
            ChannelInfo.getSceneType(),
            AppInstances.getAccount().token2
        )
    }
}
